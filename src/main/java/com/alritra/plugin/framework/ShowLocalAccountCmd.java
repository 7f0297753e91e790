/*
 * Replies code 0 with whether SDKManager has a local account, plus its device id.
 */
package com.alritra.plugin.framework;

import java.util.Map;

class ShowLocalAccountCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> msg) {
        SDKCmd.reply("showLocalAccount", 0, "hasLocalAccount", SDKManager.hasLocalAccount(),
                "deviceId", SDKManager.getDeviceId());
    }
}
