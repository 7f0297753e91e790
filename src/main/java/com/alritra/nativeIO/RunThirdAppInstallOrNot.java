/*
 * Answers third_app_install_or_not_ret with code 0, echoing "packageName", and sets "installed"
 * true only when getPackageInfo succeeds; any exception from the lookup counts as not installed.
 */
package com.alritra.nativeIO;

import java.util.Map;

class RunThirdAppInstallOrNot implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        String pkg = HallCmdUtil.str(mapData, "packageName");
        boolean installed;
        try {
            HallCmdUtil.act().getPackageManager().getPackageInfo(pkg, 0);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        HallCmdUtil.reply(NativeOut.nativeOutProtocol.third_app_install_or_not_ret, 0, "packageName", pkg,
                "installed", installed);
    }
}
