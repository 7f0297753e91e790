/*
 * Asks SNSWrapper whether a guest account was ever signed in on this device, and replies at once.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.SNS.SNSWrapper;

import java.util.Map;

class RunCheckHaveGuest implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        SNSWrapper.getInstance().checkHaveGuest(mapData);
    }
}
