/*
 * Plain mutable holder for one message before it is stored. Its fields mirror ChatEntity's columns
 * except the autoincrement id, so the database assigns the row id on insert.
 */
package com.fenrorex.asmack.entity.model;

/**
 * 一条要存进本地消息表的消息，ChatEntityDb.insertMessage 按字段复制
 */
public class IMMessages {
    private String query;
    private String fromAccount;
    /**
     * Boxed, so messageId and messageTime can be null and are copied through as null.
     */
    private Long messageId;
    /**
     * A primitive int, so an unset state reads as 0. That matches no MsgStateEnum value, since
     * those are 1 and 2.
     */
    private int messageState;
    private Long messageTime;
    private String sessionId;
    private String content;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public int getMessageState() {
        return messageState;
    }

    public void setMessageState(int messageState) {
        this.messageState = messageState;
    }

    public Long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(Long messageTime) {
        this.messageTime = messageTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
