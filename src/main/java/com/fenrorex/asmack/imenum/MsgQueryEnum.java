/*
 * Maps each message kind to the query string carried inside a message, which MessageDispatcher
 * uses as its lookup key. Single-chat and group variants are separate constants with distinct
 * strings.
 */
package com.fenrorex.asmack.imenum;

/**
 * 消息种类，getQuery() 是 IMProtocal.query 里的字符串
 */
public enum MsgQueryEnum {
    CHAT_TEXT("chat_text"),
    CHATGROUP_TEXT("chatgroup_text"),
    CHAT_AUDIO("chat_audio"),
    CHATGROUP_AUDIO("chatgroup_audio"),
    CHAT_IMAGE("chat_image"),
    CHATGROUP_IMAGE("chatgroup_image"),
    CHAT_VCARD("chat_vcard"),                            //群名片邀请
    SUBSCRIBE("subscribe"),                              //关注
    /**
     * UNSUBSCRIBLE and UNSUBSCRIBE differ by one letter and carry different strings. Lookup is
     * exact, so each reaches its own handler.
     */
    UNSUBSCRIBLE("unsubscrible"),                        //取消关注
    UNSUBSCRIBE("unsubscribe"),                          //被取消关注
    CHATGROUP_MEMBER_OUT("chatgroup_member_out"),        //成员退群
    GROUP_MINE_NICKNAME_CHANGE("group_mine_nickname_change"), //修改群昵称
    ROOMMASTER_TRAN("roommaster_tran"),                  //群主转让
    CONFLICT("conflict"),                                //账号冲突
    CHATGROUP_MEMBER_JOIN("chatgroup_member_join"),      //成员加群
    UPDATE_ROOM_NAME("update_room_name"),                //修改群名称
    REPEAL("repeal"),                                    //撤回
    GROUP_NOTI("group_noti"),                            //群公告
    GUIDE_GROUP_OVERDUE("guide_group_overdue"),          //导游群过期
    /**
     * OUT_MEMBER and CHATGROUP_MEMBER_OUT are distinct strings and are mapped to different
     * packets.
     */
    OUT_MEMBER("out_member"),                            //成员退出群聊
    OUT_MEMBER_NOTI("out_member_noti"),                  //被移出群聊
    REFUSE_APPLY_NOTI("refuse_apply_noti"),              //拒绝好友请求
    ROOMMASTER_OPEN_PUSH("roommaster_open_push"),        //群主开启推送
    ROOMMASTER_CLOSE_PUSH("roommaster_close_push");      //群主关闭推送

    /**
     * Matched exactly, including case, when a message is dispatched. Changing a string means
     * messages still carrying the old one find no handler.
     */
    private final String query;

    MsgQueryEnum(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
