/*
 * Request envelope that puts a token and version and system fields around a body object of any
 * type.
 */
package com.fenrorex.asmack.entity.responseBean;

public class UserModel {

    private static final String TAG = "UserModel";
    public String token;
    public String ver = "1.0";
    public String sys = "andriod";
    public String sysVer = "1.0";
    public Object body;

    /**
     * body体中的字段
     */
    public static class SearUser {
        public String username;

        public SearUser(String username) {
            this.username = username;
        }
    }

    /**
     * Keeps the initializer defaults for ver, sys and sysVer, and leaves token null.
     */
    public UserModel(Object body) {
        this.body = body;
    }

    /**
     * The field initializers run first, then every field is overwritten, with null too if null is
     * passed.
     */
    public UserModel(String token, String ver, String sys, String sysVer, Object body) {
        this.token = token;
        this.ver = ver;
        this.sys = sys;
        this.sysVer = sysVer;
        this.body = body;
    }

}
