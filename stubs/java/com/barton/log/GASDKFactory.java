/*
 * Stand-in for the analytics SDK's GASDKFactory (can't be had here): events are recorded in the
 * log under tag "GASDK" as the event name and its fields in JSON.
 */
package com.barton.log;

import android.app.Application;
import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

public class GASDKFactory {
    static final String TAG = "GASDK";

    public static void onApplicationCreate(Application app) {
        Log.i(TAG, "start " + app.getPackageName());
    }

    public static void track(String event, Map<String, Object> params) {
        Log.i(TAG, event + " " + new JSONObject(params));
    }
}
