/*
 * Routes message JSON to a handler chosen by its query string, then tells the Observable
 * observers. The constructor fills a query-to-handler map once. dispatch parses the body, sets the
 * peer id when a sender is given, runs the matching handler with this instance's direction flag,
 * and notifies. A subclass fixes the direction through the constructor flag and then calls
 * dispatch.
 */
package com.fenrorex.asmack.listener;

import com.alibaba.fastjson.JSON;
import com.fenrorex.asmack.entity.model.IMProtocal;
import com.fenrorex.asmack.imenum.MsgQueryEnum;
import com.fenrorex.asmack.packets.GroupMasterTranMessagePacket;
import com.fenrorex.asmack.packets.GroupMenonameChangeMessagePacket;
import com.fenrorex.asmack.packets.GroupNotiMessagePacket;
import com.fenrorex.asmack.packets.GuideGroupOverdueMessagePacket;
import com.fenrorex.asmack.packets.ImageMessagePacket;
import com.fenrorex.asmack.packets.MemberOutGroupMessagePacket;
import com.fenrorex.asmack.packets.MessagePacket;
import com.fenrorex.asmack.packets.OutMemberMessagePacket;
import com.fenrorex.asmack.packets.OutMemberNotiPacket;
import com.fenrorex.asmack.packets.RefuseApplyNotiMessagePacket;
import com.fenrorex.asmack.packets.RepealMessagePacket;
import com.fenrorex.asmack.packets.RoommasterClosePushPacket;
import com.fenrorex.asmack.packets.RoommasterOpenPushPacket;
import com.fenrorex.asmack.packets.SubscriePacket;
import com.fenrorex.asmack.packets.TextMessagePacket;
import com.fenrorex.asmack.packets.TipsMessagePacket;
import com.fenrorex.asmack.packets.UnSubscriblePacket;
import com.fenrorex.asmack.packets.UnSubsribedPacket;
import com.fenrorex.asmack.packets.UpdateRoomNamePacket;
import com.fenrorex.asmack.packets.VcardMessagePacket;
import com.fenrorex.asmack.utils.ALogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * 按 query 把消息交给对应的 MessagePacket 处理（入库），处理完通知观察者；
 * 图片消息在下载完成后由 ImageMessagePacket 通知。
 */
abstract class MessageDispatcher extends Observable {

    /**
     * One handler can serve several keys; the text handler takes four. A later put for the same
     * key replaces the earlier handler.
     */
    private final Map<String, MessagePacket> mPackets = new HashMap<>();
    /**
     * Fixed per instance and passed to every handler call, so one dispatcher handles only one
     * direction.
     */
    private final boolean mIsReceive;

    MessageDispatcher(boolean isReceive) {
        mIsReceive = isReceive;
        // The audio queries go to the text handler as well, so CHAT_AUDIO and CHATGROUP_AUDIO are
        // processed exactly like text.
        put(new TextMessagePacket(), MsgQueryEnum.CHAT_TEXT, MsgQueryEnum.CHATGROUP_TEXT,
                MsgQueryEnum.CHAT_AUDIO, MsgQueryEnum.CHATGROUP_AUDIO);
        put(new VcardMessagePacket(), MsgQueryEnum.CHAT_VCARD);
        put(new SubscriePacket(), MsgQueryEnum.SUBSCRIBE);
        put(new UnSubscriblePacket(), MsgQueryEnum.UNSUBSCRIBLE);
        put(new UnSubsribedPacket(), MsgQueryEnum.UNSUBSCRIBE);
        put(new MemberOutGroupMessagePacket(), MsgQueryEnum.CHATGROUP_MEMBER_OUT);
        put(new GroupMenonameChangeMessagePacket(), MsgQueryEnum.GROUP_MINE_NICKNAME_CHANGE);
        put(new GroupMasterTranMessagePacket(), MsgQueryEnum.ROOMMASTER_TRAN);
        put(new TipsMessagePacket(), MsgQueryEnum.CHATGROUP_MEMBER_JOIN);
        put(new UpdateRoomNamePacket(), MsgQueryEnum.UPDATE_ROOM_NAME);
        put(new RepealMessagePacket(), MsgQueryEnum.REPEAL);
        put(new GroupNotiMessagePacket(), MsgQueryEnum.GROUP_NOTI);
        put(new GuideGroupOverdueMessagePacket(), MsgQueryEnum.GUIDE_GROUP_OVERDUE);
        put(new OutMemberMessagePacket(), MsgQueryEnum.OUT_MEMBER);
        put(new OutMemberNotiPacket(), MsgQueryEnum.OUT_MEMBER_NOTI);
        put(new RefuseApplyNotiMessagePacket(), MsgQueryEnum.REFUSE_APPLY_NOTI);
        put(new RoommasterOpenPushPacket(), MsgQueryEnum.ROOMMASTER_OPEN_PUSH);
        put(new RoommasterClosePushPacket(), MsgQueryEnum.ROOMMASTER_CLOSE_PUSH);
    }

    /**
     * Package-private, so subclasses in this package can add or replace mappings after this
     * constructor has run.
     */
    void put(MessagePacket packet, MsgQueryEnum... queries) {
        for (MsgQueryEnum query : queries) {
            mPackets.put(query.getQuery(), packet);
        }
    }

    /**
     * 消息体解析成 IMProtocal；from 不为空时（接收）toUser 取发送方（或群）id
     */
    void dispatch(String bodyJson, String from) {
        try {
            IMProtocal imProtocal = JSON.parseObject(bodyJson, IMProtocal.class);
            if (from != null) {
                imProtocal.setToUser(from.split("@")[0]);
            }
            // An unknown query yields null and no handler runs, but observers are still notified
            // below.
            MessagePacket packet = mPackets.get(imProtocal.getQuery());
            if (packet != null) {
                packet.processPacket(imProtocal, mIsReceive);
            }
            // Only ImageMessagePacket skips notification here. Every other outcome, including
            // having no handler, notifies at once.
            if (!(packet instanceof ImageMessagePacket)) {
                notifyObservers(imProtocal);
            }
        } catch (RuntimeException e) {
            // Any runtime failure is logged and swallowed, for example malformed JSON, a null body
            // that leaves imProtocal null, or a handler exception. If the handler throws,
            // observers are not notified.
            ALogUtil.E("dispatch message --->" + e);
        }
    }

    /**
     * Observable delivers only after setChanged is called. Without this step,
     * super.notifyObservers would do nothing.
     */
    public void notifyObservers(IMProtocal imProtocal) {
        setChanged();
        super.notifyObservers(imProtocal);
    }
}
