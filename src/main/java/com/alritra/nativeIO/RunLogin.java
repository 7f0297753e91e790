/*
 * Forwards the command map to the SNS wrapper's login call; nothing is replied here.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.SNS.SNSWrapper;

import java.util.Map;

class RunLogin implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        SNSWrapper.getInstance().login(mapData);
    }
}
