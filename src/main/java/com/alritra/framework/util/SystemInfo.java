/*
 * Loads the hall settings once into a shared instance: setContext must run before loadHallConfig,
 * after which getConfig feeds the pay code and loginUrl feeds the SDK.
 */
package com.alritra.framework.util;

import android.content.Context;

import com.alritra.libs.log.Log;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * The hall's settings, read from assets/hall_config.json: the server (loginUrl) and the products.
 */
public class SystemInfo {
    private static final String TAG = "SystemInfo";
    private static SystemInfo instance;
    private Context context;
    private JSONObject config = new JSONObject();

    public String loginUrl = "";

    public static SystemInfo getInstance() {
        if (instance == null) {
            instance = new SystemInfo();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void loadHallConfig() {
        // Any failure here, such as a null context, a missing asset or bad JSON, is only logged,
        // and config and loginUrl keep their earlier values.
        try (InputStream in = context.getAssets().open("hall_config.json")) {
            // The \A delimiter makes next() return the whole stream as one token.
            config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            // When the file has no loginUrl, the current value stays.
            loginUrl = config.optString("loginUrl", loginUrl);
        } catch (Exception e) {
            Log.e(TAG, "loadHallConfig failed: " + e);
        }
    }

    public JSONObject getConfig() {
        return config;
    }
}
