/*
 * Sends the message without cmd to the analytics tracker as a clickStat event, with no reply.
 */
package com.alritra.nativeIO;

import com.barton.log.GASDKFactory;

import java.util.Map;

class RunClickStat implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        GASDKFactory.track("clickStat", HallCmdUtil.params(mapData));
    }
}
