/*
 * Checks for either location permission, then scans the enabled providers' last known fixes and
 * answers getLocation_ret with the newest one's coordinates. No fresh fix is requested.
 */
package com.alritra.nativeIO;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.Map;

/** The last known position: code 1 without the location permission, 2 when no position is known. */
class getLocations implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        // Either permission is enough; only when both are missing does it answer code 1 and stop.
        if (!HallCmdUtil.granted(Manifest.permission.ACCESS_FINE_LOCATION)
                && !HallCmdUtil.granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            HallCmdUtil.reply(NativeOut.nativeOutProtocol.getLocation_ret, 1, "info", "no location permission");
            return;
        }
        LocationManager lm = (LocationManager) HallCmdUtil.act().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // getProviders(true) lists only enabled providers, so a disabled provider contributes
        // nothing.
        for (String provider : lm.getProviders(true)) {
            Location loc = lm.getLastKnownLocation(provider);
            // The newest fix by time wins: a network fix at time 5000 beats a gps fix at 3000.
            if (loc != null && (best == null || loc.getTime() > best.getTime())) {
                best = loc;
            }
        }
        if (best == null) {
            HallCmdUtil.reply(NativeOut.nativeOutProtocol.getLocation_ret, 2, "info", "no location known");
        } else {
            HallCmdUtil.reply(NativeOut.nativeOutProtocol.getLocation_ret, 0, "latitude", best.getLatitude(),
                    "longitude", best.getLongitude());
        }
    }
}
