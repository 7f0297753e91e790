/*
 * Adds the screen's pixel width, height and density to the game's params and tracks them as
 * "record_screen_size", e.g. 1080, 1920 and 3.0.
 */
package com.alritra.nativeIO;

import android.util.DisplayMetrics;

import java.util.Map;

import com.barton.log.GASDKFactory;

/** Records the screen of the game's device with what the game adds. */
class recordScreenSizeCmd implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        DisplayMetrics dm = HallCmdUtil.act().getResources().getDisplayMetrics();
        Map<String, Object> params = HallCmdUtil.params(mapData);
        // These puts come after params(), so game fields with the same names are overwritten by
        // the measured values.
        params.put("width", dm.widthPixels);
        params.put("height", dm.heightPixels);
        params.put("density", dm.density);
        GASDKFactory.track("record_screen_size", params);
    }
}
