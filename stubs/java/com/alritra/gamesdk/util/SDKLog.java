/*
 * Stand-in for the maker's game SDK: its log, handed to android.util.Log under the tag "SDK".
 */
package com.alritra.gamesdk.util;

import android.util.Log;

public class SDKLog {
    static final String TAG = "SDK";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
