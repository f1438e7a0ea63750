/*
 * Receives the packet and does nothing; processPacket ignores both of its arguments.
 */
package com.fenrorex.asmack.packets;

import com.fenrorex.asmack.entity.model.IMProtocal;

public class RoommasterClosePushPacket implements MessagePacket {
    @Override
    public void processPacket(IMProtocal packet, boolean receive) {
    }
}
