package com.fenrorex.asmack.imenum;

/**
 * 登录结果
 */
public enum LoginStateEnum {
    SUCCESS,        //登录成功
    ACCOUNTERROR,   //账号不存在
    PSWERROR,       //密码错误
    AUTHERROR,      //认证失败或连不上服务器
    SMSCODETIMEOUT, //验证码超时
    SERVERERROR     //其他服务器错误
}
