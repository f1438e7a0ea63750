package com.fenrorex.asmack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.fenrorex.asmack.service.XmppMessageService;

import org.robolectric.Robolectric;

/**
 * The host's part that Android itself would do for an app: start XmppMessageService from the intent
 * that AsmackConfig.init sent, and hand its binder to whoever binds it.
 */
public class AsmackHost {

    public static XmppMessageService startService(Application app) {
        Intent intent = lastStartedIntent(app);
        XmppMessageService service = Robolectric.buildService(XmppMessageService.class, intent)
                .create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, XmppMessageService.class), service.onBind(intent));
        return service;
    }

    /** The last intent started is init's (a bound MessageModel's intent is recorded too). */
    public static Intent lastStartedIntent(Application app) {
        Intent intent = null;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            intent = next;
        }
        return intent;
    }

    /** Runs what is posted to the main thread, such as the bound service's onServiceConnected. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
