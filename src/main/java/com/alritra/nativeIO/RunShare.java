/*
 * Picks a WeChat share kind from "shareType", copies the matching fields into a share data object
 * on the calling thread, then posts the WeixinShare call to the UI thread.
 */
package com.alritra.nativeIO;

import com.alritra.gamecenter.android.third.WeixinShare;
import com.alritra.gamesdk.event.data.WeixinShareData;
import com.alritra.libs.log.Log;

import java.util.Map;

/**
 * WeChat share on the game activity's UI thread. "shareType" "url" shares a link (title, des, url,
 * picResPath: the thumbnail's local path), "pic" a local picture (path); "type" 0 is the timeline,
 * other values a chat. WeChat's answer reaches the game as weixin_share_success_ret/failed_ret; an
 * unknown shareType answers share_ret with code -1.
 */
class RunShare implements RunCmd {
    @Override
    public void run(final Map<String, Object> mapData) {
        final String shareType = HallCmdUtil.str(mapData, "shareType");
        Log.d(TAG, "RunShare shareType:" + shareType);
        // Comparing from the literal makes a missing shareType null-safe, so it falls through to
        // the -1 reply.
        if ("url".equals(shareType)) {
            final WeixinShareData.UrlData data = new WeixinShareData.UrlData();
            data.title = HallCmdUtil.str(mapData, "title");
            data.des = HallCmdUtil.str(mapData, "des");
            data.url = HallCmdUtil.str(mapData, "url");
            data.picResPath = HallCmdUtil.str(mapData, "picResPath");
            data.type = HallCmdUtil.num(mapData, "type");
            // Only the share call is posted; the map has already been read, so changes to it after
            // run returns never reach the share.
            HallCmdUtil.act().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WeixinShare.getInstance().shareUrl(data);
                }
            });
        } else if ("pic".equals(shareType)) {
            final WeixinShareData.PicData data = new WeixinShareData.PicData();
            data.path = HallCmdUtil.str(mapData, "path");
            data.type = HallCmdUtil.num(mapData, "type");
            HallCmdUtil.act().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WeixinShare.getInstance().sharePic(data);
                }
            });
        } else {
            // This is the only branch that answers directly; the url and pic branches leave the
            // answer to WeChat's result.
            HallCmdUtil.reply(NativeOut.nativeOutProtocol.share_ret, -1);
        }
    }
}
