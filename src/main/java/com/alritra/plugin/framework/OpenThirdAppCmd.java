/*
 * Opens another app through FrameworkHelper.openThirdApp, using the message's package name, scheme
 * and notify id. It then replies "open_third_app" with code 0 when that package has a launchable
 * activity, else -1.
 */
package com.alritra.plugin.framework;

import java.util.Map;

class OpenThirdAppCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> msg) {
        // Any Number type is accepted and cut to an int; a missing notifyId becomes 0.
        Object notifyId = msg.get("notifyId");
        String pkName = (String) msg.get("pkName");
        // Checked before the open call, so the code reports whether the package can be launched,
        // not whether openThirdApp succeeded; a null pkName gives -1.
        boolean installed = pkName != null
                && FrameworkHelper.getContext().getPackageManager().getLaunchIntentForPackage(pkName) != null;
        FrameworkHelper.openThirdApp(pkName, (String) msg.get("scheme"),
                notifyId == null ? 0 : ((Number) notifyId).intValue());
        SDKCmd.reply("open_third_app", installed ? 0 : -1);
    }
}
