/*
 * Serializable payload for a request to join a room, carrying the room id, a reason text and an
 * inviter. All three fields are null until set.
 */
package com.fenrorex.asmack.entity.msgbean;

import java.io.Serializable;

public class AddGroupMessageBean implements Serializable {
    private String roomid;
    private String reason;
    //是否申请入群的邀请人
    private String inviter;

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
