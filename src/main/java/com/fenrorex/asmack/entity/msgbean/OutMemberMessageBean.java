/*
 * Serializable payload naming a member by monoid and a room by roomid. Both are plain strings read
 * back unchanged and are null until set.
 */
package com.fenrorex.asmack.entity.msgbean;

import java.io.Serializable;

public class OutMemberMessageBean implements Serializable {
    private String monoid;
    private String roomid;

    public String getMonoid() {
        return monoid;
    }

    public void setMonoid(String monoid) {
        this.monoid = monoid;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }
}
