/*
 * Public-field holder for the logged-in user's profile plus the credentials kept for logging in
 * again. Fields are read and written directly, with no accessors.
 */
package com.fenrorex.asmack.entity.model;

/**
 * 登录用户的资料和登录凭据，重连时用 account、psw、loginResource 再次登录
 */
public class LoginRes {
    public String monoid;
    public String username;
    public String sex;
    public String avatar;
    public String adr;
    public String birthdate;
    public String creationDate;
    public String intro;
    public String nickname;
    public String account;
    public String psw;
    public String loginResource;
}
