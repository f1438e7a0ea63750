/*
 * Payload carrying a single monoid string, null until setMonoid is called.
 */
package com.fenrorex.asmack.entity.msgbean;

public class GroupMasterTranMessageBean {
    private String monoid;

    public String getMonoid() {
        return monoid;
    }

    public void setMonoid(String monoid) {
        this.monoid = monoid;
    }
}
