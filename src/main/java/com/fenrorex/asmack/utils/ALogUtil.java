/*
 * Thin static wrappers over android.util.Log that write info, warning and error lines under one
 * fixed tag.
 */
package com.fenrorex.asmack.utils;

import android.util.Log;

/**
 * 日志工具，统一用 TAG 输出；sf("tag,text") 用逗号前的 tag 输出逗号后的内容
 */
public class ALogUtil {

    private static final String TAG = "asmack";

    public static void I(String msg) {
        Log.i(TAG, msg);
    }

    public static void W(String msg) {
        Log.w(TAG, msg);
    }

    public static void E(String msg) {
        Log.e(TAG, msg);
    }

    public static void sf(String msg) {
        int index = msg.indexOf(',');
        if (index < 0) {
            Log.i(TAG, msg);
        } else {
            // Splits at the first comma only, so "net,a,b" logs "a,b" under the tag net.
            Log.i(msg.substring(0, index), msg.substring(index + 1));
        }
    }
}
