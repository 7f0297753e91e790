/*
 * Replies code 0 with SDKManager's last login type and its login types, the latter wrapped in a
 * JSON array.
 */
package com.alritra.plugin.framework;

import org.json.JSONArray;

import java.util.Map;

class GetGameLoginTypeCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> msg) {
        SDKCmd.reply("getGameLoginType", 0, "lastLoginType", SDKManager.getLastLoginType(),
                "loginTypes", new JSONArray(SDKManager.getLoginTypes()));
    }
}
