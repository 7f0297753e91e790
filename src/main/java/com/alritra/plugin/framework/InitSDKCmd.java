/*
 * Answers "initSdk" at once with code 0 and the language, channel type and open id already held by
 * FishPlugin. Nothing is set up here, and the message is ignored.
 */
package com.alritra.plugin.framework;

import com.alritra.plugin.FishPlugin;

import java.util.Map;

/** The host signed in and booted the plug-in already: answers what it was booted with. */
class InitSDKCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> msg) {
        FishPlugin plugin = FishPlugin.getInstance();
        SDKCmd.reply("initSdk", 0, "langType", plugin.getLangType(), "channelType", plugin.getChannelType(),
                "openId", plugin.getOpenId());
    }
}
