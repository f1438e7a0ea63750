/*
 * Drives the library end to end against the local server. Peers send protocol queries to the
 * logged-in user 10001 or to room 20001, and the model itself sends other queries. The tests then
 * read the local database and preferences to check what each handler stored. Helpers look up the
 * room, member counts and users through EntityManager, build JSON content from key/value pairs,
 * and pick the newest stored tip of a query in the room's session. Received stanzas are handled
 * asynchronously, so those checks await a condition, while the model's own sends are checked
 * directly after the call.
 */
package com.fenrorex.asmack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenrorex.asmack.config.AsmackConstance;
import com.fenrorex.asmack.dao.GroupEntityDao;
import com.fenrorex.asmack.dao.GroupMemberEntityDao;
import com.fenrorex.asmack.dao.MessageListEntiryDao;
import com.fenrorex.asmack.dao.UserEntityDao;
import com.fenrorex.asmack.db.ChatEntityDb;
import com.fenrorex.asmack.entity.ChatEntity;
import com.fenrorex.asmack.entity.GroupEntity;
import com.fenrorex.asmack.entity.UserEntity;
import com.fenrorex.asmack.entity.model.IMProtocal;
import com.fenrorex.asmack.imenum.MsgQueryEnum;
import com.fenrorex.asmack.imenum.MsgStateEnum;
import com.fenrorex.asmack.imenum.MsgTypeEnum;
import com.fenrorex.asmack.manager.EntityManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Each message kind, received and sent, reaches its packet and the store; and their rules. */
public class MessageKindsTest extends ConnectedTestBase {
    /**
     * Bare JID of the logged-in account, monoid 10001 at the server domain.
     */
    private static final String ALICE = "10001@localhost";
    /**
     * Room 20001 on the conference subdomain; groupchat stanzas are addressed here.
     */
    private static final String ROOM = "20001@conference.localhost";

    private EntityManager store() {
        return EntityManager.getInstance(app);
    }

    private GroupEntity room() {
        // unique() yields null until the room row for roomid 20001 has been stored.
        return store().getGroupEntityDao().queryBuilder().where(GroupEntityDao.Properties.Roomid.eq("20001")).build().unique();
    }

    private long members(String monoid) {
        // Counts member rows for room 20001 and the given monoid; 0 means that member has no row.
        return store().getGroupMemberEntityDao().queryBuilder().where(GroupMemberEntityDao.Properties.Roomid.eq("20001"),
                GroupMemberEntityDao.Properties.Monoid.eq(monoid)).count();
    }

    private UserEntity user(String monoid) {
        return store().getUserEntityDao().queryBuilder().where(UserEntityDao.Properties.Monoid.eq(monoid)).build().unique();
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        // Arguments alternate key, value. An odd count throws ArrayIndexOutOfBoundsException when
        // it reads the value for the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    private void sendFromAlice(MsgTypeEnum type, MsgQueryEnum query, String to, Object content) {
        // The protocol comes from 10001 and is sent through the model, so the library's send path
        // handles it instead of a peer connection.
        IMProtocal protocal = protocal(query.getQuery(), "10001", content);
        protocal.setToUser(to);
        model.sendPacket(type, protocal);
    }

    private String tipOf(String query) {
        // reduce((a, b) -> b) keeps the last matching row in the order the list returns. get()
        // throws if the room session has no row with that query.
        ChatEntity tip = ChatEntityDb.queryListMessageFromSessionId(app, "20001").stream()
                .filter(e -> e.getQuery().equals(query)).reduce((a, b) -> b).get();
        // The tip text is the sourceDate field of the stored JSON content.
        return JSON.parseObject(tip.getContent()).getString("sourceDate");
    }

