/*
 * Creates an order on the server from the JSON that the caller passes in the "data" extra, then
 * hands the returned charge details to the FishPlugin pay listener. Every outcome goes through
 * payResult, which sets RESULT_OK with a "code" of 0 or -1 and an "info" text, then finishes.
 */
package com.alritra.plugin.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alritra.plugin.FishPlugin;
import com.alritra.plugin.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginPayActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String data = getIntent().getStringExtra("data");
        Log.d("xoxo", "plugin pay with " + data);

        try{
            // jsonToHashMap returns an empty map for bad or null input; a missing key then throws
            // when pay calls toString on it, and the catch below reports -1.
            Map<String, Object> message = SDKManager.jsonToHashMap(data);
            pay(message);

        }  catch (Exception e) {
            // This catch-all covers parse results with missing keys, bad casts and encoding errors
            // raised before the request is sent.
            payResult(-1, e.toString());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(0, 0);
    }

    public void pay(Map<String, Object> msg) throws UnsupportedEncodingException {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        String clientId = FrameworkHelper.getClientId();

        params.put("appId", FrameworkHelper.getAppId());
        params.put("clientId", clientId);

        // Client ids containing "0-hall20579" get "alritra.foreign.plugin"; every other client id
        // gets "alritra.self".
        if (clientId.indexOf("0-hall20579") != -1){
            params.put("chargeType", "alritra.foreign.plugin");
        } else {
            params.put("chargeType", "alritra.self");
        }
        params.put("prodCount", msg.get("diamondCount").toString());
        params.put("prodId", msg.get("diamondId").toString());
        params.put("prodOrderId", msg.get("prodOrderId").toString());
        // Gson reads JSON numbers as Double, so userId is cast to double and then int; 12345
        // arrives as 12345.0 and is sent as "12345", while the fields above use toString and would
        // send 5 as "5.0".
        params.put("userId", ((int)((double)msg.get("userId")))+"");

        String uri = String.format("%sopen/v4/sk/ios/ode?%s", FrameworkHelper.getServerUrl(), LoginByTokenCmd.queryString(params));
        Log.w("xoxo buy", uri);

        HttpUtil.get(uri, new HttpUtil.HttpCallBack(){
            @Override
            public void onFinish(String response) {
                Log.w("xoxo HttpCallback", "xoxo response:" + response);

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    JSONObject result = jsonObj.getJSONObject("result");
                    // getJSONObject throws rather than returning null, so a missing result,
                    // chargeInfo or chargeData ends in the JSONException branch.
                    if (result != null) {
                        JSONObject chargeInfo = result.getJSONObject("chargeInfo");
                        JSONObject chargeData = chargeInfo.getJSONObject("chargeData");
                        String platformOrderId = chargeInfo.optString("platformOrderId");
                        String currency = chargeInfo.optString("sdk_product_currency");
                        String diamondId = chargeInfo.optString("diamondId");
                        String diamondName = chargeInfo.optString("diamondName");
                        String diamondPrice = chargeInfo.optString("diamondPrice");
                        String notifyUrl = chargeData.optString("notifyUrl");

                        // optString gives "" for a missing diamondPrice, which makes Float.valueOf
                        // throw NumberFormatException; that is caught below and reported as -1.
                        FishPlugin.getInstance().getPayListener().pay(PluginPayActivity.this, diamondId, diamondName, Float.valueOf(diamondPrice), currency, platformOrderId, notifyUrl);
                        // Success is reported as soon as the listener's pay call returns.
                        payResult(0, "success");
                    } else {
                        payResult(-1, "result is null");
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    payResult(-1, e.toString());
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                payResult(-1, e.toString());
            }
        });

    }

    /**
     * Single exit for every outcome: the result code is always RESULT_OK and the real status is in
     * the "code" extra.
     */
    void payResult(int code, String info) {
        Intent intent = new Intent();
        intent.putExtra("code", code);
        intent.putExtra("info", info);
        setResult(RESULT_OK, intent);
        finish();
    }
}
