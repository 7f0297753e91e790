/*
 * Builds a WeChat API handle for the current app id, fills a launch request from the command map,
 * and reports only whether sendReq accepted it.
 */
package com.alritra.nativeIO;

import com.alritra.gamecenter.android.third.WeixinShare;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Opens a WeChat mini program: "userName" (its original id), "path", "miniprogramType" (0 release,
 * 1 test, 2 preview), with the current WeChat app id. Answers launchMiniPrograme_ret, code 0 when
 * WeChat took the request.
 */
class RunLaunchMiniPrograme implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        // A fresh handle per call uses whichever app id WeixinShare reports at this moment.
        IWXAPI api = WXAPIFactory.createWXAPI(HallCmdUtil.act(),
                WeixinShare.getInstance().getCurrentWxAppId());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = HallCmdUtil.str(mapData, "userName");
        req.path = HallCmdUtil.str(mapData, "path");
        req.miniprogramType = HallCmdUtil.num(mapData, "miniprogramType");
        // The reply reflects only sendReq's boolean, with -1 when WeChat refused the request; no
        // later launch result is awaited here.
        HallCmdUtil.reply(NativeOut.nativeOutProtocol.launchMiniPrograme_ret, api.sendReq(req) ? 0 : -1);
    }
}
