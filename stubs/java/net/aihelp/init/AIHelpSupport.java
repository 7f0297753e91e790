/*
 * Stand-in for AIHelp's (customer service SDK) entry point, which can't be had here: init keeps
 * its settings and reports later, on the main thread, to the init callback set by then;
 * show logs the entrance under the tag "AIHelp" and answers whether init ran; updateUserInfo
 * keeps the user and logs it.
 */
package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

public class AIHelpSupport {
    private static final String TAG = "AIHelp";
    private static String appKey;
    private static String domain;
    private static String appId;
    private static String language;
    private static UserConfig user;
    private static boolean initialized;
    private static boolean reported;
    private static OnAIHelpInitializedCallback callback;

    public static void init(Context context, String key, String dom, String id, String lang) {
        appKey = key;
        domain = dom;
        appId = id;
        language = lang;
        initialized = true;
        reported = false;
        Log.i(TAG, "init appId=" + appId + " domain=" + domain + " language=" + language);
        new Handler(Looper.getMainLooper()).post(AIHelpSupport::report);
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback cb) {
        callback = cb;
    }

    private static void report() {
        if (initialized && callback != null && !reported) {
            reported = true;
            callback.onAIHelpInitialized(true, "initialized " + appId);
        }
    }

    public static boolean show(String entrance) {
        // Only logs the entrance and opens no support screen, unlike AIHelp, whose show opens its
        // customer service screen.
        Log.i(TAG, "show entrance=" + entrance + " appId=" + appId + " initialized=" + initialized);
        return initialized;
    }

    public static void updateUserInfo(UserConfig config) {
        user = config;
        Log.i(TAG, "user id=" + user.getUserId() + " name=" + user.getUserName() + " tags=" + user.getUserTags());
    }
}
