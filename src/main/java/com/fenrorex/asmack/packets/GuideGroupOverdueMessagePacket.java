package com.fenrorex.asmack.packets;

import com.alibaba.fastjson.JSON;
import com.fenrorex.asmack.dao.GroupEntityDao;
import com.fenrorex.asmack.entity.GroupEntity;
import com.fenrorex.asmack.entity.model.IMMessages;
import com.fenrorex.asmack.entity.model.IMProtocal;
import com.fenrorex.asmack.imenum.MsgStateEnum;
import com.fenrorex.asmack.manager.EntityManager;
import com.fenrorex.asmack.utils.AUIUtils;

/**
 * Handles the group-overdue push for the group named by the message target. It sets that group's
 * roomClassify to 1 if the group exists locally. It then saves the push as a successful chat
 * record and refreshes the message list. Isolating the record-saving from the group update means
 * the message is stored even when the group row is missing.
 */
public class GuideGroupOverdueMessagePacket implements MessagePacket {
    @Override
    public void processPacket(IMProtocal imProtocal, boolean isReceive) {
        //更改群标签
        GroupEntity findGroup = EntityManager.getInstance(AUIUtils.getContext()).getGroupEntityDao().queryBuilder().where(GroupEntityDao.Properties.Roomid.eq(imProtocal.getToUser())).build().unique();
        // A missing group row only skips the reclassification; the record below is still saved.
        if (findGroup != null) {
            findGroup.setRoomClassify(1);
            EntityManager.getInstance(AUIUtils.getContext()).getGroupEntityDao().update(findGroup);
        }
        //保存推送消息到消息记录
        IMMessages imMessages =new IMMessages();
        // The raw content is stored as its JSON text.
        imMessages.setContent(JSON.toJSONString(imProtocal.getContent()));
        imMessages.setQuery(imProtocal.getQuery());
        imMessages.setFromAccount(imProtocal.getFromUser());
        imMessages.setMessageId(imProtocal.getMessageId());
        imMessages.setMessageState(MsgStateEnum.SUCCESS.getValue());
        imMessages.setMessageTime(imProtocal.getSendTime());
        // The session is the target room id, matching the group queried above.
        imMessages.setSessionId(imProtocal.getToUser());
        EntityManager.getInstance(AUIUtils.getContext()).insertChatMessage(imMessages);
        // Runs after the chat insert, so the list entry reflects a message that already exists.
        EntityManager.getInstance(AUIUtils.getContext()).insertOrReplaceMsgList(imProtocal,isReceive);
    }
}
