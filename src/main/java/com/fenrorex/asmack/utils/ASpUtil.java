/*
 * Keeps the logged-in user's profile and account credentials, a has-logged-in flag and per-room
 * notices in one private SharedPreferences file. Writes use apply, so they land in memory at once
 * and reach disk asynchronously, and a read right after a write in the same process already sees
 * the new value. Profile key names come from AsmackConstance; the flag and notice keys are defined
 * locally.
 */
package com.fenrorex.asmack.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrorex.asmack.config.AsmackConstance;
import com.fenrorex.asmack.entity.model.LoginRes;

/**
 * SharedPreferences 存取：登录资料、是否登录过、群公告
 */
public class ASpUtil {

    private static final String SP_NAME = "asmack_sp";
    private static final String KEY_HAS_LOGIN = "has_login";
    private static final String KEY_ROOM_NOTICE = "room_notice_";

    private static SharedPreferences getSp(Context context) {
        // Android returns the same cached instance for a given name within a process, so repeated
        // lookups share state.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setLoginRes(Context context, LoginRes loginRes) {
        // Every field goes through putString. A null field stores null, which SharedPreferences
        // treats as removing that key.
        getSp(context).edit()
                .putString(AsmackConstance.KEY_LOGIN_MONOID, loginRes.monoid)
                .putString(AsmackConstance.KEY_LOGIN_USERNAME, loginRes.username)
                .putString(AsmackConstance.KEY_LOGIN_SEX, loginRes.sex)
                .putString(AsmackConstance.KEY_LOGIN_AVATAR, loginRes.avatar)
                .putString(AsmackConstance.KEY_LOGIN_ADR, loginRes.adr)
                .putString(AsmackConstance.KEY_LOGIN_BIRTHDATE, loginRes.birthdate)
                .putString(AsmackConstance.KEY_LOGIN_CREATEDATE, loginRes.creationDate)
                .putString(AsmackConstance.KEY_LOGIN_INTRO, loginRes.intro)
                .putString(AsmackConstance.KEY_LOGIN_NICKNAME, loginRes.nickname)
                .putString(AsmackConstance.KEY_USER_NAME, loginRes.account)
                .putString(AsmackConstance.KEY_PASS_WORD, loginRes.psw)
                .putString(AsmackConstance.KEY_LOGIN_RESOURCE, loginRes.loginResource)
                .apply();
    }

    /**
     * 没有保存过时返回 null
     */
    public static LoginRes getLoginRes(Context context) {
        SharedPreferences sp = getSp(context);
        // Only the presence of the account key decides whether a profile exists. If the account
        // was null when it was saved, the key is absent and this returns null, even though the
        // other fields were written.
        if (!sp.contains(AsmackConstance.KEY_USER_NAME)) {
            return null;
        }
        LoginRes loginRes = new LoginRes();
        // Any other key that is missing yields null for that field instead of failing.
        loginRes.monoid = sp.getString(AsmackConstance.KEY_LOGIN_MONOID, null);
        loginRes.username = sp.getString(AsmackConstance.KEY_LOGIN_USERNAME, null);
        loginRes.sex = sp.getString(AsmackConstance.KEY_LOGIN_SEX, null);
        loginRes.avatar = sp.getString(AsmackConstance.KEY_LOGIN_AVATAR, null);
        loginRes.adr = sp.getString(AsmackConstance.KEY_LOGIN_ADR, null);
        loginRes.birthdate = sp.getString(AsmackConstance.KEY_LOGIN_BIRTHDATE, null);
        loginRes.creationDate = sp.getString(AsmackConstance.KEY_LOGIN_CREATEDATE, null);
        loginRes.intro = sp.getString(AsmackConstance.KEY_LOGIN_INTRO, null);
        loginRes.nickname = sp.getString(AsmackConstance.KEY_LOGIN_NICKNAME, null);
        loginRes.account = sp.getString(AsmackConstance.KEY_USER_NAME, null);
        loginRes.psw = sp.getString(AsmackConstance.KEY_PASS_WORD, null);
        loginRes.loginResource = sp.getString(AsmackConstance.KEY_LOGIN_RESOURCE, null);
        return loginRes;
    }

    public static void setHasLogin(Context context, boolean hasLogin) {
        getSp(context).edit().putBoolean(KEY_HAS_LOGIN, hasLogin).apply();
    }

    public static boolean getHasLogin(Context context) {
        // A missing flag reads as false, so an app that has never saved the flag reports no
        // previous login.
        return getSp(context).getBoolean(KEY_HAS_LOGIN, false);
    }

    /**
     * 群公告，按群 id 保存
     */
    public static void setRoomNoticeMsg(Context context, String roomid, String notice) {
        // The key is the prefix joined with the room id; room 20001, for example, is stored under
        // room_notice_20001. A later notice for the same room replaces the earlier one.
        getSp(context).edit().putString(KEY_ROOM_NOTICE + roomid, notice).apply();
    }
}
