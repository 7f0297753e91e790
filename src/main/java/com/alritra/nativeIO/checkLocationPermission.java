/*
 * Answers checkLocationPermission_ret with code 0 and "granted" true when either fine or coarse
 * location is held; a granted fine check skips the coarse one.
 */
package com.alritra.nativeIO;

import android.Manifest;

import java.util.Map;

class checkLocationPermission implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        boolean granted = HallCmdUtil.granted(Manifest.permission.ACCESS_FINE_LOCATION)
                || HallCmdUtil.granted(Manifest.permission.ACCESS_COARSE_LOCATION);
        HallCmdUtil.reply(NativeOut.nativeOutProtocol.checkLocationPermission_ret, 0, "granted", granted);
    }
}
