/*
 * Payload carrying only a new room name string, null until setRoomname is called.
 */
package com.fenrorex.asmack.entity.msgbean;

/**
 * 群名称更改
 */
public class UpdateRoomNameBean {
    private String roomname;

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }
}
