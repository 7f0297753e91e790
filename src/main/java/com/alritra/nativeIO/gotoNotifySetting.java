/*
 * Builds the app notification settings intent with this package as EXTRA_APP_PACKAGE, so the
 * screen opens for this app, and starts it; nothing is replied.
 */
package com.alritra.nativeIO;

import android.content.Intent;
import android.provider.Settings;

import java.util.Map;

/** Opens this app's notification settings. */
class gotoNotifySetting implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, HallCmdUtil.act().getPackageName());
        HallCmdUtil.start(intent);
    }
}