    @Test
    public void receivedKindsReachTheirPackets() throws Exception {
        XMPPTCPConnection bob = peer("13800000002", "222222");
        XMPPTCPConnection carol = peer("0044~13800000003", "333333");
        startLibrary();
        model.login("13800000001", "111111");

        // A group card naming room 20001 leads to the room's row, checked below with three members
        // and the name Friends.
        IMProtocal vcard = protocal(MsgQueryEnum.CHAT_VCARD.getQuery(), "10002", json("roomid", "20001"));
        send(bob, ALICE, Message.Type.chat, vcard);
        await("group from the server", () -> room() != null && room().getGroupMembers().size() == 3);
        assertEquals("Friends", room().getRoomName());

        send(bob, ROOM, Message.Type.groupchat, protocal(MsgQueryEnum.UPDATE_ROOM_NAME.getQuery(), "10002", json("roomname", "Trip")));
        send(bob, ROOM, Message.Type.groupchat, protocal(MsgQueryEnum.GROUP_MINE_NICKNAME_CHANGE.getQuery(), "10002", json("groupMemoname", "B.")));
        send(bob, ROOM, Message.Type.groupchat, protocal(MsgQueryEnum.ROOMMASTER_TRAN.getQuery(), "10002", json("monoid", "10001")));
        send(bob, ROOM, Message.Type.groupchat, protocal(MsgQueryEnum.GUIDE_GROUP_OVERDUE.getQuery(), "10002", json()));
        send(carol, ROOM, Message.Type.groupchat, protocal(MsgQueryEnum.CHATGROUP_MEMBER_JOIN.getQuery(), "10003", json("inviter", "10002")));
        send(bob, ALICE, Message.Type.chat, protocal(MsgQueryEnum.SUBSCRIBE.getQuery(), "10002", json()));
        IMProtocal repeal = protocal(MsgQueryEnum.REPEAL.getQuery(), "10002", json());
        // The repeal carries the card's message id, and the assertion below expects that stored
        // row to carry the repeal query afterwards.
        repeal.setMessageId(vcard.getMessageId());
        send(bob, ALICE, Message.Type.chat, repeal);
        send(bob, ROOM, Message.Type.groupchat, protocal(MsgQueryEnum.GROUP_NOTI.getQuery(), "10002", json("roomid", "20001", "noticeStr", "Meet at 9")));
        send(bob, ALICE, Message.Type.chat, protocal(MsgQueryEnum.REFUSE_APPLY_NOTI.getQuery(), "10002", json()));
        // carol's connection sends OUT_MEMBER for monoid 10003 in room 20001.
        send(carol, ROOM, Message.Type.groupchat, protocal(MsgQueryEnum.OUT_MEMBER.getQuery(), "10003", json("roomid", "20001", "monoid", "10003")));
        send(bob, ROOM, Message.Type.groupchat, protocal(MsgQueryEnum.CHATGROUP_MEMBER_OUT.getQuery(), "10002", json("roomid", "20001")));
        send(bob, ROOM, Message.Type.groupchat, protocal(MsgQueryEnum.ROOMMASTER_OPEN_PUSH.getQuery(), "10002", json()));
        send(bob, ALICE, Message.Type.chat, protocal(MsgQueryEnum.OUT_MEMBER_NOTI.getQuery(), "10002", json("roomid", "20001")));
        // The test waits only for the room type to read "101". The assertions after it check the
        // effects of the whole burst.
        await("the last kind", () -> "101".equals(room().getRoomType()));

        assertEquals("Trip", room().getRoomName());
        assertEquals(1, room().getRoomClassify());
        // The join tip names the inviter and the joiner by their nicknames.
        assertEquals("\"Bob\"邀请\"Carol\"加入了群聊", tipOf(MsgQueryEnum.CHATGROUP_MEMBER_JOIN.getQuery()));
        assertEquals(MsgQueryEnum.REPEAL.getQuery(), ChatEntityDb.queryUniqueMessageFromMessageId(app, vcard.getMessageId()).getQuery());
        // The stored room notice is the notice text with an unread/ prefix.
        assertEquals("unread/Meet at 9", app.getSharedPreferences("asmack_sp", 0).getString("room_notice_20001", null));
        // Two of the chat kinds are stored in the notice session, and the first row listed there
        // is in REFUSE state.
        assertEquals(2, ChatEntityDb.queryListMessageFromSessionId(app, AsmackConstance.NOTI_SESSIONID).size());
        assertEquals(MsgStateEnum.REFUSE.getValue(), ChatEntityDb.queryListMessageFromSessionId(app, AsmackConstance.NOTI_SESSIONID).get(0).getMessageState());
        // After the removal kinds, no member rows remain for any of the three monoids.
        assertEquals(0, members("10003"));
        assertEquals(0, members("10002"));
        assertEquals(0, members("10001"));
        // The user row for 10003 outlives its membership and keeps the nickname Carol.
        assertEquals("Carol", user("10003").getNickname());
    }

