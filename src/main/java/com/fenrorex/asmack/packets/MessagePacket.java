/*
 * The contract each message-type handler implements: it receives a parsed protocol and is told
 * whether the message was received or sent.
 */
package com.fenrorex.asmack.packets;

import com.fenrorex.asmack.entity.model.IMProtocal;

/**
 * Description:消息类型处理基类
 */

public interface MessagePacket {

    void processPacket(IMProtocal packet, boolean isReceive);

}
