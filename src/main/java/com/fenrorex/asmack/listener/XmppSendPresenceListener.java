/*
 * Logs each outgoing presence stanza as XML at info level under the asmack tag, just before Smack
 * writes it.
 */
package com.fenrorex.asmack.listener;

import com.fenrorex.asmack.utils.ALogUtil;

import org.jivesoftware.smack.PacketInterceptor;
import org.jivesoftware.smack.packet.Packet;

/**
 * 发送的 presence 包，只记日志
 */
public class XmppSendPresenceListener implements PacketInterceptor {

    @Override
    public void interceptPacket(Packet packet) {
        ALogUtil.I("send presence " + packet.toXML());
    }
}
