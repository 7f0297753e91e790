/*
 * Defines the payment hook FishPlugin stores so the host app can carry out a purchase.
 */
package com.alritra.plugin;

import android.app.Activity;

public interface FishPayListener {
    public void pay(Activity activity, String productId, String productName, float price, String currencyName,
                    String orderId, String appData);
}
