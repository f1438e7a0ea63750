/*
 * Payload carrying only a room id string, null until set.
 */
package com.fenrorex.asmack.entity.msgbean;

public class VcardMessageBean {
    private String roomid;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }
}
