package com.alritra.plugin.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

/** Opens this package's page in the app store; code -1 when no store is there. */
class jumpAppMarketCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> msg) {
        Context context = FrameworkHelper.getContext();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
            // Reached only when startActivity did not throw, so 0 means some app took the link.
            SDKCmd.reply("jumpAppMarket", 0);
        } catch (ActivityNotFoundException e) {
            SDKCmd.reply("jumpAppMarket", -1, "info", e.toString());
        }
    }
}
