/*
 * Tracks a fixed "timerStat" event with the parameters HallCmdUtil.params derives from the map.
 */
package com.alritra.nativeIO;

import com.barton.log.GASDKFactory;

import java.util.Map;

class RunTimerStat implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        GASDKFactory.track("timerStat", HallCmdUtil.params(mapData));
    }
}
