package com.fenrorex.asmack.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 聊天消息表，一行一条消息
 */
@Entity
public class ChatEntity {
    @Id(autoincrement = true)
    private Long id;
    private String query;
    private String fromAccount;
    private Long messageId;
    private int messageState;
    private Long messageTime;
    private String sessionId;
    private String content;

    @Generated(hash = -1499591369)
    public ChatEntity(Long id, String query, String fromAccount, Long messageId,
            int messageState, Long messageTime, String sessionId, String content) {
        this.id = id;
        this.query = query;
        this.fromAccount = fromAccount;
        this.messageId = messageId;
        this.messageState = messageState;
        this.messageTime = messageTime;
        this.sessionId = sessionId;
        this.content = content;
    }

    @Generated(hash = 648258640)
    public ChatEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuery() {
        return this.query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getFromAccount() {
        return this.fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public Long getMessageId() {
        return this.messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public int getMessageState() {
        return this.messageState;
    }

    public void setMessageState(int messageState) {
        this.messageState = messageState;
    }

    public Long getMessageTime() {
        return this.messageTime;
    }

    public void setMessageTime(Long messageTime) {
        this.messageTime = messageTime;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
