/*
 * Base class for tests that run the library against a live in-process XMPP server on a free port,
 * loaded from the sample data file with TLS settings taken from system properties. startLibrary
 * follows the host's order: init, start and bind the service, construct a Recorder, then drain the
 * main looper. Peers are ordinary Smack TCP connections that are kept for teardown. The Recorder
 * queues every protocol the model reports as sent or received.
 */
package com.fenrorex.asmack;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.fenrorex.asmack.config.AsmackConfig;
import com.fenrorex.asmack.entity.model.IMProtocal;
import com.fenrorex.asmack.service.MessageModel;
import com.fenrorex.asmack.service.XmppMessageService;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import imserver.ImServer;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the server stand-in in-process with the sample data, and the library as an app starts it.
 * Peers are plain Smack connections.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ConnectedTestBase {
    /**
     * The server, the library config and the peers all share this domain, and JIDs such as
     * 10001@localhost rely on it.
     */
    protected static final String DOMAIN = "localhost";
    protected ImServer server;
    protected int port;
    protected Application app;
    protected Recorder model;
    protected XmppMessageService service;
    private final List<XMPPTCPConnection> peers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        String data = new String(Files.readAllBytes(Paths.get("stubs/sample-data.json")), StandardCharsets.UTF_8);
        server = new ImServer(data, System.getProperty("tls.keystore"), System.getProperty("tls.password"), DOMAIN);
        // start(0) returns the port actually bound, which configure and peer then use.
        port = server.start(0);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopAll() throws Exception {
        // model is null when a test never started the library, so only a started library is
        // closed.
        if (model != null) {
            model.closeXmppConnect();
        }
        for (XMPPTCPConnection peer : peers) {
            peer.disconnect();
        }
        // The pause gives the disconnects time to reach the server before it stops.
        Thread.sleep(200);
        server.stop();
    }

    /** AsmackConfig.init, then the host starts and binds the service for a new MessageModel. */
    protected Recorder startLibrary() {
        configure();
        service = AsmackHost.startService(app);
        model = new Recorder(app);
        // Runs the posted binding callbacks, so the new model is connected before the test uses
        // it.
        AsmackHost.idle();
        return model;
    }

    protected void configure() {
        // Points the library at the local server with the resource Pen, which keeps its full JID
        // apart from peers that log in with resource Peer.
        AsmackConfig.build().serverHost("localhost").serverPort(port).serverName(DOMAIN)
                .loginResource("Pen").init(app);
    }

    protected XMPPTCPConnection peer(String account, String psw) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("localhost", port, DOMAIN);
        // TLS is required, so connecting depends on the server having started with the keystore
        // from the system properties.
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        XMPPTCPConnection connection = new XMPPTCPConnection(config);
        connection.connect();
        // The username is the account with a Peer# prefix, and the resource is Peer.
        connection.login("Peer#" + account, psw, "Peer");
        peers.add(connection);
        return connection;
    }

    protected static PacketCollector inbox(XMPPTCPConnection connection) {
        // Collects every Message stanza this connection receives from now on, whatever its type.
        return connection.createPacketCollector(new PacketTypeFilter(Message.class));
    }

    /** A message from the peer to a user (chat) or room (groupchat), the body an IMProtocal. */
    protected static void send(XMPPTCPConnection peer, String to, Message.Type type, IMProtocal protocal) throws Exception {
        Message message = new Message(to, type);
        // The body is the protocol serialized by fastjson, the same text the library's message
        // listeners dispatch on.
        message.setBody(JSON.toJSONString(protocal));
        peer.sendPacket(message);
    }

    protected static IMProtocal protocal(String query, String from, Object content) {
        IMProtocal protocal = new IMProtocal(query, query, from, content);
        // nanoTime gives a new id on each call. Tests that need two protocols to match set the id
        // explicitly.
        protocal.setMessageId(System.nanoTime());
        return protocal;
    }

    protected static void await(String what, Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms for up to 20 seconds. A null or false result means not yet, and a
        // timeout fails the test with a message naming what was awaited.
        long end = System.currentTimeMillis() + 20000;
        while (!Boolean.TRUE.equals(condition.call())) {
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * Records the model's callbacks instead of acting on them; tests read the queues or call
     * nextReceived.
     */
    public static class Recorder extends MessageModel {
        public final BlockingQueue<IMProtocal> sent = new LinkedBlockingQueue<>();
        public final BlockingQueue<IMProtocal> received = new LinkedBlockingQueue<>();

        Recorder(Application app) {
            super(app);
        }

        public boolean isBound() {
            // Exposes the inherited isServiceOk flag to tests.
            return isServiceOk;
        }

        public IMProtocal nextReceived() throws InterruptedException {
            // Returns null if nothing arrives within 20 seconds, rather than throwing.
            return received.poll(20, TimeUnit.SECONDS);
        }

        @Override
        public void onSendMessage(int code, IMProtocal protocal) {
            // Only the protocol is queued; the code argument is dropped.
            sent.add(protocal);
        }

        @Override
        public void onRecerveMessage(int code, IMProtocal protocal) {
            received.add(protocal);
        }
    }
}
