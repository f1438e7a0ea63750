package com.fenrorex.asmack.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 用户资料表，按 monoid 唯一
 */
@Entity
public class UserEntity {
    @Id
    private Long id;
    private String monoid;
    private String username;
    private String nickname;
    private String memoname;
    private String avatar;
    private String intro;
    private String sex;
    private String relationship;

    @Generated(hash = 154112043)
    public UserEntity(Long id, String monoid, String username, String nickname,
            String memoname, String avatar, String intro, String sex,
            String relationship) {
        this.id = id;
        this.monoid = monoid;
        this.username = username;
        this.nickname = nickname;
        this.memoname = memoname;
        this.avatar = avatar;
        this.intro = intro;
        this.sex = sex;
        this.relationship = relationship;
    }

    @Generated(hash = 31936245)
    public UserEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMonoid() {
        return this.monoid;
    }

    public void setMonoid(String monoid) {
        this.monoid = monoid;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMemoname() {
        return this.memoname;
    }

    public void setMemoname(String memoname) {
        this.memoname = memoname;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntro() {
        return this.intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getSex() {
        return this.sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRelationship() {
        return this.relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
