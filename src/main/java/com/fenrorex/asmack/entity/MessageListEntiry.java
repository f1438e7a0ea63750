package com.fenrorex.asmack.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 消息列表表，一个会话一行，保存最新一条消息
 */
@Entity
public class MessageListEntiry {
    @Id
    private Long id;
    private String sessionId;
    private String newestMsg;
    private String query;
    private Long newestMsgTime;

    @Generated(hash = -1847456881)
    public MessageListEntiry(Long id, String sessionId, String newestMsg,
            String query, Long newestMsgTime) {
        this.id = id;
        this.sessionId = sessionId;
        this.newestMsg = newestMsg;
        this.query = query;
        this.newestMsgTime = newestMsgTime;
    }

    @Generated(hash = -324187610)
    public MessageListEntiry() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getNewestMsg() {
        return this.newestMsg;
    }

    public void setNewestMsg(String newestMsg) {
        this.newestMsg = newestMsg;
    }

    public String getQuery() {
        return this.query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public Long getNewestMsgTime() {
        return this.newestMsgTime;
    }

    public void setNewestMsgTime(Long newestMsgTime) {
        this.newestMsgTime = newestMsgTime;
    }
}
