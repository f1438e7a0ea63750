/*
 * Chooses between one-to-one and group sending. No other target is defined.
 */
package com.fenrorex.asmack.imenum;

/**
 * 消息发送类型：单聊、群聊
 */
public enum MsgTypeEnum {
    TYPE_CHAT,
    TYPE_CHATGROUP
}
