/*
 * Keeps one XMPP TCP connection for the app and exposes login, sending and callback registration
 * through a binder. Login drops any old connection, builds and connects a new one, authenticates
 * and announces availability. It then fetches user info and stores the credentials, so a
 * background retry thread can log in again after the link drops. connectServer attaches
 * interceptors and listeners for outgoing and incoming Message and Presence packets; the inner
 * message listeners parse JSON bodies into IMProtocal and pass them to every registered callback.
 * mConnection is the shared state: null means no session, and non-null but disconnected is the
 * condition the retry thread waits on.
 */
package com.fenrorex.asmack.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fenrorex.asmack.api.AsmackApi;
import com.fenrorex.asmack.config.AsmackConfig;
import com.fenrorex.asmack.config.AsmackConstance;
import com.fenrorex.asmack.entity.model.IMProtocal;
import com.fenrorex.asmack.entity.model.LoginRes;
import com.fenrorex.asmack.entity.model.UserInfoResp;
import com.fenrorex.asmack.imenum.LoginStateEnum;
import com.fenrorex.asmack.imenum.MsgQueryEnum;
import com.fenrorex.asmack.imenum.MsgTypeEnum;
import com.fenrorex.asmack.listener.XmppConnectListener;
import com.fenrorex.asmack.listener.XmppReceivePresenceListener;
import com.fenrorex.asmack.listener.XmppSendPresenceListener;
import com.fenrorex.asmack.utils.AEmptyUtils;
import com.fenrorex.asmack.utils.ALogUtil;
import com.fenrorex.asmack.utils.ALoginResUtil;
import com.fenrorex.asmack.utils.ASpUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.harmony.javax.security.sasl.SaslException;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketInterceptor;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.ping.PingManager;

/**
 * Started sticky and bound; every binder instance works on the same fields of this one service
 * object.
 */
public class XmppMessageService extends Service {

    /**
     * Created by initConnect and set to null by closeConnectServer; isReconnectionAllowed reads
     * it, so setting it to null is what stops the retry loop.
     */
    private XMPPTCPConnection mConnection;
    /**
     * At most one live retry thread at a time; reconnect returns early while this one is alive.
     */
    private Thread mReconnectionThread;
    /**
     * A copy-on-write list lets binder callers add or remove callbacks while packet threads
     * iterate it, without a ConcurrentModificationException.
     */
    private List<IMessageCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private AsmackConfig mConfig;

    /**
     * In seconds, passed to PingManager.setPingInterval in connectServer.
     */
    private final int HEARTBEAT_INTERVAL = 30; //心跳包间隔时间
    /**
     * In milliseconds (60 * 1000 = 60000), used as the packet reply timeout.
     */
    private final long HEARTBEAT_TIMEOUT = 60 * 1000L; //心跳超时时间
    /**
     * These listener fields are replaced by initConnect; closeConnectServer must pass these same
     * instances to the remove calls.
     */
    private XmppConnectListener mXmppConnectListener;
    private XmppSendMessageListener mXmppSendMessageListener;
    private XmppReceiveMessageListener mXmppReceiveMessageListener;
    private XmppSendPresenceListener mXmppSendPresenceListener;
    private XmppReceivePresenceListener mXmppReceivePresenceListener;
    // 按消息种类入库的监听（listener 包），和上面的内部监听类同名
    private com.fenrorex.asmack.listener.XmppSendMessageListener mPacketSendListener;
    private com.fenrorex.asmack.listener.XmppReceiveMessageListener mPacketReceiveListener;


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The config comes from the ASMACK_CONFIG_DATE Serializable inside the INTENT_DATE bundle
        // when one is present.
        if (null != intent && null != intent.getBundleExtra(AsmackConstance.INTENT_DATE)) {
            Bundle bundleExtra = intent.getBundleExtra(AsmackConstance.INTENT_DATE);
            // The bundle was checked non-null above, so only the key lookup can come back empty
            // here.
            mConfig = (AsmackConfig) bundleExtra.getSerializable(AsmackConstance.ASMACK_CONFIG_DATE);
        } else {
            // Used whenever no bundle arrives, which includes a sticky restart, where Android
            // delivers a null intent.
            mConfig = AsmackConfig.build().serverHost("xmpp.example")
                    .serverPort(5222)
                    .serverName("chat.example")
                    .loginResource("Pen");
        }

