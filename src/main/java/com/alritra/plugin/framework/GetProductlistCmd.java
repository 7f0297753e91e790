/*
 * Replies code 0 with the products text FishPlugin holds, read again on every call; the message is
 * ignored.
 */
package com.alritra.plugin.framework;

import com.alritra.plugin.FishPlugin;

import java.util.Map;

/** The products text the host booted the plug-in with. */
class GetProductlistCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> msg) {
        SDKCmd.reply("getProductlist", 0, "products", FishPlugin.getInstance().getProducts());
    }
}
