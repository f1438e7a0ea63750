/*
 * Message envelope that wraps a content object of any type with sender and receiver names, a
 * message name, a query string, an id, a send time and a version string. The four-argument
 * constructor fills in the query, name, sender and content, stamps the id and time from the clock
 * and sets the version. The no-argument constructor leaves every field null so setters can fill
 * them.
 */
package com.fenrorex.asmack.entity.model;

public class IMProtocal {
    private String query;
    /**
     * A boxed Long, so it is null on an instance built with no arguments, and unboxing it to long
     * then throws NullPointerException.
     */
    private Long messageId;
    private String msgName;
    private Long sendTime;
    private String fromUser;
    private String toUser;
    private String ver;
    /**
     * Typed as Object, so any payload can be stored, and the reader must cast it back to the type
     * that was set.
     */
    private Object content;

    public IMProtocal() {

    }

    /**
     * toUser is not assigned here and stays null until setToUser is called.
     */
    public IMProtocal(String query, String msgName, String fromUser, Object content) {
        this.query = query;
        this.msgName = msgName;
        this.fromUser = fromUser;
        this.content = content;
        // The clock is read twice, so sendTime can be equal to messageId or later than it.
        this.messageId = System.currentTimeMillis();
        this.sendTime = System.currentTimeMillis();
        this.ver = "1.0.0";
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public String getMsgName() {
        return msgName;
    }

    public void setMsgName(String msgName) {
        this.msgName = msgName;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