    /** Bob's group card: the room's info comes from the server (an unknown room's does not). */
    private XMPPTCPConnection loginWithRoom() throws Exception {
        XMPPTCPConnection bob = peer("13800000002", "222222");
        startLibrary();
        model.login("13800000001", "111111");
        // Room 29999 is unknown to the server. Its card is still stored as a message but adds no
        // group row, hence the group count of one below.
        IMProtocal unknown = protocal(MsgQueryEnum.CHAT_VCARD.getQuery(), "10002", json("roomid", "29999"));
        send(bob, ALICE, Message.Type.chat, unknown);
        send(bob, ALICE, Message.Type.chat, protocal(MsgQueryEnum.CHAT_VCARD.getQuery(), "10002", json("roomid", "20001")));
        await("group from the server", () -> room() != null);
        assertEquals(1, store().getGroupEntityDao().count());
        assertNotNull(ChatEntityDb.queryUniqueMessageFromMessageId(app, unknown.getMessageId()));
        return bob;
    }

    @Test
    public void sentKindsReachTheirPackets() throws Exception {
        loginWithRoom();
        // A sent card is stored at once under the receiver's session 10003, with no await.
        sendFromAlice(MsgTypeEnum.TYPE_CHAT, MsgQueryEnum.CHAT_VCARD, "10003", json("roomid", "20001"));
        assertEquals(1, ChatEntityDb.queryListMessageFromSessionId(app, "10003").size());

        // Changing one's own group nickname updates the roomnickname of member 10001 in room
        // 20001.
        sendFromAlice(MsgTypeEnum.TYPE_CHATGROUP, MsgQueryEnum.GROUP_MINE_NICKNAME_CHANGE, "20001", json("groupMemoname", "Al"));
        assertEquals("Al", store().getGroupMemberEntityDao().queryBuilder().where(GroupMemberEntityDao.Properties.Roomid.eq("20001"),
                GroupMemberEntityDao.Properties.Monoid.eq("10001")).build().unique().getRoomnickname());
        sendFromAlice(MsgTypeEnum.TYPE_CHATGROUP, MsgQueryEnum.ROOMMASTER_TRAN, "20001", json("monoid", "10002"));
        // After the owner transfer the room type reads "2", and after leaving it reads "5".
        // Leaving also removes the room's entry from the session list.
        assertEquals("2", room().getRoomType());
        sendFromAlice(MsgTypeEnum.TYPE_CHATGROUP, MsgQueryEnum.CHATGROUP_MEMBER_OUT, "20001", json("roomid", "20001"));
        assertEquals("5", room().getRoomType());
        assertEquals(0, store().getMessageListEntiryDao().queryBuilder().where(MessageListEntiryDao.Properties.SessionId.eq("20001")).count());
    }

    @Test
    public void memberJoinTips() throws Exception {
        XMPPTCPConnection carol = peer("0044~13800000003", "333333");
        loginWithRoom();
        String join = MsgQueryEnum.CHATGROUP_MEMBER_JOIN.getQuery();
        // A join sent by the logged-in user stores a welcome tip that names the room, Friends.
        sendFromAlice(MsgTypeEnum.TYPE_CHATGROUP, MsgQueryEnum.CHATGROUP_MEMBER_JOIN, "20001", json());
        assertEquals("欢迎加入\"Friends\"，快来打个招呼吧", tipOf(join));
        // With inviter 10001 the tip switches to the 你邀请 form checked below.
        send(carol, ROOM, Message.Type.groupchat, protocal(join, "10003", json("inviter", "10001")));
        await("tip", () -> tipOf(join).startsWith("你邀请"));
        assertEquals("你邀请\"Carol\"加入了群聊", tipOf(join));
        // Without an inviter, the tip only says the joiner has joined, and the member count stays
        // at three.
        send(carol, ROOM, Message.Type.groupchat, protocal(join, "10003", json()));
        await("tip", () -> tipOf(join).equals("\"Carol\"已加入群聊"));
        assertEquals(3, room().getGroupMembers().size());
    }

