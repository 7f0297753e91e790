/*
 * Checks the WeChat entry screen. The class name WeChat looks up resolves to an exported alias of
 * WXEntryActivity. Each share response shows its own toast, sends the game one success or failure
 * message with the errCode, and finishes the screen. A game screen is built first so the responses
 * have a receiver on the game side.
 */
package com.alritra.main.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.alritra.main.GameActivity;
import com.alritra.main.HallStartTest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Test
    public void weChatEntryNameResolvesToWXEntryActivity() {
        Intent intent = new Intent().setClassName("com.tuyou.doudizhu.mi", "com.tuyou.doudizhu.mi.wxapi.WXEntryActivity");
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        // Because targetActivity is set, the name is an alias, and exported lets the outside app
        // start it.
        assertEquals(WXEntryActivity.class.getName(), info.targetActivity);
        assertTrue(info.exported);
    }

    @Test
    public void shareResponsesToastReachTheGameAndFinish() {
        Robolectric.buildActivity(GameActivity.class).setup();
        // The codes and toasts arrays run in parallel. Only errCode 0 counts as success, and every
        // other code goes to weixin_share_failed_ret.
        int[] codes = {0, -2, -4, -5};
        String[] toasts = {"微信分享成功", "微信分享取消", "微信分享发送被拒绝", "微信分享发送返回"};
        for (int i = 0; i < codes.length; i++) {
            // Resetting the log each pass leaves sent() with exactly one line: the message this
            // response produced.
            ShadowLog.reset();
            WXEntryActivity act = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = codes[i];
            act.onResp(resp);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            String cmd = codes[i] == 0 ? "weixin_share_success_ret" : "weixin_share_failed_ret";
            assertEquals("{\"cmd\":\"" + cmd + "\",\"errCode\":" + codes[i] + "}\n", HallStartTest.sent());
            assertTrue(act.isFinishing());
        }
    }
}
