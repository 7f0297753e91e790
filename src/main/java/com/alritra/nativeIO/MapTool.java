/*
 * Builds one outgoing message as a JSON object, with the command under cmd and any other fields
 * set beside it.
 */
package com.alritra.nativeIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one message for the hall game: a JSON object whose "cmd" is a NativeOut protocol value.
 */
public class MapTool {
    private final JSONObject json = new JSONObject();

    public void setCmd(NativeOut.nativeOutProtocol cmd) throws JSONException {
        // Stores the enum's name, so buy_ret goes out as the text "buy_ret".
        json.put("cmd", cmd.name());
    }

    public void set(String key, Object value) throws JSONException {
        // Setting a key again replaces its earlier value.
        json.put(key, value);
    }

    public String getJsonstr() {
        return json.toString();
    }
}
