/*
 * Binds to XmppMessageService as soon as it is built and, once connected, registers itself as an
 * IMessageCallback so the service can push events back. Sending, login and closing are forwarded
 * only while the binder is held and are otherwise ignored, with login returning null. The
 * connection callbacks keep the binder, the isServiceOk flag and the registration in step, then
 * call the empty onServiceConnected and onServiceDisconnected hooks, which subclasses may
 * override. onDestroy must be called to unbind.
 */
package com.fenrorex.asmack.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.fenrorex.asmack.entity.model.IMProtocal;
import com.fenrorex.asmack.imenum.LoginStateEnum;
import com.fenrorex.asmack.imenum.MsgTypeEnum;

public class MessageModel implements IMessageCallback, IMessageModel {
    private final String TAG = getClass().getSimpleName();
    private final Context mContext;
    protected boolean isServiceOk;// 服务连接成功标识
    private XmppMessageService.MyMessageServie mMessageServie;

    public MessageModel(Context context) {
        this.mContext = context;
        Intent intent = new Intent(mContext, XmppMessageService.class);
        // Binding is asynchronous, so mMessageServie stays null until onServiceConnected runs, and
        // calls made before then are dropped.
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            isServiceOk = true;
            // This assumes the service's binder is a MyMessageServie; any other binder type would
            // throw ClassCastException here.
            mMessageServie = (XmppMessageService.MyMessageServie) service;
            mMessageServie.addMessageCallback(MessageModel.this);
            Log.d("zer", "onServiceConnected: ");
            MessageModel.this.onServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            isServiceOk = false;
            // This is called while mMessageServie is still set, because removeCallback does
            // nothing once it is null.
            removeCallback();
            mMessageServie = null;
            Log.d("zer", "onServiceDisconnected: ");
            MessageModel.this.onServiceDisconnected();

        }
    };

    public void onDestroy() {
        // Android does not call onServiceDisconnected after an explicit unbind, so the callback is
        // removed and the reference cleared here directly.
        mContext.unbindService(mConnection);
        removeCallback();
        mMessageServie = null;
    }

    @Override
    public void onSubscribe(int erroCode, IMProtocal protocal) {
        Log.d(TAG, "onSubscribe: ---------");
    }

    @Override
    public void onUnsubscribe(int erroCode, IMProtocal protocal) {
        Log.d(TAG, "onUnsubscribe: ----------");
    }

    @Override
    public void onUnsubscrible(int erroCode, IMProtocal protocal) {
        Log.d(TAG, "onUnsubscrible: ----------");
    }

    @Override
    public void onUserExitGroup(int erroCode, IMProtocal protocal) {
        Log.d(TAG, "onUserExitGroup: ----------");
    }

    @Override
    public void onChangeMyNameInGroup(int erroCode, IMProtocal protocal) {
        Log.d(TAG, "onChangeMyNameInGroup: ------------");

    }

    @Override
    public void onInviteUser(int erroCode, IMProtocal protocal) {

    }

    @Override
    public void onTransferMaster(int erroCode, IMProtocal protocal) {

    }

    @Override
    public void onSendMessage(int erroCode, IMProtocal protocal) {

    }

    @Override
    public void onRecerveMessage(int erroCode, IMProtocal protocal) {

    }

    @Override
    public void onServiceConnected() {

    }

    @Override
    public void onServiceDisconnected() {

    }

    @Override
    public void removeCallback() {
        if (null != mMessageServie) {
            mMessageServie.removeMessageCallback(this);
        }
    }

    @Override
    public void sendPacket(MsgTypeEnum type, IMProtocal message) {

        if (null != mMessageServie) {
            mMessageServie.sendPacket(type, message);
        }
    }

    @Override
    public LoginStateEnum login(String username, String userpassword) {
        if (null != mMessageServie) {
            return mMessageServie.login(username, userpassword);

        }
        // Null rather than a LoginStateEnum value means the service is not bound yet, so callers
        // must check for it.
        return null;
    }

    @Override
    public void closeXmppConnect() {
        if (null != mMessageServie) {
            mMessageServie.closeXmppConnect();
        }
    }
}
