/*
 * Registers, at most once, a close-system-dialogs receiver on the application context. The
 * receiver replies "homeKey" each time the broadcast's reason is "homekey". It lives in a static
 * field shared with UnregisterHomeKeyReceiverCmd, which unregisters it and clears the field so a
 * later register builds a new one.
 */
package com.alritra.plugin.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Map;

/**
 * Tells Unity ({"cmd": "homeKey"}) when the home key closes the system dialogs. The receiver is on
 * the application, so it outlives one game screen until unregisterHomeKeyReceiver.
 */
class RegisterHomeKeyReceiverCmd implements SDKCmd {
    /**
     * Null means no receiver is registered; only this class and UnregisterHomeKeyReceiverCmd
     * change it.
     */
    static BroadcastReceiver receiver;

    @Override
    public void run(Map<String, Object> msg) {
        // A second register call while one is live skips registration and still replies code 0, so
        // each broadcast is answered only once.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Other reasons carried by the same broadcast are ignored.
                    if ("homekey".equals(intent.getStringExtra("reason"))) {
                        SDKCmd.reply("homeKey", 0);
                    }
                }
            };
            FrameworkHelper.getContext().getApplicationContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
        SDKCmd.reply("registerHomeKeyReceiver", 0);
    }
}
