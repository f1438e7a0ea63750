package com.fenrorex.asmack.packets;

import com.fenrorex.asmack.dao.ChatEntityDao;
import com.fenrorex.asmack.dao.MessageListEntiryDao;
import com.fenrorex.asmack.db.ChatEntityDb;
import com.fenrorex.asmack.entity.ChatEntity;
import com.fenrorex.asmack.entity.MessageListEntiry;
import com.fenrorex.asmack.entity.model.IMProtocal;
import com.fenrorex.asmack.manager.EntityManager;
import com.fenrorex.asmack.utils.AUIUtils;

/**
 * Applies a repeal to a stored message by copying the packet's query onto it. A message that is
 * no longer stored under this session and message id is left alone.
 */
public class RepealMessagePacket implements MessagePacket {

    @Override
    public void processPacket(IMProtocal packet, boolean receive) {
        //更新消息状态
        ChatEntity entity = ChatEntityDb.queryUniqueMessageFromSessionIdAndMessageId(AUIUtils.getContext(),packet.getToUser(),packet.getMessageId());
        if (entity == null) {
            return;
        }
        entity.setQuery(packet.getQuery());
        ChatEntityDb.updateMessage(AUIUtils.getContext(),entity);


        // Only on receive, the newest message by MessageTime refreshes this session's list entry,
        // if there is one, so the list preview content and query match the latest row.
        if(receive){
            //更新消息列表
            ChatEntity msg = EntityManager.getInstance(AUIUtils.getContext()).
                    getChatEntityDao().
                    queryBuilder().
                    where(ChatEntityDao.Properties.SessionId.eq(packet.getToUser())).
                    orderDesc(ChatEntityDao.Properties.MessageTime).
                    limit(1).
                    build().
                    unique();

            MessageListEntiry messageList = EntityManager.getInstance(AUIUtils.getContext()).getMessageListEntiryDao().queryBuilder().where(MessageListEntiryDao.Properties.SessionId.eq(packet.getToUser())).build().unique();

            if (messageList != null) {
                messageList.setNewestMsg(msg.getContent());
                messageList.setQuery(msg.getQuery());
                EntityManager.getInstance(AUIUtils.getContext()).getMessageListEntiryDao().update(messageList);
            }
        }

    }
}
