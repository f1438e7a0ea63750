/*
 * Applies a member's new in-group nickname. It finds that member's row by room id (the message
 * target) and member id (the sender), then writes the nickname from the content. The isReceive
 * flag is ignored, and no chat record or message list entry is written.
 */
package com.fenrorex.asmack.packets;

import com.alibaba.fastjson.JSON;
import com.fenrorex.asmack.dao.GroupMemberEntityDao;
import com.fenrorex.asmack.entity.GroupMemberEntity;
import com.fenrorex.asmack.entity.model.IMProtocal;
import com.fenrorex.asmack.entity.msgbean.GroupMenonameChangeMessageBean;
import com.fenrorex.asmack.manager.EntityManager;
import com.fenrorex.asmack.utils.AUIUtils;

public class GroupMenonameChangeMessagePacket implements MessagePacket {
    @Override
    public void processPacket(IMProtocal imProtocal, boolean isReceive) {
        GroupMenonameChangeMessageBean messageBean = JSON.parseObject(String.valueOf(imProtocal.getContent()),GroupMenonameChangeMessageBean.class);
        // Matches on both room and sender, so only the sender's membership row in this group is
        // updated.
        GroupMemberEntity findGroupMember =  EntityManager.getInstance(AUIUtils.getContext()).getGroupMemberEntityDao().queryBuilder().where(GroupMemberEntityDao.Properties.Roomid.eq(imProtocal.getToUser()),GroupMemberEntityDao.Properties.Monoid.eq(imProtocal.getFromUser())).build().unique();
        if (findGroupMember != null) {
            findGroupMember.setRoomnickname(messageBean.getGroupMemoname());
            EntityManager.getInstance(AUIUtils.getContext()).getGroupMemberEntityDao().update(findGroupMember);
        }
    }
}
