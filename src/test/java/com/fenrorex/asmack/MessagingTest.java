package com.fenrorex.asmack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrorex.asmack.api.AsmackApi;
import com.fenrorex.asmack.dao.UserEntityDao;
import com.fenrorex.asmack.db.ChatEntityDb;
import com.fenrorex.asmack.entity.iq.CommomProvider;
import com.fenrorex.asmack.entity.model.IMProtocal;
import com.fenrorex.asmack.entity.msgbean.TextMessageBean;
import com.fenrorex.asmack.imenum.LoginStateEnum;
import com.fenrorex.asmack.imenum.MsgQueryEnum;
import com.fenrorex.asmack.imenum.MsgTypeEnum;
import com.fenrorex.asmack.manager.EntityManager;
import com.fenrorex.asmack.utils.ALoginResUtil;
import com.fenrorex.asmack.utils.ASpUtil;

import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;

/** Start, bind, log in, send, receive, offline, close, reconnect. */
public class MessagingTest extends ConnectedTestBase {

    private static TextMessageBean text(String text) {
        TextMessageBean bean = new TextMessageBean();
        bean.setSourceDate(text);
        return bean;
    }

    private IMProtocal sendText(MsgTypeEnum type, MsgQueryEnum query, String to, String text) {
        IMProtocal protocal = protocal(query.getQuery(), "10001", text(text));
        protocal.setToUser(to);
        model.sendPacket(type, protocal);
        return protocal;
    }

    @Test
    public void configuredServiceLogsInAndKeepsUserInfo() {
        startLibrary();
        assertTrue(model.isBound());
        assertEquals(LoginStateEnum.SUCCESS, model.login("13800000001", "111111"));
        assertEquals("10001", ALoginResUtil.getLoginRes().monoid);
        assertEquals("Alice", ASpUtil.getLoginRes(app).nickname);
        assertEquals("Pen", ASpUtil.getLoginRes(app).loginResource);
        assertTrue(ASpUtil.getHasLogin(app));
    }

    @Test
    public void loginOutcomes() {
        startLibrary();
        assertEquals(LoginStateEnum.ACCOUNTERROR, model.login("13899999999", "111111"));
        assertEquals(LoginStateEnum.PSWERROR, model.login("13800000001", "wrong"));
        assertEquals(LoginStateEnum.SUCCESS, model.login("0044~13800000003", "333333"));
        server.stop();
        assertEquals(LoginStateEnum.AUTHERROR, model.login("13800000001", "111111"));
    }

    @Test
    public void sendsChatAndGroupMessages() throws Exception {
        PacketCollector bob = inbox(peer("13800000002", "222222"));
        startLibrary();
        model.login("13800000001", "111111");

        IMProtocal chat = sendText(MsgTypeEnum.TYPE_CHAT, MsgQueryEnum.CHAT_TEXT, "10002", "hi bob");
        Message delivered = (Message) bob.nextResult(10000);
        assertEquals("10001@localhost/Pen", delivered.getFrom());
        assertTrue(delivered.getBody().contains("hi bob"));
        assertEquals(chat.getMessageId(), model.sent.poll().getMessageId());
        assertEquals(1, ChatEntityDb.queryListMessageFromSessionId(app, "10002").size());

        sendText(MsgTypeEnum.TYPE_CHATGROUP, MsgQueryEnum.CHATGROUP_TEXT, "20001", "hi room");
        delivered = (Message) bob.nextResult(10000);
        assertEquals(Message.Type.groupchat, delivered.getType());
        assertEquals("20001@conference.localhost/10001", delivered.getFrom());
        assertEquals(1, ChatEntityDb.queryListMessageFromSessionId(app, "20001").size());
    }

    @Test
    public void receivesAndStoresMessages() throws Exception {
        XMPPTCPConnection bob = peer("13800000002", "222222");
        startLibrary();
        model.login("13800000001", "111111");

        send(bob, "10001@localhost", Message.Type.chat, protocal(MsgQueryEnum.CHAT_TEXT.getQuery(), "10002", text("hi alice")));
        IMProtocal received = model.nextReceived();
        assertEquals("10002", received.getToUser());
        await("stored message", () -> ChatEntityDb.getHistoryMessage(app, "10002").size() == 1);
        await("sender's profile", () -> EntityManager.getInstance(app).getUserEntityDao().queryBuilder()
                .where(UserEntityDao.Properties.Monoid.eq("10002")).count() == 1);
    }

