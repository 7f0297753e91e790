/*
 * Removes "event" from the params before tracking, so the name is not also sent as a field; a
 * missing event becomes the name "null".
 */
package com.alritra.nativeIO;

import com.barton.log.GASDKFactory;

import java.util.Map;

/** A game-named event: "event" names it, the other fields go with it. */
class gaTrackCmd implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        Map<String, Object> params = HallCmdUtil.params(mapData);
        Object event = params.remove("event");
        GASDKFactory.track(String.valueOf(event), params);
    }
}
