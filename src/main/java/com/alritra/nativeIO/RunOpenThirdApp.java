/*
 * Looks up the launch intent for "packageName", starts it when one is found, and always answers
 * open_third_app_ret with the package name echoed.
 */
package com.alritra.nativeIO;

import android.content.Intent;

import java.util.Map;

/** Opens another app by its package name; code 1 when it is not installed. */
class RunOpenThirdApp implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        String pkg = HallCmdUtil.str(mapData, "packageName");
        // A missing packageName skips the lookup, so it ends as code 1, the same as an app with no
        // launcher entry.
        Intent intent = pkg == null ? null : HallCmdUtil.act().getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            HallCmdUtil.start(intent);
        }
        HallCmdUtil.reply(NativeOut.nativeOutProtocol.open_third_app_ret, intent != null ? 0 : 1, "packageName", pkg);
    }
}
