/*
 * Keeps the login result in a static cache and persists it through ASpUtil, reading the stored
 * copy when the cache is empty.
 */
package com.fenrorex.asmack.utils;

import com.fenrorex.asmack.entity.model.LoginRes;

public class ALoginResUtil {

    private static LoginRes mLoginRes;

    public static void setLoginRes(LoginRes loginRes){
        mLoginRes = loginRes;
        ASpUtil.setLoginRes(AUIUtils.getContext(), mLoginRes);
    }

    public static LoginRes getLoginRes(){
        if (mLoginRes != null) {
            return mLoginRes;
        }
        // The stored result is not cached here, so each call reads storage until setLoginRes runs.
        return ASpUtil.getLoginRes(AUIUtils.getContext());
    }
}
