/*
 * Payload holding an inviter, set either by the constructor or by the setter.
 */
package com.fenrorex.asmack.entity.msgbean;

public class NewMemberJoinGroupMessageBean {
    public NewMemberJoinGroupMessageBean(String inviter) {
        this.inviter = inviter;
    }

    /**
     * Needed because declaring the other constructor removes Java's implicit no-argument one.
     */
    public NewMemberJoinGroupMessageBean() {

    }

    private String inviter;

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }
}
