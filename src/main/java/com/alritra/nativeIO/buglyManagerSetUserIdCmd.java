/*
 * Sets the crash reporter's user id from the map's "userId"; nothing is replied.
 */
package com.alritra.nativeIO;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

class buglyManagerSetUserIdCmd implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        CrashReport.setUserId(HallCmdUtil.act(), HallCmdUtil.str(mapData, "userId"));
    }
}
