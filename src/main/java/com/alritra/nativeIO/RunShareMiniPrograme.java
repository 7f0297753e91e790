/*
 * Builds a mini program object from the command map and wraps it in a media message with a title,
 * a description and an optional thumbnail. It then sends the message as a chat-scene request
 * through a fresh WeChat API handle.
 */
package com.alritra.nativeIO;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alritra.gamecenter.android.third.WeixinShare;
import com.alritra.gamesdk.util.WXUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Shares a WeChat mini program card to a chat: "webpageUrl" (for old WeChat versions), "userName",
 * "path", "miniprogramType", "title", "description", "thumbPath" (local image), with the current
 * WeChat app id. Answers shareMiniPrograme_ret, code 0 when WeChat took the request.
 */
class RunShareMiniPrograme implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        IWXAPI api = WXAPIFactory.createWXAPI(HallCmdUtil.act(),
                WeixinShare.getInstance().getCurrentWxAppId());
        WXMiniProgramObject program = new WXMiniProgramObject();
        program.webpageUrl = HallCmdUtil.str(mapData, "webpageUrl");
        program.userName = HallCmdUtil.str(mapData, "userName");
        program.path = HallCmdUtil.str(mapData, "path");
        program.miniprogramType = HallCmdUtil.num(mapData, "miniprogramType");
        WXMediaMessage msg = new WXMediaMessage(program);
        msg.title = HallCmdUtil.str(mapData, "title");
        msg.description = HallCmdUtil.str(mapData, "description");
        // decodeFile yields null for a missing or unreadable file; the card is then sent without
        // thumbnail data instead of failing.
        Bitmap thumb = BitmapFactory.decodeFile(HallCmdUtil.str(mapData, "thumbPath"));
        if (thumb != null) {
            msg.thumbData = WXUtil.bmpToByteArray(thumb, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current milliseconds gives each request its own transaction string, for
        // example "miniProgram" followed by that count.
        req.transaction = "miniProgram" + System.currentTimeMillis();
        req.message = msg;
        // WXSceneSession targets a chat; unlike RunShare's "type", this command offers no timeline
        // choice.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // As with the launch command, only sendReq's acceptance is reported: 0 when accepted, -1
        // when refused.
        HallCmdUtil.reply(NativeOut.nativeOutProtocol.shareMiniPrograme_ret, api.sendReq(req) ? 0 : -1);
    }
}
