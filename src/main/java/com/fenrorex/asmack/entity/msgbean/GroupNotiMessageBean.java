/*
 * Payload pairing a room id with a notice text. Both are plain strings with no validation, and
 * both read null until set.
 */
package com.fenrorex.asmack.entity.msgbean;

public class GroupNotiMessageBean {
    private String roomid;
    //群公告的内容
    private String noticeStr;

    public String getNoticeStr() {
        return noticeStr;
    }

    public void setNoticeStr(String noticeStr) {
        this.noticeStr = noticeStr;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }
}
