/*
 * Robolectric tests that send commands to the game side and check the events that come back, using
 * start, call and ret from SNSWrapperTest. The first test covers the float window's buttons, the
 * forum link with the enter and exit events around another app, and mobile binding. The second
 * covers the exit dialog's two answers. The third checks that log reports reach the "SDK" log, and
 * that a complaint succeeds for another user but fails for oneself.
 */
package com.alritra.libs.game.SNS;

import static com.alritra.libs.game.SNS.SNSWrapperTest.call;
import static com.alritra.libs.game.SNS.SNSWrapperTest.ret;
import static com.alritra.libs.game.SNS.SNSWrapperTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alritra.framework.util.SystemInfo;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.main.GameActivity;
import com.alritra.nativeIO.NativeIn;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SDKActionWrapperTest {
    private static boolean logged(String tag, String text) {
        // True when any message logged under the tag contains the text.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void userActionsReachTheGame() throws JSONException {
        GameActivity act = start();
        call("openFloatWnd");
        // The float window is found by the SDKAPI.FLOAT_WND tag on the decor view, and each button
        // by its own tag.
        View wnd = act.getWindow().getDecorView().findViewWithTag(SDKAPI.FLOAT_WND);
        wnd.findViewWithTag("exit").performClick();
        ret("user_click_exit_in_sdk");
        wnd.findViewWithTag("service").performClick();
        ret("user_click_service_view_in_sdk");
        wnd.findViewWithTag("music").performClick();
        // The music button is only checked for leaving some log under "Cocos2dxHelper".
        assertFalse(ShadowLog.getLogsForTag("Cocos2dxHelper").isEmpty());
        call("hideFloatWnd");
        // After hideFloatWnd the window must be gone from the view tree, not merely hidden.
        assertNull(act.getWindow().getDecorView().findViewWithTag(SDKAPI.FLOAT_WND));

        // The forum url is the login url plus "forum", and an ACTION_VIEW intent is expected to
        // start.
        assertEquals(SystemInfo.getInstance().loginUrl + "forum", call("showForum").getString("url"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(act).getNextStartedActivity().getAction());
        ret("user_enter_third_apk");
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // Pausing and then resuming the activity after leaving for the forum is what should
        // produce user_exit_third_apk.
        in.callActivityOnPause(act);
        in.callActivityOnResume(act);
        ret("user_exit_third_apk");

        // A login comes before bindMobile here, and the bind reply is expected to echo the number.
        call("login");
        assertEquals("13800000000", call("bindMobile", "mobile", "13800000000").getString("mobile"));
        ret("bind_mobile_success");
    }

    @Test
    public void askExitAnswersTheChosenCode() throws JSONException {
        start();
        // The index i is the expected code: the positive button answers 0, the negative 1.
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE};
        for (int i = 0; i < 2; i++) {
            // The question is sent again each round, because a button click dismisses the dialog.
            NativeIn.onCallJavaFunction("{\"cmd\":\"ask_sdk_exit_ornot\",\"params\":\"leave?\"}");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(buttons[i]).performClick();
            // Runs anything the click posted before the reply is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, ret("user_click_exit_in_sdk").getInt("code"));
        }
    }

    @Test
    public void reportsReachTheSdkAndComplaintsAnswer() throws JSONException {
        start();
        // The caller's own user id, used below to complain about oneself.
        String me = call("login").getString("userId");
        NativeIn.onCallJavaFunction("{\"cmd\":\"report_client_instant_log\",\"arg0\":\"net\",\"arg2\":404}");
        // The missing arg1 is expected as an empty entry, and the missing arg3 as 0, in the logged
        // list.
        assertTrue(logged("SDK", "[net, , 404, 0,"));
        NativeIn.onCallJavaFunction("{\"cmd\":\"report_user_aciton\",\"arg0\":\"click\",\"arg1\":\"shop\"}");
        // arg0 and arg1 are expected in the log joined by a space.
        assertTrue(logged("SDK", "click shop"));

        NativeIn.onCallJavaFunction("{\"cmd\":\"complain_the_other_user\",\"reportUserId\":\"2002\",\"gameId\":\"6\"}");
        // A complaint about user 2002 in game 6 echoes the id and names both in its info.
        JSONObject succ = ret("complain_the_other_user_succ");
        assertEquals("2002", succ.getString("reportUserId"));
        assertTrue(succ.getString("info").contains("reported 2002 in game 6"));
        NativeIn.onCallJavaFunction("{\"cmd\":\"complain_the_other_user\",\"reportUserId\":\"" + me + "\"}");
        // A complaint about oneself gives the _fail event, with the caller's own id in its info.
        JSONObject fail = ret("complain_the_other_user_fail");
        assertEquals(me, fail.getString("reportUserId"));
        assertEquals("no other user to report: " + me, fail.getString("info"));
    }
}
