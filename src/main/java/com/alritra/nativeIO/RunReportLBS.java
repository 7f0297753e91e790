/*
 * Forwards the command map to the SNS wrapper's reportLBS call; no reply here.
 */
package com.alritra.nativeIO;

import com.alritra.libs.game.SNS.SNSWrapper;

import java.util.Map;

class RunReportLBS implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        SNSWrapper.getInstance().reportLBS(mapData);
    }
}
