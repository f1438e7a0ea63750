/*
 * Persists a vcard message and its conversation entry. For a received message it first reads the
 * content as a VcardMessageBean to get the room id, then fetches that room's info and stores the
 * group. For both directions it then builds an IMMessages row and updates the conversation list.
 */
package com.fenrorex.asmack.packets;

import com.alibaba.fastjson.JSON;
import com.fenrorex.asmack.api.AsmackApi;
import com.fenrorex.asmack.entity.model.BaseBean;
import com.fenrorex.asmack.entity.model.GroupBean;
import com.fenrorex.asmack.entity.model.IMMessages;
import com.fenrorex.asmack.entity.model.IMProtocal;
import com.fenrorex.asmack.entity.model.SingleGroupInfoBean;
import com.fenrorex.asmack.entity.msgbean.VcardMessageBean;
import com.fenrorex.asmack.imenum.MsgStateEnum;
import com.fenrorex.asmack.manager.EntityManager;
import com.fenrorex.asmack.utils.AUIUtils;

/**
 * Handles vcard messages. When isReceive is true, it first fetches and stores the room's group
 * info, then always stores the message and updates the message list.
 */
public class VcardMessagePacket implements MessagePacket {

    @Override
    public void processPacket(IMProtocal message, boolean isReceive) {

        if (isReceive) {
            // The content is serialised back to JSON and parsed again so it can be read as a
            // VcardMessageBean, whatever object type getContent returns.
            VcardMessageBean bean=JSON.parseObject(JSON.toJSONString(message.getContent()), VcardMessageBean.class);

            BaseBean baseBean= AsmackApi.getSingleGroupInfo(bean.getRoomid());
            // The group is stored only when a response exists and its code equals 8000. Any other
            // code skips storage, but the message is still saved below.
            if(baseBean!=null&&baseBean.getCode()==8000){
                SingleGroupInfoBean singleGroupInfoBean= JSON.parseObject(baseBean.getBody().toString(), SingleGroupInfoBean.class);
                if(singleGroupInfoBean!=null&&singleGroupInfoBean.getContent()!=null){
                    GroupBean groupBean=singleGroupInfoBean.getContent();
                    EntityManager.getInstance(AUIUtils.getContext()).insertGroupList(groupBean);
                }
            }
        }


        IMMessages entity = new IMMessages();
        entity.setContent(JSON.toJSONString(message.getContent()));
        entity.setQuery(message.getQuery());
        entity.setFromAccount(message.getFromUser());
        entity.setMessageId(message.getMessageId());
        // The state is set to success in every case, whether the message was received or sent.
        entity.setMessageState(MsgStateEnum.SUCCESS.getValue());
        entity.setMessageTime(message.getSendTime());
        // The recipient is used as the session id, so the message is filed under the toUser
        // conversation.
        entity.setSessionId(message.getToUser());
        EntityManager.getInstance(AUIUtils.getContext()).insertChatMessage(entity);

        // This runs after the message insert, and isReceive is passed through unchanged.
        EntityManager.getInstance(AUIUtils.getContext()).insertOrReplaceMsgList(message,isReceive);

    }
}
