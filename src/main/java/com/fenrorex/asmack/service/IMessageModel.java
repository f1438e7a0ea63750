/*
 * Contract for a client-side wrapper around the message service. It covers connection hooks,
 * callback removal, sending, login and closing the XMPP connection.
 */
package com.fenrorex.asmack.service;

import com.fenrorex.asmack.entity.model.IMProtocal;
import com.fenrorex.asmack.imenum.LoginStateEnum;
import com.fenrorex.asmack.imenum.MsgTypeEnum;

public interface IMessageModel {

    void onServiceConnected();

    void onServiceDisconnected();

    void removeCallback();

    void sendPacket(MsgTypeEnum type, IMProtocal body);

    LoginStateEnum login(String acc, String psw);

    void closeXmppConnect();

}
