/*
 * Stores a text chat message and refreshes its session list entry. On receive, a sender with no
 * local UserEntity row is first fetched from the server by fromUser and stored. Both directions
 * then copy the packet into an IMMessages row with toUser as the session and save it. Only after
 * that does insertOrReplaceMsgList update the list from the same packet.
 */
package com.fenrorex.asmack.packets;

import com.alibaba.fastjson.JSON;
import com.fenrorex.asmack.api.AsmackApi;
import com.fenrorex.asmack.dao.UserEntityDao;
import com.fenrorex.asmack.entity.UserEntity;
import com.fenrorex.asmack.entity.model.IMMessages;
import com.fenrorex.asmack.entity.model.IMProtocal;
import com.fenrorex.asmack.entity.model.UserBean;
import com.fenrorex.asmack.entity.model.UserInfoBean;
import com.fenrorex.asmack.imenum.MsgStateEnum;
import com.fenrorex.asmack.manager.EntityManager;
import com.fenrorex.asmack.utils.AEmptyUtils;
import com.fenrorex.asmack.utils.AUIUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 文本消息处理类
 */
public class TextMessagePacket implements MessagePacket {

    @Override
    public void processPacket(IMProtocal packet, boolean receive) {
        if(receive){//接收消息
            UserEntity userEntity = EntityManager.getInstance(AUIUtils.getContext()).getUserEntityDao().
                    queryBuilder().
                    where(UserEntityDao.Properties.Monoid.eq(packet.getFromUser())).
                    build().unique();

            // Known senders are not refreshed, because a profile is fetched only when the lookup
            // by fromUser finds no row. A null or empty search result still lets the message be
            // saved.
            if (userEntity == null){
                //拉取用户资料
                List<String> userList = new ArrayList<>();
                userList.add(packet.getFromUser());
                UserInfoBean userInfoBean = AsmackApi.searchUser("3", userList);
                if (AEmptyUtils.isNotEmpty(userInfoBean)){
                    if (userInfoBean.getContent().size() > 0){
                        UserBean userBean = userInfoBean.getContent().get(0);
                        //插入数据库
                        EntityManager.getInstance(AUIUtils.getContext()).insertUserInfo(userBean);
                    }
                }
            }

        }
        IMMessages imMessages = new IMMessages();
        // The content object is stored as its fastjson string rather than in the packet's own
        // form.
        imMessages.setContent(JSON.toJSONString(packet.getContent()));

        imMessages.setQuery(packet.getQuery());
        imMessages.setFromAccount(packet.getFromUser());
        imMessages.setMessageId(packet.getMessageId());
        // Every message handled here is saved as SUCCESS, sent or received alike, and the send
        // time becomes the MessageTime that RepealMessagePacket sorts on.
        imMessages.setMessageState(MsgStateEnum.SUCCESS.getValue());
        imMessages.setMessageTime(packet.getSendTime());
        // toUser is used as the session id whether the packet was received or sent.
        imMessages.setSessionId(packet.getToUser());


        //保存消息表
        EntityManager.getInstance(AUIUtils.getContext()).insertChatMessage(imMessages);
        //保存消息列表
        EntityManager.getInstance(AUIUtils.getContext()).insertOrReplaceMsgList(packet,receive);
    }
}
