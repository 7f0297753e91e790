package com.alritra.plugin.framework;

import android.content.Context;

import java.util.Map;

class OpenThirdAppCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> msg) {
        Object notifyId = msg.get("notifyId");
        String pkName = (String) msg.get("pkName");
        Context context = FrameworkHelper.getContext();
        boolean installed = context != null && pkName != null
                && context.getPackageManager().getLaunchIntentForPackage(pkName) != null;
        FrameworkHelper.openThirdApp(pkName, (String) msg.get("scheme"),
                notifyId == null ? 0 : ((Number) notifyId).intValue());
        SDKCmd.reply("open_third_app", installed ? 0 : -1);
    }
}