    @Test
    public void followRelationshipRules() throws Exception {
        startLibrary();
        model.login("13800000001", "111111");
        // The first SUBSCRIBE leaves 10002 at CONCERT. Starting from FANS, the same send gives
        // FRIEND.
        sendFromAlice(MsgTypeEnum.TYPE_CHAT, MsgQueryEnum.SUBSCRIBE, "10002", json());
        assertEquals(AsmackConstance.USER_RELASHIP_CONCERT, user("10002").getRelationship());
        setRelationship("10002", AsmackConstance.USER_RELASHIP_FANS);
        sendFromAlice(MsgTypeEnum.TYPE_CHAT, MsgQueryEnum.SUBSCRIBE, "10002", json());
        assertEquals(AsmackConstance.USER_RELASHIP_FRIEND, user("10002").getRelationship());

        setRelationship("10002", AsmackConstance.USER_RELASHIP_FANS);
        // UNSUBSCRIBLE takes FANS to STRANGER, and sent again from STRANGER gives CONCERT.
        sendFromAlice(MsgTypeEnum.TYPE_CHAT, MsgQueryEnum.UNSUBSCRIBLE, "10002", json());
        assertEquals(AsmackConstance.USER_RELASHIP_STRANGER, user("10002").getRelationship());
        sendFromAlice(MsgTypeEnum.TYPE_CHAT, MsgQueryEnum.UNSUBSCRIBLE, "10002", json());
        assertEquals(AsmackConstance.USER_RELASHIP_CONCERT, user("10002").getRelationship());

        // UNSUBSCRIBE takes CONCERT to STRANGER, and sent again from STRANGER gives FANS.
        sendFromAlice(MsgTypeEnum.TYPE_CHAT, MsgQueryEnum.UNSUBSCRIBE, "10002", json());
        assertEquals(AsmackConstance.USER_RELASHIP_STRANGER, user("10002").getRelationship());
        sendFromAlice(MsgTypeEnum.TYPE_CHAT, MsgQueryEnum.UNSUBSCRIBE, "10002", json());
        assertEquals(AsmackConstance.USER_RELASHIP_FANS, user("10002").getRelationship());
    }

    private void setRelationship(String monoid, String relationship) {
        UserEntity user = user(monoid);
        user.setRelationship(relationship);
        // Writes the relationship straight to the row, so the next send starts from that state.
        store().getUserEntityDao().update(user);
    }

