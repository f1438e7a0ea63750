/*
 * Holds the chat library's shared string keys and codes, plus a few mutable static fields that any
 * class can read and write. The keys name stored login data and the Intent extras used by
 * AsmackConfig.init. The codes mark group notification types, user relations and group kinds.
 */
package com.fenrorex.asmack.config;

public class AsmackConstance {

    public final static String NOTI_SESSIONID = "0001";

    public final static String KEY_LOGIN_USERNAME = "longin_username";
    public final static String KEY_LOGIN_NICKNAME = "longin_nickname";
    public final static String KEY_LOGIN_AVATAR = "longin_avatar";
    public final static String KEY_LOGIN_INTRO = "longin_intro";
    public final static String KEY_LOGIN_SEX = "longin_sex";
    public final static String KEY_LOGIN_ADR = "longin_adr";
    public final static String KEY_LOGIN_BIRTHDATE = "longin_birthdate";
    public final static String KEY_LOGIN_MONOID = "longin_monoid";
    public final static String KEY_LOGIN_CREATEDATE = "longin_createdate";

    public final static String KEY_USER_NAME = "user_name";
    public final static String KEY_PASS_WORD = "pass_word";
    public final static String KEY_LOGIN_RESOURCE = "login_resource";
    /**
     * A mutable static counter starting at 0, shared by every class that reads or writes it.
     */
    public static int badgeCount = 0;

    /**
     * Null until assigned; as static fields, they hold one value for the whole process.
     */
    public static String account;
    public static String psw;
    public static String monoid;

    // ======================================群操作的id
    // 创建群，群踢人，邀请人进群，所有的操作
    public static final String TYPE_CREATE_GROUP = "1";
    // 群申请的通知
    public static final String TYPE_JOIN_GROUP = "2";
    // 陌生人进入群 的结果集通知
    public static final String TYPE_stranger_GROUP = "3";
    // 解散群的通知
    public static final String TYPE_DISSOLVE_GROUP = "100";
    // 退群
    public static final String TYPE_OUTED_GROUP = "101";


    /**
     * Relation codes are the strings "1" to "5", so compare them with equals, not ==.
     */
    public static final String USER_RELASHIP_CONCERT = "1";
    // 粉丝
    public static final String USER_RELASHIP_FANS = "2";
    public static final String USER_RELASHIP_FRIEND = "3";
    // 自己
    public static final String USER_RELASHIP_SELF = "4";
    // 陌生人
    public static final String USER_RELASHIP_STRANGER = "5";

    /**
     * These values repeat ones used by the group and relation codes, so a bare "1" means nothing
     * unless you know which set it belongs to.
     */
    public static final String CLASSIFY_COMMON_GROUP = "1";
    public static final String CLASSIFY_GUIDE_GROUP = "2";

    public static final String ASMACK_CONFIG_DATE = "config_data";
    public static final String INTENT_DATE = "intent_data";

}
