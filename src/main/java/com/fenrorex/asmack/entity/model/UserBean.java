/*
 * Mutable profile of one user, as returned in a user lookup list. Its fields match UserEntity's
 * columns apart from the id, so an instance can be copied into the local table field by field.
 */
package com.fenrorex.asmack.entity.model;

/**
 * 用户资料，relationship 取 AsmackConstance.USER_RELASHIP_* 的值
 */
public class UserBean {
    /**
     * monoid is a String here, but it is a long in UserInfoResp.ContentBean and a Long in
     * GroupMemberEntity, so converting between these types needs parsing.
     */
    private String monoid;
    private String username;
    private String nickname;
    /**
     * memoname is kept apart from nickname and has no counterpart in UserInfoResp.ContentBean.
     */
    private String memoname;
    private String avatar;
    private String intro;
    private String sex;
    private String relationship;

    public String getMonoid() {
        return monoid;
    }

    public void setMonoid(String monoid) {
        this.monoid = monoid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMemoname() {
        return memoname;
    }

    public void setMemoname(String memoname) {
        this.memoname = memoname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
