/*
 * Body of a single-group query. The group details sit under the content key and are mapped onto
 * GroupBean.
 */
package com.fenrorex.asmack.entity.model;

/**
 * 单个群信息查询返回的 body
 */
public class SingleGroupInfoBean {
    private GroupBean content;

    public GroupBean getContent() {
        return content;
    }

    public void setContent(GroupBean content) {
        this.content = content;
    }
}