    @Test
    public void offlineMessagesArriveAtNextLogin() throws Exception {
        send(peer("13800000002", "222222"), "10001@localhost", Message.Type.chat,
                protocal(MsgQueryEnum.CHAT_TEXT.getQuery(), "10002", text("while you were away")));
        Thread.sleep(300);
        startLibrary();
        model.login("13800000001", "111111");
        assertEquals("10002", model.nextReceived().getToUser());
    }

    @Test
    public void closeEndsTheSession() throws Exception {
        XMPPTCPConnection bob = peer("13800000002", "222222");
        startLibrary();
        model.login("13800000001", "111111");
        model.closeXmppConnect();
        Thread.sleep(1000);
        // a send after the close is dropped, not a crash
        sendText(MsgTypeEnum.TYPE_CHAT, MsgQueryEnum.CHAT_TEXT, "10002", "after close");
        send(bob, "10001@localhost", Message.Type.chat, protocal(MsgQueryEnum.CHAT_TEXT.getQuery(), "10002", text("closed?")));
        Thread.sleep(500);
        assertNull(model.received.poll());
    }

    /** The peer writes to a user every two seconds until the library hands one of its messages on. */
    private IMProtocal untilReceived(XMPPTCPConnection peer, String from, String to) throws Exception {
        long end = System.currentTimeMillis() + 40000;
        IMProtocal received = null;
        while (received == null && System.currentTimeMillis() < end) {
            send(peer, to + "@localhost", Message.Type.chat, protocal(MsgQueryEnum.CHAT_TEXT.getQuery(), from, text("back?")));
            received = model.received.poll(2, TimeUnit.SECONDS);
        }
        return received;
    }

    @Test
    public void reconnectsAfterADroppedConnection() throws Exception {
        startLibrary();
        model.login("13800000001", "111111");
        server.stop();
        server.start(port);
        // Smack's reconnection waits 5 to 15 seconds before it logs in again
        assertNotNull(untilReceived(peer("13800000002", "222222"), "10002", "10001"));
    }

    @Test
    public void serviceStartedWithAStoredLoginLogsInAgain() throws Exception {
        startLibrary();
        model.login("13800000001", "111111");
        model.closeXmppConnect();

        startLibrary();
        IMProtocal received = untilReceived(peer("13800000002", "222222"), "10002", "10001");
        assertNotNull(received);
        assertEquals("10002", received.getToUser());
    }

    @Test
    public void serviceStartedAfterALoginWithoutUserInfoLogsInAgain() throws Exception {
        startLibrary();
        Class.forName(AsmackApi.class.getName()); // registers its providers
        // the server finds no user info for the account: no answer is parsed
        ProviderManager.removeIQProvider("searchuserinfo", "com:fenrorex:im");
        try {
            assertEquals(LoginStateEnum.SUCCESS, model.login("13800000002", "222222"));
        } finally {
            ProviderManager.addIQProvider("searchuserinfo", "com:fenrorex:im", new CommomProvider("searchuserinfo", "com:fenrorex:im"));
        }
        model.closeXmppConnect();

        startLibrary();
        assertNotNull(untilReceived(peer("13800000001", "111111"), "10001", "10002"));
    }

    @Test
    public void startingTheServiceAgainKeepsOneSession() throws Exception {
        XMPPTCPConnection bob = peer("13800000002", "222222");
        startLibrary();
        model.login("13800000001", "111111");
        configure();
        service.onStartCommand(AsmackHost.lastStartedIntent(app), 0, 2);
        // a second connection would log in once the service's retry thread has waited 5 seconds
        Thread.sleep(8000);
        send(bob, "10001@localhost", Message.Type.chat, protocal(MsgQueryEnum.CHAT_TEXT.getQuery(), "10002", text("once")));
        assertNotNull(model.nextReceived());
        assertNull(model.received.poll(1, TimeUnit.SECONDS));
    }
}
