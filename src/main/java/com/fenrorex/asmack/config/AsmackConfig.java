/*
 * Collects XMPP connection settings through a chain of setters and hands them to the background
 * XMPP service. build() returns an empty instance, and each fluent setter returns that same
 * object. init(context) stores the context in AUIUtils, then starts XmppMessageService with this
 * object placed in an Intent. Set every field before init, since init passes the object as it
 * stands at that moment.
 */
package com.fenrorex.asmack.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenrorex.asmack.service.XmppMessageService;
import com.fenrorex.asmack.utils.AUIUtils;

import java.io.Serializable;

public class AsmackConfig implements Serializable{

    /**
     * Private, so instances come only from build().
     */
    private AsmackConfig() {
    }

    public static AsmackConfig build() {
        return new AsmackConfig();
    }

    /**
     * Returns this, so settings chain, for example build().serverHost(h).serverPort(p).init(ctx).
     */
    public AsmackConfig serverHost(String serverHost) {
        this.serverHost = serverHost;
        return this;
    }

    public AsmackConfig serverPort(int serverPort) {
        this.serverPort = serverPort;
        return this;
    }

    public AsmackConfig serverName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public AsmackConfig tlsPassword(String tlsPassword) {
        this.tlsPassword = tlsPassword;
        return this;
    }

    public AsmackConfig loginResource(String loginResource) {
        this.loginResource = loginResource;
        return this;
    }

    private String serverHost;
    private int serverPort;
    private String serverName;
    private String tlsPassword;
    private String loginResource;


    public void init(Context context) {
        AUIUtils.setContext(context);
        Intent intent = new Intent(context, XmppMessageService.class);
        Bundle bundle = new Bundle();
        // The config goes into a Bundle under ASMACK_CONFIG_DATE, and the Bundle goes into the
        // Intent under INTENT_DATE, so a reader needs both keys in that nesting; the class being
        // Serializable is what allows putSerializable here.
        bundle.putSerializable(AsmackConstance.ASMACK_CONFIG_DATE, this);
        intent.putExtra(AsmackConstance.INTENT_DATE, bundle);
        context.startService(intent);
    }

    public String getServerHost() {
        return serverHost;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getTlsPassword() {
        return tlsPassword;
    }

    public void setTlsPassword(String tlsPassword) {
        this.tlsPassword = tlsPassword;
    }

    public String getLoginResource() {
        return loginResource;
    }

    public void setLoginResource(String loginResource) {
        this.loginResource = loginResource;
    }
}
