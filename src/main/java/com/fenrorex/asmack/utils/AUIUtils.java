/*
 * setContext must run first: until then getContext returns null and getString throws
 * NullPointerException. A later call replaces the stored context.
 */
package com.fenrorex.asmack.utils;

import android.content.Context;

/**
 * 保存 AsmackConfig.init 传入的 Context，供数据库、SharedPreferences 和资源读取使用
 */
public class AUIUtils {

    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }

    public static String getString(int resId) {
        return mContext.getString(resId);
    }
}
