/*
 * Thin wrappers over android.util.Log.
 */
package com.zenmerel.alayicai.utils;

import android.util.Log;

public class LogUtils {

    /**
     * The fixed tag used by the overloads that take no tag.
     */
    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String msg, Throwable tr) {
        Log.w(TAG, msg, tr);
    }
}
