/*
 * Wraps the user list returned for a monoid lookup. fastjson leaves content null when the reply
 * has no content key, so check it before iterating.
 */
package com.fenrorex.asmack.entity.model;

import java.util.List;

/**
 * 按 monoid 列表查询用户的返回
 */
public class UserInfoBean {
    private List<UserBean> content;

    public List<UserBean> getContent() {
        return content;
    }

    public void setContent(List<UserBean> content) {
        this.content = content;
    }
}
