/*
 * Handles the notice that the current user was removed from a group. It first saves the notice as
 * a successful notification record. It then deletes the logged-in account's own membership row for
 * the room named in the content. Next, it sets that group's roomType to the "outed" constant.
 * Finally, it refreshes the message list. The group lookup uses the room id from the content,
 * while the notification's from-account is the message target.
 */
package com.fenrorex.asmack.packets;

import com.alibaba.fastjson.JSON;
import com.fenrorex.asmack.config.AsmackConstance;
import com.fenrorex.asmack.dao.GroupEntityDao;
import com.fenrorex.asmack.dao.GroupMemberEntityDao;
import com.fenrorex.asmack.entity.GroupEntity;
import com.fenrorex.asmack.entity.GroupMemberEntity;
import com.fenrorex.asmack.entity.model.IMMessages;
import com.fenrorex.asmack.entity.model.IMProtocal;
import com.fenrorex.asmack.entity.msgbean.OutMemberMessageBean;
import com.fenrorex.asmack.imenum.MsgStateEnum;
import com.fenrorex.asmack.manager.EntityManager;
import com.fenrorex.asmack.utils.ALoginResUtil;
import com.fenrorex.asmack.utils.AUIUtils;

/**
 * Description:群成员移除群聊通知
 */

public class OutMemberNotiPacket implements MessagePacket {
    @Override
    public void processPacket(IMProtocal imProtocal, boolean isReceive) {
        //保存消息到数据库
        IMMessages imMessages =new IMMessages();
        imMessages.setContent(JSON.toJSONString(imProtocal.getContent()));
        imMessages.setQuery(imProtocal.getQuery());
        // The from-account is the message target, not the sender.
        imMessages.setFromAccount(imProtocal.getToUser());
        imMessages.setMessageId(imProtocal.getMessageId());
        imMessages.setMessageState(MsgStateEnum.SUCCESS.getValue());
        imMessages.setMessageTime(imProtocal.getSendTime());
        // This is stored as a notification record rather than a chat message, and no session id is
        // set.
        EntityManager.getInstance(AUIUtils.getContext()).insertNotiMessage(imMessages);

        OutMemberMessageBean messageBean = JSON.parseObject(String.valueOf(imProtocal.getContent()),OutMemberMessageBean.class);
        // Matches on the logged-in account, so the row removed is the current user's own
        // membership.
        GroupMemberEntity findGroupMember = EntityManager.getInstance(AUIUtils.getContext()).getGroupMemberEntityDao().queryBuilder().where(GroupMemberEntityDao.Properties.Roomid.eq(messageBean.getRoomid()),GroupMemberEntityDao.Properties.Monoid.eq(ALoginResUtil.getLoginRes().monoid)).build().unique();
        if (findGroupMember!=null){
            EntityManager.getInstance(AUIUtils.getContext()).getGroupMemberEntityDao().delete(findGroupMember);
        }
        //改群状态
        GroupEntity findGroupInfo = EntityManager.getInstance(AUIUtils.getContext()).getGroupEntityDao().queryBuilder().where(GroupEntityDao.Properties.Roomid.eq(messageBean.getRoomid())).build().unique();
        // After this, the local group row records that the user is no longer a member.
        findGroupInfo.setRoomType(AsmackConstance.TYPE_OUTED_GROUP);
        EntityManager.getInstance(AUIUtils.getContext()).getGroupEntityDao().update(findGroupInfo);

        EntityManager.getInstance(AUIUtils.getContext()).insertOrReplaceMsgList(imProtocal,isReceive);
    }
}
