/*
 * Serializable record of a group room, plus a nested list of member records that are also
 * serializable. Values only go in through setters and come out through getters. No method
 * computes, checks or converts anything, so each read returns exactly the last value set. The two
 * int fields read 0 until set, while every String field and the member list read null.
 */
package com.fenrorex.asmack.entity.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing a group also serializes every MemberfriendsBean in its list, so both classes must
 * implement Serializable. No serialVersionUID is declared, so the runtime derives one from the
 * class shape. Adding or removing fields therefore stops instances serialized earlier from being
 * read back.
 */
public class GroupBean implements Serializable {

    private String roommaster;
    private String roomdescription;
    private String cannearby;
    /**
     * Unlike most fields here this is an int, so a value that was never set cannot be told apart
     * from 0.
     */
    private int roomclassify;
    private String roomid;
    private String subject;
    /**
     * Also an int, so a group that was never given a value reports 0.
     */
    private int validityday;
    /**
     * 后端配置二维码过期时间距离
     */
    private String remainingtime;
    private String type;
    private String roomname;
    /**
     * The count is kept as a String, so any arithmetic needs a parse, and Integer.parseInt throws
     * NumberFormatException on null or non-numeric text.
     */
    private String membercount;
    private String canverif;
    private String roomimage;
    private List<MemberfriendsBean> memberfriends;

    public String getRemainingtime() {
        return remainingtime;
    }

    public void setRemainingtime(String remainingtime) {
        this.remainingtime = remainingtime;
    }

    public String getRoommaster() {
        return roommaster;
    }

    public void setRoommaster(String roommaster) {
        this.roommaster = roommaster;
    }

    public String getRoomdescription() {
        return roomdescription;
    }

    public void setRoomdescription(String roomdescription) {
        this.roomdescription = roomdescription;
    }

    public String getCannearby() {
        return cannearby;
    }

    public void setCannearby(String cannearby) {
        this.cannearby = cannearby;
    }

    public int getRoomclassify() {
        return roomclassify;
    }

    public void setRoomclassify(int roomclassify) {
        this.roomclassify = roomclassify;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getValidityday() {
        return validityday;
    }

    public void setValidityday(int validityday) {
        this.validityday = validityday;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getMembercount() {
        return membercount;
    }

    public void setMembercount(String membercount) {
        this.membercount = membercount;
    }

    public String getCanverif() {
        return canverif;
    }

    public void setCanverif(String canverif) {
        this.canverif = canverif;
    }

    public String getRoomimage() {
        return roomimage;
    }

    public void setRoomimage(String roomimage) {
        this.roomimage = roomimage;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<MemberfriendsBean> getMemberfriends() {
        return memberfriends;
    }

    /**
     * Stores the caller's list without copying it, so later changes by the caller show up here.
     */
    public void setMemberfriends(List<MemberfriendsBean> memberfriends) {
        this.memberfriends = memberfriends;
    }

    /**
     * Being static, it can be created and serialized without an enclosing GroupBean. It must stay
     * Serializable, or serializing a group that has members throws NotSerializableException.
     */
    public static class MemberfriendsBean implements Serializable {

        /**
         * 自己的昵称(没有备注的时候为昵称)
         */
        private String nickname;
        /**
         * 该群聊的备注昵称
         */
        private String roomnickname;
        private String avatar;
        private String username;
        private String intro;
        private String monoid;
        private String sex;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getMonoid() {
            return monoid;
        }

        public void setMonoid(String monoid) {
            this.monoid = monoid;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getRoomnickname() {
            return roomnickname;
        }

        public void setRoomnickname(String roomnickname) {
            this.roomnickname = roomnickname;
        }
    }
}
