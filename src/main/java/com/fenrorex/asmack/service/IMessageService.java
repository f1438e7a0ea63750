/*
 * Operations the message service exposes to its clients: adding and removing IMessageCallback
 * listeners, logging in, sending a typed packet and closing the XMPP connection.
 */
package com.fenrorex.asmack.service;

import com.fenrorex.asmack.entity.model.IMProtocal;
import com.fenrorex.asmack.imenum.LoginStateEnum;
import com.fenrorex.asmack.imenum.MsgTypeEnum;

public interface IMessageService {


    void addMessageCallback(IMessageCallback callback);

    void removeMessageCallback(IMessageCallback callback);

    LoginStateEnum login(String account, String password);

    void sendPacket(MsgTypeEnum msgTypeEnum, IMProtocal body);

    void closeXmppConnect();



}
