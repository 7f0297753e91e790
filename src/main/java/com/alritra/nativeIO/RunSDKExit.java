/*
 * Forwards the command map to the SNS wrapper's sdkExit call, with no reply here.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.SNS.SNSWrapper;

import java.util.Map;

class RunSDKExit implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        SNSWrapper.getInstance().sdkExit(mapData);
    }
}
