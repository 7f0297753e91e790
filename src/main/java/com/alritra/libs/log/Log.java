/*
 * Sends the hall's log lines to the Android log under the caller's tag.
 */
package com.alritra.libs.log;

/**
 * The hall's log calls, handed to android.util.Log under the caller's tag.
 */
public class Log {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    /**
     * A message that should never happen, such as a command the game sends that nothing handles.
     */
    public static void Alert(String tag, String msg) {
        // Logged at error level with an ALERT prefix, so these lines show up with the errors and
        // can be searched for.
        android.util.Log.e(tag, "ALERT: " + msg);
    }
}
