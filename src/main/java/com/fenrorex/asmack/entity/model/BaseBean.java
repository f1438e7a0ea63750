/*
 * Generic reply wrapper that JSON is mapped onto. Callers check code first, then convert the
 * untyped body themselves.
 */
package com.fenrorex.asmack.entity.model;

/**
 * 服务器返回的通用外壳，code 为 8000 表示成功，body 是返回的内容
 */
public class BaseBean {
    private int code;
    private Object body;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }
}
