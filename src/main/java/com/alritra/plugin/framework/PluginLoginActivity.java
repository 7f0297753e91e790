/*
 * Runs a two-step login with no UI of its own and hands the outcome back to the caller through
 * setResult. onCreate calls loginBySnsId, which builds a query from FrameworkHelper settings and
 * FishPlugin player data and sends a GET. When that reply's result code is 0, the token it returns
 * is passed to loginByToken, and that GET's raw reply is returned to the caller. Each handled
 * outcome sets RESULT_OK and a "code" extra and then finishes: 0 with "response", -1 for request,
 * server or parse failures, and -2 for an encoding failure, each failure with "info".
 */
package com.alritra.plugin.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alritra.plugin.FishPlugin;
import com.alritra.plugin.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginLoginActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The call returns as soon as the request is issued, so the activity stays open until
            // a callback finishes it; only the UTF-8 encoding failure surfaces here.
            loginBySnsId();
        } catch (UnsupportedEncodingException e) {
            Intent intent = new Intent();
            intent.putExtra("code", -2);
            intent.putExtra("info", e.toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Zero enter and exit animations keep this screenless activity from showing a transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Sends the first request; on success it chains into loginByToken from inside its callback.
     */
    void loginBySnsId() throws UnsupportedEncodingException {
        // LinkedHashMap keeps insertion order, so the parameters appear in the URL in the order
        // they are put here.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("appId", FrameworkHelper.getAppId());
        params.put("gameId", "28");
        params.put("clientId", FrameworkHelper.getClientId());
        // The open id is sent twice: once prefixed with "cpsGuest.h5:" as snsId, and once plain as
        // cps_openId.
        params.put("snsId", "cpsGuest.h5:" + FishPlugin.getInstance().getOpenId());
        params.put("cps_type", FishPlugin.getInstance().getChannelType());
        params.put("cps_openId", FishPlugin.getInstance().getOpenId());
        params.put("cps_nickName", "");
        params.put("cps_purl", FishPlugin.getInstance().getPurl());

        params.put("cps_sex", FishPlugin.getInstance().getSex() + "");
        params.put("cps_sign", FishPlugin.getInstance().getSign());

        params.put("imei", "null");
        params.put("idfa", "");

        // Values are URL-encoded but keys are not, and each pair ends in '&'; for example {a="x
        // y", b="1"} gives "a=x+y&b=1&".
        String query = "";
        for(Map.Entry<String, String> pair : params.entrySet()) {
            query += String.format("%s=%s&", pair.getKey(), URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        // substring drops the trailing '&'; params is never empty here, so query always has at
        // least one character to cut.
        String uri = String.format("%sopen/v6/user/LoginBySnsIdNoVerify?%s", FrameworkHelper.getServerUrl(), query.substring(0, query.length() - 1));
        Log.w("xoxo loginByType", uri);

        HttpUtil.get(uri, new HttpUtil.HttpCallBack(){
            @Override
            public void onFinish(String response){
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    JSONObject result = jsonObj.getJSONObject("result");
                    // getJSONObject throws when "result" is missing, so that case reaches the
                    // JSONException branch; optInt gives 0 when "code" is absent, so such a result
                    // also goes on to the token login.
                    if (result != null && result.optInt("code") == 0) {
                        String token =  result.optString("token");
                        try {
                            loginByToken(token);
                        } catch (UnsupportedEncodingException e) {
                            Intent intent = new Intent();
                            intent.putExtra("code", -2);
                            intent.putExtra("info", e.toString());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        // A non-zero code goes through the same onError as a network failure, so
                        // the caller sees code -1.
                        onError(new Exception("login failed"));
                    }
                } catch (JSONException e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.w("xoxo LoginBySnsIdNoVerify", "xoxo error response:" + e.getMessage());
                Intent intent = new Intent();
                intent.putExtra("code", -1);
                intent.putExtra("info", e.toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Sends the second request with the token and returns its reply to the caller unchanged; the
     * query string is built by LoginByTokenCmd.queryString.
     */
    void loginByToken(String token) throws UnsupportedEncodingException {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("appId", FrameworkHelper.getAppId());
        params.put("clientId", FrameworkHelper.getClientId());
        params.put("idfa", "");
        params.put("mac", "");
        params.put("phoneType", "");
        params.put("token", token);
        params.put("uuid", "");
        params.put("uuid_v4", "");

        String uri = String.format("%sopen/v4/user/ios/lbtoken?%s", FrameworkHelper.getServerUrl(), LoginByTokenCmd.queryString(params));
        // the query carries the login token, so only the endpoint is logged
        Log.w("xoxo loginByToken", FrameworkHelper.getServerUrl() + "open/v4/user/ios/lbtoken");

        HttpUtil.get(uri, new HttpUtil.HttpCallBack(){
            @Override
            public void onFinish(String response) {
                Log.w("xoxo loginByToken HttpCallback", "xoxo response:" + response);
                // The reply body is not inspected; any completed request is reported as code 0
                // with the raw text.
                Intent intent = new Intent();
                intent.putExtra("code", 0);
                intent.putExtra("response", response);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(Exception e) {
                Log.w("xoxo loginByToken HttpCallback", "xoxo error response:" + e.getMessage());
                Intent intent = new Intent();
                intent.putExtra("code", -1);
                intent.putExtra("info", e.toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }
}
