/*
 * Sees each outgoing message stanza before Smack sends it and passes a non-empty body to the same
 * MessageDispatcher machinery, with the false flag marking the sending side. Image queries for
 * chats and group chats go to an image handler.
 */
package com.fenrorex.asmack.listener;

import com.fenrorex.asmack.imenum.MsgQueryEnum;
import com.fenrorex.asmack.packets.ImageMessagePacket;
import com.fenrorex.asmack.utils.AEmptyUtils;

import org.jivesoftware.smack.PacketInterceptor;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 发送的消息包：交给对应的 MessagePacket 处理（isReceive 为 false）
 */
public class XmppSendMessageListener extends MessageDispatcher implements PacketInterceptor {

    public XmppSendMessageListener() {
        super(false);
        put(new ImageMessagePacket(this), MsgQueryEnum.CHAT_IMAGE, MsgQueryEnum.CHATGROUP_IMAGE);
    }

    @Override
    public void interceptPacket(Packet packet) {
        Message message = (Message) packet;
        if (AEmptyUtils.isNotEmpty(message.getBody())) {
            // Outgoing messages carry no sender address here, so handlers get null as the from
            // argument.
            dispatch(message.getBody(), null);
        }
    }
}
