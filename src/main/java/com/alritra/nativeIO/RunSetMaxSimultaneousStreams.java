/*
 * Sets the Cocos2d-x helper's stream limit from "streams", cutting off any fraction, so a value
 * read as "4.0" or "4.7" becomes 4; no reply.
 */
package com.alritra.nativeIO;

import org.cocos2dx.lib.Cocos2dxHelper;

import java.util.Map;

class RunSetMaxSimultaneousStreams implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        // gson gives numbers as Double
        Cocos2dxHelper.setMaxSimultaneousStreams((int) Double.parseDouble(HallCmdUtil.str(mapData, "streams")));
    }
}
