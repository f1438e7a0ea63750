/*
 * Handles image messages. On receive, it first caches the sender's profile if it is unknown. It
 * then saves the message with the remote image URL and starts an asynchronous download of the
 * image. When the download finishes, the success callback rewrites the stored message to use the
 * local file path. Both callbacks then refresh the message list and notify whichever listener the
 * instance was built with. Because processPacket returns before the download completes, observers
 * are notified only from those callbacks.
 */
package com.fenrorex.asmack.packets;

import com.alibaba.fastjson.JSON;
import com.fenrorex.asmack.api.AsmackApi;
import com.fenrorex.asmack.dao.UserEntityDao;
import com.fenrorex.asmack.db.ChatEntityDb;
import com.fenrorex.asmack.entity.ChatEntity;
import com.fenrorex.asmack.entity.UserEntity;
import com.fenrorex.asmack.entity.model.IMMessages;
import com.fenrorex.asmack.entity.model.IMProtocal;
import com.fenrorex.asmack.entity.model.UserBean;
import com.fenrorex.asmack.entity.model.UserInfoBean;
import com.fenrorex.asmack.entity.msgbean.ImageMessageBean;
import com.fenrorex.asmack.imenum.MsgStateEnum;
import com.fenrorex.asmack.listener.XmppReceiveMessageListener;
import com.fenrorex.asmack.listener.XmppSendMessageListener;
import com.fenrorex.asmack.manager.EntityManager;
import com.fenrorex.asmack.utils.ACommonUtil;
import com.fenrorex.asmack.utils.ADownloadUtil;
import com.fenrorex.asmack.utils.AEmptyUtils;
import com.fenrorex.asmack.utils.ALogUtil;
import com.fenrorex.asmack.utils.AUIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Description:图片消息
 */

public class ImageMessagePacket implements MessagePacket {
    /**
     * Set only by the sending constructor; it stays null on instances built for receiving.
     */
    private XmppSendMessageListener mSendMessageListener;
    private XmppReceiveMessageListener mReceiveMessageListener;

    /**
     * Use this constructor for received messages; the callbacks call the receive listener when
     * isReceive is true.
     */
    public ImageMessagePacket(XmppReceiveMessageListener receiveMessageListener) {
        this.mReceiveMessageListener = receiveMessageListener;
    }

    /**
     * Use this constructor for sent messages; the callbacks call the send listener when isReceive
     * is false.
     */
    public ImageMessagePacket(XmppSendMessageListener sendMessageListener) {
        this.mSendMessageListener = sendMessageListener;
    }

    @Override
    public void processPacket(final IMProtocal imProtocal, final boolean isReceive) {
        // Only received messages trigger the sender-profile lookup; for sent messages, the sender
        // is the local account.
        if (isReceive){
            UserEntity findUserInfo = EntityManager.getInstance(AUIUtils.getContext()).getUserEntityDao().queryBuilder().where(UserEntityDao.Properties.Monoid.eq(imProtocal.getFromUser())).build().unique();
            if (findUserInfo==null){
                List<String> list=new ArrayList<>();
                list.add(imProtocal.getFromUser());
                UserInfoBean userInfoBean = AsmackApi.searchUser("3", list);
                if (AEmptyUtils.isNotEmpty(userInfoBean)&&userInfoBean.getContent().size()>0) {
                    UserBean userBean = userInfoBean.getContent().get(0);
                    EntityManager.getInstance(AUIUtils.getContext()).insertUserInfo(userBean);
                }
            }
        }
        // The record is saved with the remote URL before downloading, so it exists when the
        // success callback looks it up by message id.
        final ImageMessageBean imageMessageBean = JSON.parseObject(String.valueOf(imProtocal.getContent()),ImageMessageBean.class);
        //保存消息到数据库
        saveChatMessage(imProtocal,imageMessageBean);
        // The file is saved in the image directory under the MD5 of the URL, so the same URL
        // always maps to the same file name.
        OkHttpUtils.get()
                .url(imageMessageBean.getImageUrl())
                .build()
                .execute(new FileCallBack(ADownloadUtil.getImageDir(),ACommonUtil.md5(imageMessageBean.getImageUrl())) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ALogUtil.sf("zer,收到图片下载失败");
                        //消息已用图片地址保存，照样更新消息列表并通知
                        EntityManager.getInstance(AUIUtils.getContext()).insertOrReplaceMsgList(imProtocal,isReceive);
                        // The isReceive flag chooses the listener, so it must match the
                        // constructor used.
                        if (isReceive){
                            mReceiveMessageListener.notifyObservers(imProtocal);
                        }else {
                            mSendMessageListener.notifyObservers(imProtocal);
                        }
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        ALogUtil.sf("zer,收到图片下载成功"+response.getAbsolutePath());
                        // Replaces the remote URL with the local absolute path in both the bean
                        // and the protocol content, so observers receive the local path.
                        imageMessageBean.setImageUrl(response.getAbsolutePath());
                        imProtocal.setContent(imageMessageBean);
                        //保存消息到数据库：消息已存在时 insertMessage 只改状态，所以把本地路径更新到这条消息
                        ChatEntity chatEntity = ChatEntityDb.queryUniqueMessageFromMessageId(AUIUtils.getContext(), imProtocal.getMessageId());
                        // Overwrites the stored content with the updated bean, replacing the
                        // remote URL saved earlier.
                        chatEntity.setContent(JSON.toJSONString(imageMessageBean));
                        ChatEntityDb.updateMessage(AUIUtils.getContext(), chatEntity);
                        // The list is refreshed only after the chat record holds the local path.
                        EntityManager.getInstance(AUIUtils.getContext()).insertOrReplaceMsgList(imProtocal,isReceive);
                        if (isReceive){
                            mReceiveMessageListener.notifyObservers(imProtocal);
                        }else {
                            mSendMessageListener.notifyObservers(imProtocal);
                        }
                    }
                });
    }

    /**
     * Stores the parsed bean rather than the raw content, with SUCCESS state and the target as the
     * session id.
     */
    private void saveChatMessage(IMProtocal imProtocal,ImageMessageBean imageMessageBean){
        IMMessages imMessages =new IMMessages();
        imMessages.setContent(JSON.toJSONString(imageMessageBean));
        imMessages.setQuery(imProtocal.getQuery());
        imMessages.setFromAccount(imProtocal.getFromUser());
        imMessages.setMessageId(imProtocal.getMessageId());
        imMessages.setMessageState(MsgStateEnum.SUCCESS.getValue());
        imMessages.setMessageTime(imProtocal.getSendTime());
        imMessages.setSessionId(imProtocal.getToUser());

        EntityManager.getInstance(AUIUtils.getContext()).insertChatMessage(imMessages);
    }
}
