/*
 * Payload naming a room by its id and carrying no other data.
 */
package com.fenrorex.asmack.entity.msgbean;

public class DissolveGroupMessageBean {
    private String roomid;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }
}
