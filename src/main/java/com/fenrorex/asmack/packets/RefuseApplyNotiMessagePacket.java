/*
 * Handles a rejected friend request. It always fetches the sender's profile from the server and
 * stores it when one comes back. It then saves the message as a notification record in the REFUSE
 * state and refreshes the message list.
 */
package com.fenrorex.asmack.packets;

import com.alibaba.fastjson.JSON;
import com.fenrorex.asmack.api.AsmackApi;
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

/**
 * Description: 拒绝好友请求
 */

public class RefuseApplyNotiMessagePacket implements MessagePacket{
    @Override
    public void processPacket(IMProtocal imProtocal, boolean isReceive) {
        // Unlike the other handlers, this one does not check the local user table first, so every
        // message triggers a lookup.
        List<String> list=new ArrayList<>();
        list.add(imProtocal.getFromUser());
        UserInfoBean userInfoBean = AsmackApi.searchUser("3", list);
        // An empty or null result skips the profile insert, but the notification is still saved.
        if (AEmptyUtils.isNotEmpty(userInfoBean)&&userInfoBean.getContent().size()>0) {
            UserBean userBean = userInfoBean.getContent().get(0);
            EntityManager.getInstance(AUIUtils.getContext()).insertUserInfo(userBean);
        }
        IMMessages imMessages =new IMMessages();
        imMessages.setContent(JSON.toJSONString(imProtocal.getContent()));
        imMessages.setFromAccount(imProtocal.getFromUser());
        imMessages.setMessageId(imProtocal.getMessageId());
        imMessages.setMessageTime(imProtocal.getSendTime());
        imMessages.setQuery(imProtocal.getQuery());
        imMessages.setSessionId(imProtocal.getToUser());
        // The REFUSE state marks this record as a rejection instead of the SUCCESS state used
        // elsewhere.
        imMessages.setMessageState(MsgStateEnum.REFUSE.getValue());
        EntityManager.getInstance(AUIUtils.getContext()).insertNotiMessage(imMessages);
        // Runs after the notification insert, with the same isReceive flag passed through.
        EntityManager.getInstance(AUIUtils.getContext()).insertOrReplaceMsgList(imProtocal,isReceive);
    }
}
