/*
 * Stand-in for the ads SDK (can't be had here): the app hooks, init and show. No ad network
 * is reachable, so init succeeds and every show answers "no fill" (or fails before init).
 */
package com.ads.tuyooads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

public class TYAdSdk {
    static final String TAG = "TYAdSdk";
    private static TYAdSdk instance;
    private String appId;

    public interface Callback {
        void onResult(int code, String info);
    }

    public static TYAdSdk getInstance() {
        if (instance == null) {
            instance = new TYAdSdk();
        }
        return instance;
    }

    public void onAttachBaseContext(Context base, Application app) {
        // the stand-in keeps nothing from the app hooks
    }

    public void onApplicationCreate(Application app) {
    }

    public void init(Activity act, String appId, Callback callback) {
        this.appId = appId;
        Log.i(TAG, "init " + appId);
        callback.onResult(0, "init ok");
    }

    public void show(Activity act, String placementId, Callback callback) {
        Log.i(TAG, "show " + placementId);
        callback.onResult(1, appId == null ? "not initialized" : "no fill");
    }
}
