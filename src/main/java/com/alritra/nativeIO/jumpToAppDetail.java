/*
 * Opens this app's system details page by passing a "package" URI with its own package name to the
 * details-settings intent; no reply.
 */
package com.alritra.nativeIO;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.Map;

class jumpToAppDetail implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        HallCmdUtil.start(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", HallCmdUtil.act().getPackageName(), null)));
    }
}
