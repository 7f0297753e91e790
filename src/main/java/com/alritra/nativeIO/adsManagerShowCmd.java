/*
 * Shows the ad for "placementId" and passes the SDK callback's code and info on as
 * adsManagerShowCmd_ret.
 */
package com.alritra.nativeIO;

import com.ads.tuyooads.TYAdSdk;

import java.util.Map;

class adsManagerShowCmd implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        // Kept final so the callback can echo the placement, which tells apart answers for
        // different placements.
        final String placementId = HallCmdUtil.str(mapData, "placementId");
        TYAdSdk.getInstance().show(HallCmdUtil.act(), placementId, new TYAdSdk.Callback() {
            @Override
            public void onResult(int code, String info) {
                HallCmdUtil.reply(NativeOut.nativeOutProtocol.adsManagerShowCmd_ret, code, "placementId", placementId,
                        "info", info);
            }
        });
    }
}
