/*
 * Unregisters the receiver RegisterHomeKeyReceiverCmd left in its static field and clears that
 * field. It replies code 0 whether or not a receiver was registered.
 */
package com.alritra.plugin.framework;

import java.util.Map;

class UnregisterHomeKeyReceiverCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> msg) {
        // The null check stops a second call from unregistering twice, which the platform rejects
        // with IllegalArgumentException.
        if (RegisterHomeKeyReceiverCmd.receiver != null) {
            FrameworkHelper.getContext().getApplicationContext().unregisterReceiver(RegisterHomeKeyReceiverCmd.receiver);
            RegisterHomeKeyReceiverCmd.receiver = null;
        }
        SDKCmd.reply("unregisterHomeKeyReceiver", 0);
    }
}
