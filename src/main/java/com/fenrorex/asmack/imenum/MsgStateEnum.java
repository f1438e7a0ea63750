package com.fenrorex.asmack.imenum;

/**
 * 消息状态，getValue() 是存进 ChatEntity.messageState 的值
 */
public enum MsgStateEnum {
    SUCCESS(1),  //发送成功
    REFUSE(2);   //已拒绝

    private final int value;

    MsgStateEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
