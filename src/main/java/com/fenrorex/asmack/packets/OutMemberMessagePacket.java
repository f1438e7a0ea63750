/*
 * Removes a departed member from a group. The room id and member id both come from the content.
 * Their matching membership row is deleted if it exists. The isReceive flag is ignored, and no
 * message is stored.
 */
package com.fenrorex.asmack.packets;

import com.alibaba.fastjson.JSON;
import com.fenrorex.asmack.dao.GroupMemberEntityDao;
import com.fenrorex.asmack.entity.GroupMemberEntity;
import com.fenrorex.asmack.entity.model.IMProtocal;
import com.fenrorex.asmack.entity.msgbean.OutMemberMessageBean;
import com.fenrorex.asmack.manager.EntityManager;
import com.fenrorex.asmack.utils.AUIUtils;

/**
 * Description:成员主动退出群聊推送
 */

public class OutMemberMessagePacket implements MessagePacket {
    @Override
    public void processPacket(IMProtocal imProtocal, boolean isReceive) {
        OutMemberMessageBean messageBean = JSON.parseObject(String.valueOf(imProtocal.getContent()),OutMemberMessageBean.class);
        // The member id is taken from the content rather than the sender, so the removed member
        // can differ from the sender.
        GroupMemberEntity findGroupMember = EntityManager.getInstance(AUIUtils.getContext()).getGroupMemberEntityDao().queryBuilder().where(GroupMemberEntityDao.Properties.Roomid.eq(messageBean.getRoomid()),GroupMemberEntityDao.Properties.Monoid.eq(messageBean.getMonoid())).build().unique();
        if (findGroupMember != null) {
            EntityManager.getInstance(AUIUtils.getContext()).getGroupMemberEntityDao().delete(findGroupMember);
        }
    }
}
