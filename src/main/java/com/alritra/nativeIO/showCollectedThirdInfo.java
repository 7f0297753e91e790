/*
 * Asks the SNS wrapper to show the "third_info.html" page, tagged showCollectedThirdInfo_ret; the
 * map is ignored.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.SNS.SNSWrapper;

import java.util.Map;

class showCollectedThirdInfo implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        SNSWrapper.getInstance().showCollectedInfo(NativeOut.nativeOutProtocol.showCollectedThirdInfo_ret, "third_info.html");
    }
}
