/*
 * Replies code 0 with FishPlugin's open id, purl and sex. A null value is left out of the reply,
 * because JSONObject.put removes a null mapping.
 */
package com.alritra.plugin.framework;

import com.alritra.plugin.FishPlugin;

import java.util.Map;

/** The host's user the plug-in was booted with. */
class GetUserInfoCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> msg) {
        FishPlugin plugin = FishPlugin.getInstance();
        SDKCmd.reply("getUserInfo", 0, "openId", plugin.getOpenId(), "purl", plugin.getPurl(), "sex", plugin.getSex());
    }
}
