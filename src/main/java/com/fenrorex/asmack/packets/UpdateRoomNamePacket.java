/*
 * Applies a group rename carried in the packet content to the stored group. It then records the
 * notice as a chat message and updates the session list, in that order. toUser serves as both the
 * room id and the session id.
 */
package com.fenrorex.asmack.packets;

import com.alibaba.fastjson.JSON;
import com.fenrorex.asmack.dao.GroupEntityDao;
import com.fenrorex.asmack.entity.GroupEntity;
import com.fenrorex.asmack.entity.model.IMMessages;
import com.fenrorex.asmack.entity.model.IMProtocal;
import com.fenrorex.asmack.entity.msgbean.UpdateRoomNameBean;
import com.fenrorex.asmack.imenum.MsgStateEnum;
import com.fenrorex.asmack.manager.EntityManager;
import com.fenrorex.asmack.utils.AUIUtils;

/**
 * 修改群名称
 */
public class UpdateRoomNamePacket implements MessagePacket {
    /**
     * Renames a local group, then saves the notice like a chat message. A room that is not stored
     * locally is not renamed, but the message and list entry are still written.
     */
    @Override
    public void processPacket(IMProtocal packet, boolean receive) {
        // The content is rendered with String.valueOf and parsed by fastjson, so its string form
        // must be JSON of UpdateRoomNameBean's shape; only the new room name is read.
        UpdateRoomNameBean updateRoomNameBean = JSON.parseObject(String.valueOf(packet.getContent()),UpdateRoomNameBean.class);
        //更新群聊天列表群名称
        GroupEntity findGroupInfo = EntityManager.getInstance(AUIUtils.getContext()).getGroupEntityDao().
                queryBuilder().
                where(GroupEntityDao.Properties.Roomid.eq(packet.getToUser()))
                .build()
                .unique();
        if (findGroupInfo != null) {
            // Only the name changes; the group's other fields are written back unchanged by
            // update.
            findGroupInfo.setRoomName(updateRoomNameBean.getRoomname());
            EntityManager.getInstance(AUIUtils.getContext()).getGroupEntityDao().update(findGroupInfo);
        }

        IMMessages imMessages = new IMMessages();
        // The stored content is the packet's original content re-serialized by fastjson, not the
        // parsed bean.
        imMessages.setContent(JSON.toJSONString(packet.getContent()));

        imMessages.setQuery(packet.getQuery());
        imMessages.setFromAccount(packet.getFromUser());
        imMessages.setMessageId(packet.getMessageId());
        // Saved as SUCCESS with the send time as its message time, the same fields that
        // TextMessagePacket writes.
        imMessages.setMessageState(MsgStateEnum.SUCCESS.getValue());
        imMessages.setMessageTime(packet.getSendTime());
        imMessages.setSessionId(packet.getToUser());


        //保存消息表
        EntityManager.getInstance(AUIUtils.getContext()).insertChatMessage(imMessages);
        //保存消息列表
        EntityManager.getInstance(AUIUtils.getContext()).insertOrReplaceMsgList(packet,receive);
    }
}
