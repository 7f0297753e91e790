/*
 * Initializes the ad SDK with the map's "appId"; the callback's code and info come back as
 * adsManagerInitCmd_ret whenever the SDK calls back.
 */
package com.alritra.nativeIO;

import com.ads.tuyooads.TYAdSdk;

import java.util.Map;

class adsManagerInitCmd implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        TYAdSdk.getInstance().init(HallCmdUtil.act(), HallCmdUtil.str(mapData, "appId"), new TYAdSdk.Callback() {
            @Override
            public void onResult(int code, String info) {
                HallCmdUtil.reply(NativeOut.nativeOutProtocol.adsManagerInitCmd_ret, code, "info", info);
            }
        });
    }
}
