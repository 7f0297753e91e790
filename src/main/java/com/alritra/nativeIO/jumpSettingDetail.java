/*
 * Starts the location-source settings intent through HallCmdUtil.start; it takes no input and
 * sends no reply.
 */
package com.alritra.nativeIO;

import android.content.Intent;
import android.provider.Settings;

import java.util.Map;

/** Opens the system's location settings. */
class jumpSettingDetail implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        HallCmdUtil.start(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
