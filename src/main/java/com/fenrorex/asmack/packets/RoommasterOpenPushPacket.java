/*
 * Accepts the packet and leaves everything unchanged, whether it was received or sent.
 */
package com.fenrorex.asmack.packets;

import com.fenrorex.asmack.entity.model.IMProtocal;

/**
 * 群主开启推送
 */
public class RoommasterOpenPushPacket implements MessagePacket {
    @Override
    public void processPacket(IMProtocal packet, boolean receive) {
    }
}
