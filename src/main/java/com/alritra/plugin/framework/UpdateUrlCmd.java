/*
 * Wraps the message's serverUrl and cdnUrl in a fresh Intent, so FrameworkHelper.parseBootParams
 * reads them as it reads boot extras. It then replies code 0 with the urls FrameworkHelper reports
 * afterwards, which the caller can compare with what it sent.
 */
package com.alritra.plugin.framework;

import android.content.Intent;

import java.util.Map;

/** New server and CDN urls, taken as boot params would be. */
class UpdateUrlCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> msg) {
        Intent intent = new Intent();
        // A missing key puts a null extra, and a value that isn't a String fails the cast.
        intent.putExtra("serverUrl", (String) msg.get("serverUrl"));
        intent.putExtra("cdnUrl", (String) msg.get("cdnUrl"));
        FrameworkHelper.parseBootParams(intent);
        SDKCmd.reply("updateUrl", 0, "serverUrl", FrameworkHelper.getServerUrl(), "cdnUrl", FrameworkHelper.getCdnUrl());
    }
}
