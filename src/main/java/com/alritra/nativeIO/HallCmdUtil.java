/*
 * Shared helpers for the command classes: act() finds the game activity, the two reply methods
 * turn fields into one message for NativeOut, and str, text, num, number and params read fields of
 * a parsed message. granted and start wrap permission checks and activity starts on the game
 * activity.
 */
package com.alritra.nativeIO;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alritra.main.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * What the hall's commands share: the game activity, replies to the game,
 * and the message's fields.
 */
public class HallCmdUtil {
    /**
     * Null until GameActivity.onCreate registers itself, so granted and start need that to have
     * happened.
     */
    static Activity act() {
        return AppContext.getIns().getGameActivity();
    }

    /** Sends {"cmd": cmd, "code": code, key1: value1, ...} to the game. */
    public static void reply(NativeOut.nativeOutProtocol cmd, int code, Object... fields) {
        JSONObject data = new JSONObject();
        try {
            // Fields come in key-value pairs; a trailing key without a value is ignored, so ("a",
            // 1, "b") puts only a.
            for (int i = 0; i + 1 < fields.length; i += 2) {
                data.put((String) fields[i], fields[i + 1]);
            }
        } catch (JSONException e) {
            // A put that fails stops the loop, but the reply still goes out with the pairs already
            // added.
            e.printStackTrace();
        }
        reply(cmd, code, data);
    }

    /** Sends {"cmd": cmd, ...the fields of data, "code": code} to the game: a "code" in data never counts. */
    public static void reply(NativeOut.nativeOutProtocol cmd, int code, JSONObject data) {
        try {
            MapTool maptool = new MapTool();
            maptool.setCmd(cmd);
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                maptool.set(key, data.get(key));
            }
            // code is set after the data fields, so it replaces any code that data carries.
            maptool.set("code", code);
            NativeOut.onCallNativeFunction(maptool.getJsonstr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The field as text; absent is null. */
    public static String str(Map<String, Object> mapData, String key) {
        Object value = mapData.get(key);
        // str gives null for an absent field where text gives "", so callers choose which one they
        // need.
        return value == null ? null : value.toString();
    }

    /** The field as text; absent is "". */
    public static String text(Map<String, Object> mapData, String key) {
        Object value = mapData.get(key);
        return value == null ? "" : value.toString();
    }

    /** The message without its "cmd". */
    public static Map<String, Object> params(Map<String, Object> mapData) {
        // Works on a copy, so the caller's message keeps its cmd.
        Map<String, Object> params = new HashMap<String, Object>(mapData);
        params.remove("cmd");
        return params;
    }

    /** Gson hands JSON numbers over as Double; absent is 0. */
    static int num(Map<String, Object> mapData, String key) {
        Object value = mapData.get(key);
        // Drops fractions, so 3.9 gives 3; text such as "3" gives 0.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** The field as a number, also when sent as text; absent or not a number is NaN. */
    public static double number(Map<String, Object> mapData, String key) {
        try {
            // An absent field becomes the text "null", which fails to parse and gives NaN; the
            // text "12.5" gives 12.5.
            return Double.parseDouble(String.valueOf(mapData.get(key)));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static boolean granted(String permission) {
        return act().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    static void start(Intent intent) {
        // A failed start is only printed, and the game gets no reply.
        try {
            act().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
