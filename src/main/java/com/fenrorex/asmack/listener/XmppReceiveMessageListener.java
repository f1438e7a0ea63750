/*
 * Passes each incoming Smack message stanza that has a non-empty body to MessageDispatcher,
 * together with the sender's address. The true flag marks this dispatcher as the receiving side.
 * The image handler is registered for both the one-to-one and the group image query.
 */
package com.fenrorex.asmack.listener;

import com.fenrorex.asmack.imenum.MsgQueryEnum;
import com.fenrorex.asmack.packets.ImageMessagePacket;
import com.fenrorex.asmack.utils.AEmptyUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 接收的消息包：交给对应的 MessagePacket 处理（isReceive 为 true）
 */
public class XmppReceiveMessageListener extends MessageDispatcher implements PacketListener {

    public XmppReceiveMessageListener() {
        super(true);
        put(new ImageMessagePacket(this), MsgQueryEnum.CHAT_IMAGE, MsgQueryEnum.CHATGROUP_IMAGE);
    }

    @Override
    public void processPacket(Packet packet) {
        Message message = (Message) packet;
        // A message whose body is null or empty is dropped before dispatch, so no handler sees it.
        if (AEmptyUtils.isNotEmpty(message.getBody())) {
            dispatch(message.getBody(), message.getFrom());
        }
    }
}