    @Test
    public void imagesAreDownloadedAndStoredByPath() throws Exception {
        // A local HTTP server on a free port serves /a.png as three bytes; other paths get the
        // server's default 404 response.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/a.png", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write(new byte[]{1, 2, 3});
            exchange.close();
        });
        http.start();
        try {
            XMPPTCPConnection bob = peer("13800000002", "222222");
            startLibrary();
            model.login("13800000001", "111111");
            String base = "http://127.0.0.1:" + http.getAddress().getPort();
            IMProtocal image = protocal(MsgQueryEnum.CHAT_IMAGE.getQuery(), "10002", json("imageUrl", base + "/a.png"));
            IMProtocal broken = protocal(MsgQueryEnum.CHAT_IMAGE.getQuery(), "10002", json("imageUrl", base + "/missing.png"));
            send(bob, ALICE, Message.Type.chat, broken);
            // A failed download still creates the session list entry. Waiting for that entry makes
            // the broken image be handled before the good one is sent.
            await("list entry of a failed download", () -> store().getMessageListEntiryDao().count() == 1);
            send(bob, ALICE, Message.Type.chat, image);
            // The stored content changes from the URL to a local path once the download finishes,
            // so the test waits until the http: text is gone.
            await("downloaded path", () -> {
                ChatEntity stored = ChatEntityDb.queryUniqueMessageFromMessageId(app, image.getMessageId());
                return stored != null && !stored.getContent().contains("http:");
            });
            File file = new File(JSON.parseObject(ChatEntityDb.queryUniqueMessageFromMessageId(app, image.getMessageId()).getContent()).getString("imageUrl"));
            // The saved file holds exactly the three served bytes.
            assertEquals(3, file.length());
            // The failed image keeps its remote URL in the stored content.
            assertTrue(ChatEntityDb.queryUniqueMessageFromMessageId(app, broken.getMessageId()).getContent().contains("/missing.png"));
        } finally {
            // Runs even when an assertion fails; stop(0) shuts the HTTP server without delay.
            http.stop(0);
        }
    }

    @Test
    public void kindsForRowsNotStoredLocally() throws Exception {
        XMPPTCPConnection bob = peer("13800000002", "222222");
        startLibrary();
        model.login("13800000001", "111111");
        IMProtocal first = protocal(MsgQueryEnum.CHAT_TEXT.getQuery(), "10002", json("sourceDate", "first"));
        send(bob, ALICE, Message.Type.chat, first);
        await("list entry", () -> store().getMessageListEntiryDao().count() == 1);
        // No room, member or user rows are fetched in this test, so each kind that follows meets
        // rows that are not stored locally.
        store().getMessageListEntiryDao().deleteAll(); // the user removes the session from the list
        sendFromAlice(MsgTypeEnum.TYPE_CHAT, MsgQueryEnum.UNSUBSCRIBE, "10003", json());
        sendFromAlice(MsgTypeEnum.TYPE_CHAT, MsgQueryEnum.UNSUBSCRIBLE, "10003", json());
        sendFromAlice(MsgTypeEnum.TYPE_CHATGROUP, MsgQueryEnum.CHATGROUP_MEMBER_OUT, "20001", json("roomid", "20001"));
        sendFromAlice(MsgTypeEnum.TYPE_CHATGROUP, MsgQueryEnum.ROOMMASTER_TRAN, "20001", json("monoid", "10002"));

        send(bob, ROOM, Message.Type.groupchat, protocal(MsgQueryEnum.UPDATE_ROOM_NAME.getQuery(), "10002", json("roomname", "Trip")));
        send(bob, ROOM, Message.Type.groupchat, protocal(MsgQueryEnum.GUIDE_GROUP_OVERDUE.getQuery(), "10002", json()));
        send(bob, ROOM, Message.Type.groupchat, protocal(MsgQueryEnum.ROOMMASTER_TRAN.getQuery(), "10002", json("monoid", "10001")));
        send(bob, ROOM, Message.Type.groupchat, protocal(MsgQueryEnum.GROUP_MINE_NICKNAME_CHANGE.getQuery(), "10002", json("groupMemoname", "B.")));
        send(bob, ROOM, Message.Type.groupchat, protocal(MsgQueryEnum.CHATGROUP_MEMBER_OUT.getQuery(), "10002", json("roomid", "20001")));
        send(bob, ROOM, Message.Type.groupchat, protocal(MsgQueryEnum.OUT_MEMBER.getQuery(), "10002", json("roomid", "20001", "monoid", "10002")));
        IMProtocal repeal = protocal(MsgQueryEnum.REPEAL.getQuery(), "10002", json());
        repeal.setMessageId(first.getMessageId());
        send(bob, ALICE, Message.Type.chat, repeal);
        // a repeal for a message that is no longer stored
        send(bob, ALICE, Message.Type.chat, protocal(MsgQueryEnum.REPEAL.getQuery(), "10002", json()));
        IMProtocal last = protocal(MsgQueryEnum.CHAT_TEXT.getQuery(), "10002", json("sourceDate", "last"));
        send(bob, ALICE, Message.Type.chat, last);
        // The test takes the stored last text as the point after which the earlier stanzas from
        // bob have been handled.
        await("the last message", () -> ChatEntityDb.queryUniqueMessageFromMessageId(app, last.getMessageId()) != null);

        // Four rows end up in session 20001, and the room gets exactly one list entry again.
        assertEquals(4, ChatEntityDb.queryListMessageFromSessionId(app, "20001").size());
        assertEquals(1, store().getMessageListEntiryDao().queryBuilder().where(MessageListEntiryDao.Properties.SessionId.eq("20001")).count());
        // The log must hold no line starting with "dispatch message" for any of these kinds.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.startsWith("dispatch message")));
    }
}
