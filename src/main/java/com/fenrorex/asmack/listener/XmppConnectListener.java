/*
 * Logs each connection state change that Smack reports, at info level for normal events and
 * warning level for errors. It changes no state and starts nothing.
 */
package com.fenrorex.asmack.listener;

import com.fenrorex.asmack.utils.ALogUtil;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 * 连接状态监听，只记日志；断线后由 Smack 的自动重连（setReconnectionAllowed）重新连接登录
 */
public class XmppConnectListener implements ConnectionListener {

    @Override
    public void connected(XMPPConnection connection) {
        ALogUtil.I("xmpp connected");
    }

    @Override
    public void authenticated(XMPPConnection connection) {
        ALogUtil.I("xmpp authenticated " + connection.getUser());
    }

    @Override
    public void connectionClosed() {
        ALogUtil.I("xmpp connection closed");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        ALogUtil.W("xmpp connection closed on error " + e);
    }

    /**
     * seconds is the delay before the next attempt, logged as given.
     */
    @Override
    public void reconnectingIn(int seconds) {
        ALogUtil.I("xmpp reconnecting in " + seconds);
    }

    @Override
    public void reconnectionSuccessful() {
        ALogUtil.I("xmpp reconnection successful");
    }

    @Override
    public void reconnectionFailed(Exception e) {
        ALogUtil.W("xmpp reconnection failed " + e);
    }
}
