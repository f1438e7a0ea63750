/*
 * Declares the events a message service reports to its listeners. Each event has one method, which
 * receives a result code and the IMProtocal that caused it.
 */
package com.fenrorex.asmack.service;

import com.fenrorex.asmack.entity.model.IMProtocal;

/**
 * description：消息监听类
 */

public interface IMessageCallback {

    void onSubscribe(int code, IMProtocal protocal);          //订阅后事件

    void onUnsubscribe(int code, IMProtocal protocal);        //取消订阅后事件

    /**
     * This is separate from onUnsubscribe, so an implementer must provide both.
     */
    void onUnsubscrible(int code, IMProtocal protocal);

    void onUserExitGroup(int code, IMProtocal protocal);      //某个成退群后事件

    void onChangeMyNameInGroup(int code, IMProtocal protocal);//修改个人群名称

    void onInviteUser(int code, IMProtocal protocal);         //邀请事件

    void onTransferMaster(int code, IMProtocal protocal);     //创建者更换

    void onSendMessage(int code, IMProtocal protocal);        //发送消息

    void onRecerveMessage(int code, IMProtocal protocal);     //接受消息



}
