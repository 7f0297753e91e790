/*
 * Contract for every command: run gets the parsed message, and reply is the one way back. reply
 * builds a JSON object from a command name, a code and alternating key/value arguments. It then
 * passes that object's text to FrameworkHelper.onSDKCallJSFunction.
 */
package com.alritra.plugin.framework;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A command Unity sends through SDKManager.callSDKFunction; reply answers Unity with
 * {"cmd": cmd, "code": code, key: value...}.
 */
interface SDKCmd {
    void run(Map<String, Object> msg);

    static void reply(String cmd, int code, Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);
            json.put("code", code);
            // Pairs are read two at a time and an odd trailing key is dropped, so reply("x", 0,
            // "a", 1, "b") sends {"cmd":"x","code":0,"a":1}. A non-String key throws
            // ClassCastException, a null value removes the key, and a repeated key overwrites,
            // even "cmd" or "code".
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FrameworkHelper.onSDKCallJSFunction(json.toString());
    }
}
