/*
 * Payload with one string field, sourceDate, mapped by name to and from JSON. It carries nothing
 * else.
 */
package com.fenrorex.asmack.entity.msgbean;

/**
 * 文本消息
 */
public class TextMessageBean {
    private String sourceDate;

    public String getSourceDate() {
        return sourceDate;
    }

    public void setSourceDate(String sourceDate) {
        this.sourceDate = sourceDate;
    }
}