        // Reconnection starts here only if an earlier login succeeded. A connection that this
        // service already has is kept; reconnect starts its retry thread only while it is down.
        if (ASpUtil.getHasLogin(getApplicationContext())) {
            // A new connection is built only when none exists, so a restart does not replace a
            // live one.
            if (null == mConnection)
                initConnect();
            reconnect();
        }

        // START_STICKY makes the system recreate the service after it is killed, which leads back
        // here with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder object, but all of them delegate to this service.
        return new MyMessageServie();
    }

    /**
     * 接口实现
     */
    public class MyMessageServie extends Binder implements IMessageService {

        @Override
        public void addMessageCallback(IMessageCallback callback) {
            // Nulls are ignored; the same callback can be added twice, and it is then called twice
            // for each event.
            if (null != callback)
                mCallbacks.add(callback);
        }

        @Override
        public void removeMessageCallback(IMessageCallback callback) {
            // List.remove drops only the first matching entry.
            if (null != callback)
                mCallbacks.remove(callback);
        }

        @Override
        public LoginStateEnum login(String account, String psw) {
            // Runs synchronously on the caller's thread, blocking until connect and login finish.
            return XmppMessageService.this.login(account, psw);
        }

        @Override
        public void sendPacket(MsgTypeEnum type, IMProtocal protocal) {
            XmppMessageService.this.sendPacket(type, protocal);
        }

        @Override
        public void closeXmppConnect() {
            // Closes on a new thread and returns at once, so the connection may still be open when
            // this call returns.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    closeConnectServer();
                }
            }).start();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Closed as the binder's close does it, off the main thread; this also ends the retry loop.
        new MyMessageServie().closeXmppConnect();
        // The close has only been started at this point; it finishes on its own thread.
        super.onDestroy();
    }

    /**
     * 初始化链接
     */
    private void initConnect() {

        // Builds a fresh connection and fresh listener objects without connecting; any previous
        // mConnection reference is overwritten.
        ConnectionConfiguration config = new ConnectionConfiguration(mConfig.getServerHost(),
                mConfig.getServerPort(), mConfig.getServerName());

        // Enables Smack's packet debugger for this connection.
        config.setDebuggerEnabled(true);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);  //要求TLS加密传输
        config.setReconnectionAllowed(true);    //自动重连
        config.setSendPresence(true);
        // Only constructed here; nothing goes over the network until connectServer calls connect.
        mConnection = new XMPPTCPConnection(config);

        // New listener instances each time, matching the new connection.
        mXmppConnectListener = new XmppConnectListener();
        mXmppSendMessageListener = new XmppSendMessageListener();
        mXmppReceiveMessageListener = new XmppReceiveMessageListener();
        mXmppSendPresenceListener = new XmppSendPresenceListener();
        mXmppReceivePresenceListener = new XmppReceivePresenceListener();
        mPacketSendListener = new com.fenrorex.asmack.listener.XmppSendMessageListener();
        mPacketReceiveListener = new com.fenrorex.asmack.listener.XmppReceiveMessageListener();

    }

    /**
     * 链接服务器
     */
    private boolean connectServer() {

        try {
            ALogUtil.I("IPAddress,xmpp SERVER_HOST = " + mConfig.getServerHost() + " SERVER_PORT = " +
                    mConfig.getServerPort());

            // With no connection object, no attempt is made and the caller sees false.
            if (null == mConnection)
                return false;

            // connect throws on failure; the listeners below are attached only after it succeeds,
            // so a failed connect leaves none registered.
            mConnection.connect();

            // Replies not received within 60000 ms make the waiting call fail.
            mConnection.setPacketReplyTimeout(HEARTBEAT_TIMEOUT);

            PingManager pingManager = PingManager.getInstanceFor(mConnection);
            // Sends a ping every 30 seconds to keep the link alive.
            pingManager.setPingInterval(HEARTBEAT_INTERVAL);

            //添加链接监听
            mConnection.addConnectionListener(mXmppConnectListener);

            //处理发送的消息包
            mConnection.addPacketInterceptor(mXmppSendMessageListener, new PacketTypeFilter(Message.class));
            // Both interceptors run on every outgoing Message; the inner one notifies callbacks.
            mConnection.addPacketInterceptor(mPacketSendListener, new PacketTypeFilter(Message.class));

            //处理接收的消息包
            mConnection.addPacketListener(mXmppReceiveMessageListener, new PacketTypeFilter(Message.class));
            // Both listeners run on every incoming Message packet.
            mConnection.addPacketListener(mPacketReceiveListener, new PacketTypeFilter(Message.class));

            //处理发送的presence包
            mConnection.addPacketInterceptor(mXmppSendPresenceListener, new PacketTypeFilter(Presence.class));

            //处理接收的presence包
            mConnection.addPacketListener(mXmppReceivePresenceListener, new PacketTypeFilter(Presence.class));

            // True only once the connect and every registration have succeeded.
            return true;
        } catch (XMPPException xe) {
            // Any failure yields false; the retry loop treats false as a reason to try again after
            // its delay.
            Log.e("xmpp", "connectServer: --xe--->" + xe.toString());
            xe.printStackTrace();
        } catch (Exception e) {
            Log.e("xmpp", "connectServer: ----e->" + e.toString());
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 断开服务
     */
    private void closeConnectServer() {

        // A null connection means nothing to close, so repeated calls are harmless.
        if (mConnection != null) {
            try {
                //移除链接监听
                mConnection.removeConnectionListener(mXmppConnectListener);
                //移除发送的消息包监听
                mConnection.removePacketInterceptor(mXmppSendMessageListener);
                mConnection.removePacketInterceptor(mPacketSendListener);
                //移除接收的消息包监听
                mConnection.removePacketListener(mXmppReceiveMessageListener);
                mConnection.removePacketListener(mPacketReceiveListener);
                //移除发送的presence包监听
                mConnection.removePacketInterceptor(mXmppSendPresenceListener);
                //移除接收的presence包监听
                mConnection.removePacketListener(mXmppReceivePresenceListener);

                // Listeners are removed before disconnect so no callbacks fire during teardown.
                mConnection.disconnect();
            } catch (Exception e) {
                ALogUtil.E("dev,disconnection asmack --->" + e.getMessage());
                e.printStackTrace();
            } finally {
                // Cleared even when removal or disconnect throws, so isReconnectionAllowed turns
                // false and the retry loop exits at its next check.
                mConnection = null;
            }

            ALogUtil.sf("xmpp close connection");
        }
    }

    /**
     * 自动重连
     */

    private synchronized void reconnect() {
        Log.d("xmpp", "reconnect: ---" + isReconnectionAllowed());
        // Retries only when a connection object exists but is not connected.
        if (isReconnectionAllowed()) {
            // An already running retry thread is reused rather than starting a second one.
            if (mReconnectionThread != null && mReconnectionThread.isAlive()) {
                return;
            }
            mReconnectionThread = new Thread() {
                // Fixed wait of 5 seconds between attempts.
                private int timeDelay() {
                    return 5;
                }

                @Override
                public void run() {

                    // The loop ends once the connection is connected again or mConnection has been
                    // set to null.
                    while (isReconnectionAllowed()) {
                        // -- 间隔重连
                        int remainingSeconds = timeDelay();
                        // Counting down one second at a time lets a close stop the wait within
                        // about a second. An interrupt skips the decrement, so that second is
                        // waited again.
                        while (isReconnectionAllowed() && remainingSeconds > 0) {
                            try {
                                Thread.sleep(1000);
                                remainingSeconds--;
                                Log.i("xmpp", "reconnect: " + remainingSeconds);
                            } catch (InterruptedException e1) {
                                ALogUtil.W("Sleeping thread interrupted");
                            }
                        }
                        try {
                            if (isReconnectionAllowed()) {
                                // Reconnects the existing connection object and registers its
                                // listeners again.
                                boolean reconnectResult = connectServer();
                                if (reconnectResult) {
                                    // The credentials come from the LoginRes saved by login.
                                    LoginRes loginRes = ALoginResUtil.getLoginRes();
                                    // Builds the same username form as login: resource, "#", then
                                    // account, for example "Pen#alice".
                                    mConnection.login(loginRes.loginResource + "#" + loginRes.account, loginRes.psw, loginRes.loginResource);
                                    // Hands the restored connection to AsmackApi and turns
                                    // offline-message delivery back on, as login does.
                                    AsmackApi.setXmppConnection(mConnection);
                                    AsmackApi.receiveOfflineMsgToggle();
                                    // After a successful connect the connection reports connected,
                                    // so the outer while ends on its next check.
                                    mReconnectionThread.interrupt();
                                    mReconnectionThread = null;
                                }
                            }

                        } catch (Exception e) {
                            // The exception is swallowed; whether another attempt follows depends
                            // on isReconnectionAllowed at the next loop check.
                            ALogUtil.W("reconnect faile");
                        }
                    }
                }


            };
            mReconnectionThread.setName("Smack Reconnection Manager");
            // A daemon thread does not keep the process's VM alive on its own.
            mReconnectionThread.setDaemon(true);
            mReconnectionThread.start();
        }
    }

    /**
     * 检查是否自动重连
     */
    private boolean isReconnectionAllowed() {
        // False for a null connection as well as a connected one.
        return mConnection != null && !mConnection.isConnected();
    }

    /**
     * 登陆
     */
    private LoginStateEnum login(String account, String psw) {

        // closeConnectServer always leaves mConnection null, so the branch below always builds and
        // connects a new connection.
        closeConnectServer();

        try {
            if (mConnection == null || !mConnection.isConnected()) {
                initConnect();
                boolean connectResult = connectServer();
                // A failed connect is reported as AUTHERROR, not SERVERERROR.
                if (!connectResult) {
                    return LoginStateEnum.AUTHERROR;
                }
            }
            ALogUtil.I("isAuthenticated = " + mConnection.isAuthenticated() + " isConnected = " + mConnection.isConnected());
            // Login runs only on a connected, unauthenticated connection; any other state falls
            // through to SERVERERROR.
            if (!mConnection.isAuthenticated() && mConnection.isConnected()) {

                // For resource "Pen" and account "alice" this gives "Pen#alice".
                String actionAccount = mConfig.getLoginResource() + "#" + account;
                ALogUtil.I("account: " + actionAccount);

                mConnection.login(actionAccount, psw, mConfig.getLoginResource());

                //登录成功后发送可以接收消息的通知
                Presence presence = new Presence(Presence.Type.available);
                // Sent after login so the server starts delivering messages to this client.
                presence.setMode(Presence.Mode.available);
                mConnection.sendPacket(presence);

                // Shares the authenticated connection with AsmackApi's static helpers.
                AsmackApi.setXmppConnection(mConnection);

                // onStartCommand reads this flag to decide whether to reconnect after a restart.
                ASpUtil.setHasLogin(XmppMessageService.this,true);


                // Account "0044~7700" gives areaCode "0044" and phone "7700". Without "~" the
                // default "0086" and the whole account are used, and "a~b~c" uses only "a" and
                // "b".
                String areaCode = "0086";
                String phone = account;
                if (account.split("~").length > 1) {
                    areaCode = account.split("~")[0];
                    phone = account.split("~")[1];
                    Log.i("dev", "login: --> areaCode: " + areaCode + " phone: " + phone);
                }
                UserInfoResp userInfoResp = AsmackApi.searchUserInfo(areaCode, phone);
                LoginRes loginRes = new LoginRes();
                // When no user info comes back, the profile fields keep their defaults but the
                // credentials are still saved.
                if (null != userInfoResp && null != userInfoResp.getContent()) {
                    UserInfoResp.ContentBean info = userInfoResp.getContent();

                    // Concatenating with "" turns the monoid into a String.
                    loginRes.monoid = info.getMonoid() + "";
                    loginRes.username = info.getUsername();
                    loginRes.sex = info.getSex();
                    loginRes.avatar = info.getAvatar();
                    loginRes.adr = info.getAdr();
                    loginRes.birthdate = info.getBirthdate();
                    loginRes.creationDate = info.getCreationDate();
                    loginRes.intro = info.getIntro();
                    loginRes.nickname = info.getNickname();
                }
                loginRes.account = account;
                loginRes.psw = psw;
                loginRes.loginResource = mConfig.getLoginResource();

                // The reconnect thread reads these stored credentials to log in again, with or
                // without the user info.
                ALoginResUtil.setLoginRes(loginRes);


                //开启离线消息接收
                AsmackApi.receiveOfflineMsgToggle();

                // Offline delivery is switched on only after the credentials are stored.
                return LoginStateEnum.SUCCESS;
            }
        } catch (XMPPException e) {
            ALogUtil.E("login exception  " + e.toString());

            // The error kind comes from substrings of the exception text, checked in this order;
            // the first match wins, and an unmatched text falls through to SERVERERROR.
            if (e.toString().contains("not-user-found")) {
                return LoginStateEnum.ACCOUNTERROR;
            } else if (e.toString().contains("not-user-password")) {
                return LoginStateEnum.PSWERROR;
            } else if (e.toString().contains("not-authorized")) {
                return LoginStateEnum.AUTHERROR;
            } else if (e.toString().contains("sms-error-timout")) {
                return LoginStateEnum.SMSCODETIMEOUT;
            }

            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (SaslException e) {
            e.printStackTrace();
        } catch (SmackException e) {
            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }

        // Reached for every caught exception not mapped above and for the skipped-login case.
        return LoginStateEnum.SERVERERROR;
    }

    /**
     * 发送数据包
     */
    private void sendPacket(MsgTypeEnum type, IMProtocal protocal) {
        ALogUtil.sf("dev,msg send");
        // mConnection is null before initConnect and after closeConnectServer.
        if (null == mConnection || !mConnection.isConnected()) {
            ALogUtil.E("-----xmpp not connect------");
            return;
        }
        // A null or empty protocol is ignored without a log.
        if (AEmptyUtils.isNotEmpty(protocal)) {
            // Only single and group chat are handled; other types send nothing.
            if (type == MsgTypeEnum.TYPE_CHAT) {
                Chat newchat;
                try {
                    ChatManager cm = ChatManager.getInstanceFor(mConnection);
                    // A new Chat with no listener is created for each send, addressed to the full
                    // username of toUser.
                    newchat = cm.createChat(AsmackApi.getFullUsername(protocal.getToUser()), null);
                    // The whole protocol object goes out as the JSON body, which the send
                    // interceptors then parse back.
                    newchat.sendMessage(JSON.toJSONString(protocal));
                } catch (XMPPException e) {
                    e.printStackTrace();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            } else if (type == MsgTypeEnum.TYPE_CHATGROUP) {
                MultiUserChat mulChat;
                try {
                    // A new MultiUserChat object is made per send, for the full room name of
                    // toUser.
                    mulChat = new MultiUserChat(mConnection, AsmackApi.getFullRoomname(protocal.getToUser()));
                    Message message = mulChat.createMessage();
                    message.setBody(JSON.toJSONString(protocal));
                    // From, to and type are set explicitly on the message so the group send
                    // carries the sender's full username.
                    message.setFrom(AsmackApi.getFullUsername(protocal.getFromUser()));
                    message.setTo(AsmackApi.getFullRoomname(protocal.getToUser()));
                    message.setType(Message.Type.groupchat);
                    mulChat.sendMessage(message);
                } catch (XMPPException e) {
                    e.printStackTrace();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Wraps a body and routing fields in an IMProtocal and sends it through the overload above.
     */
    private <T> void sendPacket(MsgTypeEnum type, T body, String query,
                                String msgName, String fromUser, String toUser) {

        IMProtocal imProtocal = new IMProtocal();
        imProtocal.setQuery(query);
        imProtocal.setContent(body);
        // Both the id and the send time come from the clock in milliseconds, read separately.
        imProtocal.setMessageId(System.currentTimeMillis());
        imProtocal.setSendTime(System.currentTimeMillis());
        imProtocal.setMsgName(msgName);
        imProtocal.setFromUser(fromUser);
        imProtocal.setToUser(toUser);
        // The protocol version is fixed.
        imProtocal.setVer("1.0.0");

        sendPacket(type, imProtocal);

    }

    /**
     * 拦截发送消息包
     */
    private class XmppSendMessageListener implements PacketInterceptor {

        /**
         * Called for each outgoing Message before it is sent; the query value decides which
         * callback method fires, always with status 0.
         */
        @Override
        public void interceptPacket(Packet packet) {
            Log.i("dev", "interceptPacket: send message--->");
            // The cast holds because this interceptor is registered with a Message type filter.
            Message nowMessage = (Message) packet;
            String bodyJson = nowMessage.getBody();
            // Messages with an empty body produce no callback.
            if (AEmptyUtils.isNotEmpty(bodyJson)) {
                IMProtocal imProtocal = JSON.parseObject(bodyJson, IMProtocal.class);
                // The first matching query wins; text, image and audio in both chat and group all
                // go to onSendMessage, and unmatched queries notify nobody.
                if (imProtocal.getQuery().equals(MsgQueryEnum.SUBSCRIBE.getQuery())) {
                    for (IMessageCallback callback : mCallbacks) {
                        callback.onSubscribe(0, imProtocal);
                    }
                } else if (imProtocal.getQuery().equals(MsgQueryEnum.UNSUBSCRIBE.getQuery())) {
                    for (IMessageCallback callback : mCallbacks) {
                        callback.onUnsubscribe(0, imProtocal);
                    }
                } else if (imProtocal.getQuery().equals(MsgQueryEnum.UNSUBSCRIBLE.getQuery())) {
                    for (IMessageCallback callback : mCallbacks) {
                        callback.onUnsubscrible(0, imProtocal);
                    }
                } else if (imProtocal.getQuery().equals(MsgQueryEnum.CHATGROUP_MEMBER_OUT.getQuery())) {
                    for (IMessageCallback callback : mCallbacks) {
                        callback.onUserExitGroup(0, imProtocal);
                    }
                } else if (imProtocal.getQuery().equals(MsgQueryEnum.GROUP_MINE_NICKNAME_CHANGE.getQuery())) {
                    for (IMessageCallback callback : mCallbacks) {
                        callback.onChangeMyNameInGroup(0, imProtocal);
                    }
                } else if (imProtocal.getQuery().equals(MsgQueryEnum.CHAT_VCARD.getQuery())) {
                    for (IMessageCallback callback : mCallbacks) {
                        callback.onInviteUser(0, imProtocal);
                    }
                } else if (imProtocal.getQuery().equals(MsgQueryEnum.ROOMMASTER_TRAN.getQuery())) {
                    for (IMessageCallback callback : mCallbacks) {
                        callback.onTransferMaster(0, imProtocal);
                    }
                } else if (imProtocal.getQuery().equals(MsgQueryEnum.CHAT_TEXT.getQuery()) ||
                        imProtocal.getQuery().equals(MsgQueryEnum.CHATGROUP_TEXT.getQuery())) {
                    for (IMessageCallback callback : mCallbacks) {
                        callback.onSendMessage(0, imProtocal);
                    }
                } else if (imProtocal.getQuery().equals(MsgQueryEnum.CHAT_IMAGE.getQuery()) ||
                        imProtocal.getQuery().equals(MsgQueryEnum.CHATGROUP_IMAGE.getQuery())) {
                    for (IMessageCallback callback : mCallbacks) {
                        callback.onSendMessage(0, imProtocal);
                    }
                } else if (imProtocal.getQuery().equals(MsgQueryEnum.CHAT_AUDIO.getQuery()) ||
                        imProtocal.getQuery().equals(MsgQueryEnum.CHATGROUP_AUDIO.getQuery())) {
                    for (IMessageCallback callback : mCallbacks) {
                        callback.onSendMessage(0, imProtocal);
                    }
                }
            }
        }
    }

    /**
     * 接收所有消息
     */
    private class XmppReceiveMessageListener implements PacketListener {

        /**
         * Called for each incoming Message; every message with a body reaches each callback's
         * onRecerveMessage.
         */
        @Override
        public void processPacket(Packet packet) {
            Log.i("dev", "processPacket: receive message--->");
            Message nowMessage = (Message) packet;
            String bodyJson = nowMessage.getBody();
            if (AEmptyUtils.isNotEmpty(bodyJson)) {
                IMProtocal imProtocal = JSON.parseObject(bodyJson, IMProtocal.class);
                if (nowMessage.getFrom() != null) {
                    imProtocal.setToUser(nowMessage.getFrom().split("@")[0]);
                }
                // The chat branch does nothing and the conflict branch only logs; neither affects
                // the dispatch below.
                if (imProtocal.getQuery().equals(MsgQueryEnum.CHAT_TEXT.getQuery()) ||
                        imProtocal.getQuery().equals(MsgQueryEnum.CHAT_IMAGE.getQuery()) ||
                        imProtocal.getQuery().equals(MsgQueryEnum.CHAT_AUDIO.getQuery())) {

                } else if (imProtocal.getQuery().equals(MsgQueryEnum.CONFLICT.getQuery())) {
                    Log.d("dev", "processPacket: 收到账号冲突");
                }
                // Every parsed message is delivered here whatever its query.
                for (IMessageCallback callback : mCallbacks) {
                    callback.onRecerveMessage(0, imProtocal);
                }
            }
        }
    }


}
