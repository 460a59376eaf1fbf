/*
 * Sends verbose and error messages to the platform log under one fixed tag.
 */
package com.android.zh_android.shere;

import android.util.Log;

/**
 * 日志
 */
public class XLog {

    private static final String TAG = "ZH_LED";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
