/*
 * Answers getMaxSimultaneousStreams_ret with code 0 and the Cocos2d-x helper's current stream
 * limit under "streams"; input is ignored.
 */
package com.alritra.nativeIO;

import org.cocos2dx.lib.Cocos2dxHelper;

import java.util.Map;

class RunGetMaxSimultaneousStreams implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        HallCmdUtil.reply(NativeOut.nativeOutProtocol.getMaxSimultaneousStreams_ret, 0, "streams",
                Cocos2dxHelper.getMaxSimultaneousStreams());
    }
}
