package com.fenrorex.asmack.example;

import android.app.Application;

import com.fenrorex.asmack.AsmackHost;
import com.fenrorex.asmack.config.AsmackConfig;
import com.fenrorex.asmack.db.ChatEntityDb;
import com.fenrorex.asmack.entity.ChatEntity;
import com.fenrorex.asmack.entity.model.IMProtocal;
import com.fenrorex.asmack.entity.msgbean.TextMessageBean;
import com.fenrorex.asmack.imenum.LoginStateEnum;
import com.fenrorex.asmack.imenum.MsgQueryEnum;
import com.fenrorex.asmack.imenum.MsgTypeEnum;
import com.fenrorex.asmack.service.MessageModel;
import com.fenrorex.asmack.utils.ALoginResUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An app's part, run under Robolectric: configure, bind, log in, send one text message to a peer,
 * print what arrives for a while, print the stored history, close. Settings are system properties
 * (see the README); not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AsmackConfig.build().serverHost(System.getProperty("host", "localhost"))
                .serverPort(Integer.getInteger("port", 5222))
                .serverName(System.getProperty("domain", "localhost"))
                .loginResource("Pen")
                .init(app);
        AsmackHost.startService(app);
        MessageModel model = new MessageModel(app) {
            @Override
            public void onSendMessage(int code, IMProtocal protocal) {
                System.out.println("sent to " + protocal.getToUser() + ": " + protocal.getContent());
            }

            @Override
            public void onRecerveMessage(int code, IMProtocal protocal) {
                System.out.println("received from " + protocal.getToUser() + ": " + protocal.getContent());
            }
        };
        AsmackHost.idle();

        LoginStateEnum state = model.login(System.getProperty("account"), System.getProperty("password"));
        System.out.println("login: " + state);
        if (state == LoginStateEnum.SUCCESS) {
            String peer = System.getProperty("peer");
            TextMessageBean text = new TextMessageBean();
            text.setSourceDate(System.getProperty("text", "hello"));
            IMProtocal protocal = new IMProtocal(MsgQueryEnum.CHAT_TEXT.getQuery(), "text",
                    ALoginResUtil.getLoginRes().monoid, text);
            protocal.setToUser(peer);
            model.sendPacket(MsgTypeEnum.TYPE_CHAT, protocal);

            Thread.sleep(1000L * Integer.getInteger("wait", 20));
            System.out.println("history with " + peer + ", newest first:");
            for (ChatEntity entity : ChatEntityDb.getHistoryMessage(app, peer)) {
                System.out.println("  " + entity.getFromAccount() + ": " + entity.getContent());
            }
        }
        model.closeXmppConnect();
        Thread.sleep(500);
    }
}
