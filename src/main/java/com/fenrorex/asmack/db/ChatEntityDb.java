/*
 * Wraps greenDAO access to stored chat messages in static methods, and each call fetches
 * ChatEntityDao from the EntityManager instance for the given context. History is paged 20 rows at
 * a time, newest first, using the auto-assigned Id as a cursor. Inserting converts an IMMessages
 * into a ChatEntity and deduplicates on messageId. The remaining methods delete, look up or update
 * rows by sessionId and messageId.
 */
package com.fenrorex.asmack.db;

import android.content.Context;

import com.fenrorex.asmack.dao.ChatEntityDao;
import com.fenrorex.asmack.entity.ChatEntity;
import com.fenrorex.asmack.entity.model.IMMessages;
import com.fenrorex.asmack.imenum.MsgStateEnum;
import com.fenrorex.asmack.manager.EntityManager;

import java.util.List;

/**
 * <p>数据库使用控制类</p>
 */
public class ChatEntityDb {
    /**
     * <p>获取会话的最后20条消息</p>
     * */
    public static List<ChatEntity> getHistoryMessage(Context context, String sessionId) {
        // Sorting by Id descending with a limit of 20 yields the session's newest 20 rows, newest
        // first; a view that shows them oldest first must reverse the list.
        ChatEntityDao entityDao = EntityManager.getInstance(context).getChatEntityDao();
        return entityDao.queryBuilder()
                .where(ChatEntityDao.Properties.SessionId.eq(sessionId))
                .orderDesc(ChatEntityDao.Properties.Id)
                .limit(20)
                .build()
                .list();
    }

    /**
     * <p>获取会话中id之前的20条消息</p>
     * */
    public static List<ChatEntity> getHistoryMessage(Context context, String sessionId, Long id) {
        // Id.lt(id) pages backwards: if the shown page holds ids 100 down to 81, passing 81
        // returns ids 80 down to 61, and an empty list means there are no older messages.
        ChatEntityDao entityDao = EntityManager.getInstance(context).getChatEntityDao();
        return entityDao.queryBuilder()
                .where(ChatEntityDao.Properties.SessionId.eq(sessionId), ChatEntityDao.Properties.Id.lt(id))
                .orderDesc(ChatEntityDao.Properties.Id)
                .limit(20)
                .build()
                .list();
    }

    /**
     * <p>添加消息</p>
     * */
    public static void insertMessage(Context context, IMMessages entity) {
        ChatEntity chatEntity = new ChatEntity();
        // Left null so the DAO assigns a new key on insert.
        chatEntity.setId(null);
        chatEntity.setQuery(entity.getQuery());
        chatEntity.setFromAccount(entity.getFromAccount());
        chatEntity.setMessageId(entity.getMessageId());
        chatEntity.setMessageState(entity.getMessageState());
        chatEntity.setMessageTime(entity.getMessageTime());
        chatEntity.setSessionId(entity.getSessionId());
        chatEntity.setContent(entity.getContent());
        // unique() returns null when no row has this messageId, which selects the insert branch.
        ChatEntity existing = EntityManager.getInstance(context).getChatEntityDao().queryBuilder().where(ChatEntityDao.Properties.MessageId
                .eq(entity.getMessageId())).build().unique();
        // 已存在的消息只标记为发送成功，否则插入新消息
        if(existing != null){
            // Only the state changes; the content, time and other fields of the incoming message
            // are not written into the stored row.
            existing.setMessageState(MsgStateEnum.SUCCESS.getValue());
            EntityManager.getInstance(context).getChatEntityDao().update(existing);
        }else {
            EntityManager.getInstance(context).getChatEntityDao().insert(chatEntity);
        }
    }

    /**
     * <p>根据唯一标识messageId删除数据库里的内容</p>
     * */
    public static void deleteMessageFromMessageId(Context context, Object messageId) {
        // Deletes in SQL without loading the rows; entities already loaded stay attached in the
        // DAO session.
        EntityManager.getInstance(context).getChatEntityDao().queryBuilder()
                .where(ChatEntityDao.Properties.MessageId.eq(messageId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * <p>根据唯一标识sessionId删除数据库里的内容</p>
     * */
    public static void deleteMessageFromSessionId(Context context, Object sessionId) {
        EntityManager.getInstance(context).getChatEntityDao().queryBuilder()
                .where(ChatEntityDao.Properties.SessionId.eq(sessionId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns null when no row matches.
     */
    public static ChatEntity queryUniqueMessageFromMessageId(Context context, Object messageId) {
        return EntityManager.getInstance(context).getChatEntityDao().queryBuilder()
                .where(ChatEntityDao.Properties.MessageId.eq(messageId)).build().unique();
    }

    /**
     * <p>根据唯一标识sessionId获取会话数据</p>
     * */
    public static List<ChatEntity> queryListMessageFromSessionId(Context context, Object sessionId) {
        // No order is set, so rows come back in the database's order, unlike the Id-descending
        // history queries.
        return EntityManager.getInstance(context).getChatEntityDao().queryBuilder()
                .where(ChatEntityDao.Properties.SessionId.eq(sessionId)).build().list();
    }

    public static ChatEntity queryUniqueMessageFromSessionIdAndMessageId(Context context, Object sessionId, Object messageId) {
        return EntityManager.getInstance(context).getChatEntityDao().queryBuilder()
                .where(ChatEntityDao.Properties.SessionId.eq(sessionId),
                        ChatEntityDao.Properties.MessageId.eq(messageId)).build().unique();
    }

    /**
     * <p>更新数据库消息</p>
     * */
    public static void updateMessage(Context context, ChatEntity chatEntity) {
        // update matches the row by primary key, so the entity needs its Id set, for example one
        // returned by a query here.
        EntityManager.getInstance(context).getChatEntityDao().update(chatEntity);
    }
}
