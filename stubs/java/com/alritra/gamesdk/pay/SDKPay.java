/*
 * Stand-in for the maker's SDK billing (can't be had here): takes an order and calls back with its
 * result. No payment service exists here, so every order answers unpaid; only a test's own call to
 * setPaidForTest makes it answer paid.
 */
package com.alritra.gamesdk.pay;

import com.alritra.gamesdk.util.SDKLog;

import org.json.JSONObject;

public class SDKPay {
    public interface PayCallback {
        void onResult(int code, String info);
    }

    public static final int CODE_PAID = 0;
    public static final int CODE_NOT_PAID = 1;
    private static boolean paid;

    /**
     * For tests only: whether orders answer paid.
     */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    public static void pay(JSONObject order, PayCallback callback) {
        SDKLog.i("pay order: " + order);
        String orderId = order.optString("orderId");
        if (paid) {
            callback.onResult(CODE_PAID, "paid: " + orderId);
        } else {
            callback.onResult(CODE_NOT_PAID, "not paid: " + orderId);
        }
    }
}
