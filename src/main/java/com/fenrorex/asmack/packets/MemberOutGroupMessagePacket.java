/*
 * Handles a member leaving a group; the room id comes from the content, not from the message
 * target. For an outgoing message (isReceive false), it marks the local group with roomType "5"
 * and deletes every message list entry for that room. For an incoming message, it removes the
 * sender's membership row for the room. No chat record is written in either case.
 */
package com.fenrorex.asmack.packets;

import com.alibaba.fastjson.JSON;
import com.fenrorex.asmack.dao.GroupEntityDao;
import com.fenrorex.asmack.dao.GroupMemberEntityDao;
import com.fenrorex.asmack.dao.MessageListEntiryDao;
import com.fenrorex.asmack.entity.GroupEntity;
import com.fenrorex.asmack.entity.GroupMemberEntity;
import com.fenrorex.asmack.entity.model.IMProtocal;
import com.fenrorex.asmack.entity.msgbean.OutMemberMessageBean;
import com.fenrorex.asmack.manager.EntityManager;
import com.fenrorex.asmack.utils.AUIUtils;

/**
 * Description:成员主动退出群聊推送，isReceive false：确认消息加入消息管道去修改群信息；ture：执行退群操作
 */

public class MemberOutGroupMessagePacket implements MessagePacket {
    @Override
    public void processPacket(IMProtocal imProtocal, boolean isReceive) {
        OutMemberMessageBean messageBean = JSON.parseObject(String.valueOf(imProtocal.getContent()),OutMemberMessageBean.class);
        if (!isReceive){
            // A missing group row only skips the type change; the list deletion below still runs.
            GroupEntity findGroupInfo = EntityManager.getInstance(AUIUtils.getContext()).getGroupEntityDao().queryBuilder().where(GroupEntityDao.Properties.Roomid.eq(messageBean.getRoomid())).build().unique();
            if (findGroupInfo != null) {
                findGroupInfo.setRoomType("5");
                EntityManager.getInstance(AUIUtils.getContext()).getGroupEntityDao().update(findGroupInfo);
            }
            //删除消息列表
            EntityManager.getInstance(AUIUtils.getContext()).getMessageListEntiryDao().queryBuilder().where(MessageListEntiryDao.Properties.SessionId.eq(messageBean.getRoomid())).buildDelete().executeDeleteWithoutDetachingEntities();
        }else {
            // The member is identified by the sender account, so each incoming message removes
            // only that sender's row.
            GroupMemberEntity findGroupMember = EntityManager.getInstance(AUIUtils.getContext()).getGroupMemberEntityDao().queryBuilder().where(GroupMemberEntityDao.Properties.Roomid.eq(messageBean.getRoomid()),GroupMemberEntityDao.Properties.Monoid.eq(imProtocal.getFromUser())).build().unique();
            if (findGroupMember != null) {
                EntityManager.getInstance(AUIUtils.getContext()).getGroupMemberEntityDao().delete(findGroupMember);
            }
        }
    }
}
