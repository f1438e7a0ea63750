/*
 * Payload holding one groupMemoname string with a getter and a setter. It is null until set.
 */
package com.fenrorex.asmack.entity.msgbean;

public class GroupMenonameChangeMessageBean {
    private String groupMemoname;

    public String getGroupMemoname() {
        return groupMemoname;
    }

    public void setGroupMemoname(String groupMemoname) {
        this.groupMemoname = groupMemoname;
    }
}
