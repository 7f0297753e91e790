/*
 * Calls FrameworkHelper.showAIHelp with the message's entranceId (empty when missing), the
 * plug-in's open id, an empty string and 0. It then replies code 0 without waiting for any
 * outcome.
 */
package com.alritra.plugin.framework;

import com.alritra.plugin.FishPlugin;

import java.util.Map;

/** Customer service: PluginAIHelpActivity, with the message's "entranceId" and the host's user. */
class ShowCustomerServiceCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> msg) {
        // toString accepts any type, so a numeric entrance id is passed on as text.
        Object entrance = msg.get("entranceId");
        FrameworkHelper.showAIHelp(entrance == null ? "" : entrance.toString(), FishPlugin.getInstance().getOpenId(), "", 0);
        SDKCmd.reply("showCustomerService", 0);
    }
}
