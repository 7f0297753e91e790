/*
 * Sign-in runs in two halves. run only starts PluginLoginActivity under request code
 * FishPlugin.CMD_LOGIN and sends nothing. Later the activity's result becomes exactly one "login"
 * reply, through onLoginSuccess or onLoginFailed. A malformed success body falls through to the
 * failure reply, so each result still gets one answer. queryString is a standalone encoder that
 * run does not use.
 */
package com.alritra.plugin.framework;

import android.app.Activity;
import android.content.Intent;

import com.alritra.plugin.FishPlugin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Signs in through PluginLoginActivity; GameActivity.onActivityResult hands its result to
 * onLoginSuccess or onLoginFailed, which answer Unity's "login".
 */
class LoginByTokenCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> msg) {
        Activity activity = (Activity) FrameworkHelper.getContext();
        Intent intent = new Intent(activity, PluginLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivityForResult(intent, FishPlugin.CMD_LOGIN);
    }

    /** response: the token-login body, whose "result" holds the account. */
    static void onLoginSuccess(String response) {
        try {
            // Parsing and the "result" lookup both throw JSONException on bad input, such as a
            // body with no "result" or a string there; that becomes code -1 with the exception
            // text. A body {"result":{"uid":1}} replies
            // {"cmd":"login","code":0,"result":{"uid":1}}.
            SDKCmd.reply("login", 0, "result", new JSONObject(response).getJSONObject("result"));
        } catch (JSONException e) {
            onLoginFailed(e.toString());
        }
    }

    static void onLoginFailed(String info) {
        // info carries the failure text, such as an exception's toString from onLoginSuccess.
        SDKCmd.reply("login", -1, "info", info);
    }

    /** "k=v&k2=v2" in the map's order, each value URL-encoded as UTF-8. */
    static String queryString(LinkedHashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        // Only values are encoded and keys go in raw, so keys must already be URL-safe. URLEncoder
        // turns a space into '+', so {"a":"x y","b":"é"} gives "a=x+y&b=%C3%A9".
        for (Map.Entry<String, String> pair : params.entrySet()) {
            // The separator goes before every pair but the first, so there is no trailing '&', and
            // an empty map gives an empty string.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(pair.getKey()).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
