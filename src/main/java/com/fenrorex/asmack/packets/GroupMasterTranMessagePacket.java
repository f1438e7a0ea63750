/*
 * Handles a group-owner transfer message. The content is first converted into a
 * GroupMasterTranMessageBean. On the receiving side, the code makes sure the user named in the
 * bean exists in the local user table, and if that user is the logged-in account, it sets the
 * group's roomType to "1". On the sending side, it sets the group's roomType to "2". In both
 * directions it then stores the message as a successful chat record and refreshes the message list
 * entry.
 */
package com.fenrorex.asmack.packets;

import com.alibaba.fastjson.JSON;
import com.fenrorex.asmack.api.AsmackApi;
import com.fenrorex.asmack.dao.GroupEntityDao;
import com.fenrorex.asmack.dao.UserEntityDao;
import com.fenrorex.asmack.entity.GroupEntity;
import com.fenrorex.asmack.entity.UserEntity;
import com.fenrorex.asmack.entity.model.IMMessages;
import com.fenrorex.asmack.entity.model.IMProtocal;
import com.fenrorex.asmack.entity.model.UserBean;
import com.fenrorex.asmack.entity.model.UserInfoBean;
import com.fenrorex.asmack.entity.msgbean.GroupMasterTranMessageBean;
import com.fenrorex.asmack.imenum.MsgStateEnum;
import com.fenrorex.asmack.manager.EntityManager;
import com.fenrorex.asmack.utils.AEmptyUtils;
import com.fenrorex.asmack.utils.ALoginResUtil;
import com.fenrorex.asmack.utils.AUIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 群主转让消息
 */

public class GroupMasterTranMessagePacket implements MessagePacket{
    @Override
    public void processPacket(IMProtocal imProtocal, boolean isReceive) {
        // Serializes the content to JSON and parses it back to build the bean.
        GroupMasterTranMessageBean tranMessageBean = JSON.parseObject(JSON.toJSONString(imProtocal.getContent()),GroupMasterTranMessageBean.class);

        if (isReceive){
            // greenDAO's unique() returns null when no row matches, so a missing user drives the
            // remote lookup below.
            UserEntity findUserInfo = EntityManager.getInstance(AUIUtils.getContext()).getUserEntityDao().queryBuilder().where(UserEntityDao.Properties.Monoid.eq(tranMessageBean.getMonoid())).build().unique();
            if (findUserInfo==null){
                List<String> list=new ArrayList<>();
                list.add(tranMessageBean.getMonoid());
                // This is a blocking call, and its result is used on the next line.
                UserInfoBean userInfoBean = AsmackApi.searchUser("3", list);
                // Guards against a null or empty result before taking the first entry; if nothing
                // comes back, no user is stored and processing continues.
                if (AEmptyUtils.isNotEmpty(userInfoBean)&&userInfoBean.getContent().size()>0) {
                    UserBean userBean = userInfoBean.getContent().get(0);
                    EntityManager.getInstance(AUIUtils.getContext()).insertUserInfo(userBean);
                }
            }
            // The local group role changes only when the new owner is the account currently logged
            // in.
            if (tranMessageBean.getMonoid().equals(ALoginResUtil.getLoginRes().monoid)){
                GroupEntity findGroupInfo = EntityManager.getInstance(AUIUtils.getContext()).getGroupEntityDao().queryBuilder().where(GroupEntityDao.Properties.Roomid.eq(imProtocal.getToUser())).build().unique();
                if (findGroupInfo != null) {
                    findGroupInfo.setRoomType("1");
                    EntityManager.getInstance(AUIUtils.getContext()).getGroupEntityDao().update(findGroupInfo);
                }
            }
        }else {
            // On the sending side, the group is looked up by the target room id and its roomType
            // is changed.
            GroupEntity findGroupInfo = EntityManager.getInstance(AUIUtils.getContext()).getGroupEntityDao().queryBuilder().where(GroupEntityDao.Properties.Roomid.eq(imProtocal.getToUser())).build().unique();
            if (findGroupInfo != null) {
                findGroupInfo.setRoomType("2");
                EntityManager.getInstance(AUIUtils.getContext()).getGroupEntityDao().update(findGroupInfo);
            }
        }

        // The chat record is written after the group update in both directions.
        IMMessages imMessages =new IMMessages();
        imMessages.setContent(JSON.toJSONString(imProtocal.getContent()));
        imMessages.setQuery(imProtocal.getQuery());
        imMessages.setFromAccount(imProtocal.getFromUser());
        imMessages.setMessageId(imProtocal.getMessageId());
        imMessages.setMessageState(MsgStateEnum.SUCCESS.getValue());
        imMessages.setMessageTime(imProtocal.getSendTime());
        // The session is the message's target, which is the group room id.
        imMessages.setSessionId(imProtocal.getToUser());
        EntityManager.getInstance(AUIUtils.getContext()).insertChatMessage(imMessages);

        // The message list is refreshed after the chat record is inserted.
        EntityManager.getInstance(AUIUtils.getContext()).insertOrReplaceMsgList(imProtocal,isReceive);
    }
}
