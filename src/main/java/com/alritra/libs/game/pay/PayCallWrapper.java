/*
 * Sends orders from the game or a local game to the SDK billing, and answers the product list from
 * the hall settings. Every order becomes a JSON object that is sent to the SDK and later reused as
 * the reply, with info added, so the game gets back the fields it sent.
 */
package com.alritra.libs.game.pay;

import com.alritra.framework.util.SystemInfo;
import com.alritra.gamesdk.pay.SDKPay;
import com.alritra.libs.log.Log;
import com.alritra.nativeIO.HallCmdUtil;
import com.alritra.nativeIO.NativeOut.nativeOutProtocol;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The hall's pay commands: each order goes to the SDK's billing, and the game gets `<cmd>_ret`
 * with code (0 paid), info and the fields it sent (order and product); the product list comes
 * from the hall settings.
 */
public class PayCallWrapper {
    private static final String TAG = "PayCallWrapper";
    private static PayCallWrapper instance;

    /**
     * Created on first use and shared by the Run* pay commands and local games.
     */
    public static PayCallWrapper getInstance() {
        if (instance == null) {
            instance = new PayCallWrapper();
        }
        return instance;
    }

    /**
     * A local game's purchase (Fish3D sends payType 10010), paid and answered like the hall's buy.
     */
    public void localgamePay(String productId, String productName, String price, String orderId, int payType) {
        // Builds the same fields a hall buy message carries, so pay treats both alike.
        Map<String, Object> order = new HashMap<String, Object>();
        order.put("productId", productId);
        order.put("productName", productName);
        order.put("price", price);
        order.put("orderId", orderId);
        order.put("payType", payType);
        pay(nativeOutProtocol.buy_ret, order);
    }

    public void pay(final nativeOutProtocol ret, Map<String, Object> mapData) {
        // Copies the message without cmd; this object is both the order sent to billing and the
        // reply sent back.
        final JSONObject order = new JSONObject(HallCmdUtil.params(mapData));
        // An order without productId is refused with CODE_NOT_PAID and never reaches billing.
        if (!order.has("productId")) {
            answer(ret, order, SDKPay.CODE_NOT_PAID, "missing productId");
            return;
        }
        SDKPay.pay(order, new SDKPay.PayCallback() {
            @Override
            public void onResult(int code, String info) {
                answer(ret, order, code, info);
            }
        });
    }

    /**
     * The products shipped in the hall settings.
     */
    public void productList(nativeOutProtocol ret) {
        // When the settings have no products, optJSONArray gives null, and org.json drops a key
        // put with null, so the reply has no products field.
        HallCmdUtil.reply(ret, 0, "products", SystemInfo.getInstance().getConfig().optJSONArray("products"),
                "info", "");
    }

    private void answer(nativeOutProtocol ret, JSONObject fields, int code, String info) {
        try {
            // put returns the same object, so the reply holds the order fields plus info, with
            // code added by reply.
            HallCmdUtil.reply(ret, code, fields.put("info", info));
        } catch (JSONException e) {
            Log.e(TAG, "answer " + ret + " failed: " + e);
        }
    }
}
