/*
 * Logs each incoming presence stanza as XML at info level under the shared asmack tag, and does
 * nothing else with it.
 */
package com.fenrorex.asmack.listener;

import com.fenrorex.asmack.utils.ALogUtil;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

/**
 * 接收的 presence 包，只记日志
 */
public class XmppReceivePresenceListener implements PacketListener {

    @Override
    public void processPacket(Packet packet) {
        ALogUtil.I("receive presence " + packet.toXML());
    }
}
