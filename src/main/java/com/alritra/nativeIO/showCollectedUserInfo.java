/*
 * Makes the same call as the third-party page but with "user_info.html", tagged
 * showCollectedUserInfo_ret; the map goes unused.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.SNS.SNSWrapper;

import java.util.Map;

class showCollectedUserInfo implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        SNSWrapper.getInstance().showCollectedInfo(NativeOut.nativeOutProtocol.showCollectedUserInfo_ret, "user_info.html");
    }
}
