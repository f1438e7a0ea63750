package com.fenrorex.asmack.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 群成员表，按 roomid + monoid 唯一
 */
@Entity
public class GroupMemberEntity {
    @Id
    private Long id;
    private Long monoid;
    private Long roomid;
    private String username;
    private String roomnickname;
    private String nickname;
    private String avatar;
    private String intro;
    private String sex;

    @Generated(hash = -1986441000)
    public GroupMemberEntity(Long id, Long monoid, Long roomid, String username,
            String roomnickname, String nickname, String avatar, String intro,
            String sex) {
        this.id = id;
        this.monoid = monoid;
        this.roomid = roomid;
        this.username = username;
        this.roomnickname = roomnickname;
        this.nickname = nickname;
        this.avatar = avatar;
        this.intro = intro;
        this.sex = sex;
    }

    @Generated(hash = -284989606)
    public GroupMemberEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMonoid() {
        return this.monoid;
    }

    public void setMonoid(Long monoid) {
        this.monoid = monoid;
    }

    public Long getRoomid() {
        return this.roomid;
    }

    public void setRoomid(Long roomid) {
        this.roomid = roomid;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRoomnickname() {
        return this.roomnickname;
    }

    public void setRoomnickname(String roomnickname) {
        this.roomnickname = roomnickname;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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
}
