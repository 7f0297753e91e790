/*
 * Sends hall commands through NativeIn to a game screen and checks the intents, permissions,
 * clipboard, dialogs, stats, ads and survey answers that result. JUnit makes a new instance for
 * each test, so each test gets a freshly built game screen. send idles the main looper after each
 * command so posted work finishes, then reads the newest reply with the given cmd through
 * SNSWrapperTest.ret. started returns the activity the game screen asked to start.
 */
package com.alritra.nativeIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.alritra.libs.game.SNS.SNSWrapperTest;
import com.alritra.main.EnterActivity;
import com.alritra.main.GameActivity;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HallCmdTest {
    private final GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

    private static JSONObject send(String json, String retCmd) throws Exception {
        NativeIn.onCallJavaFunction(json);
        shadowOf(Looper.getMainLooper()).idle();
        // An empty retCmd means the command has no reply to read, and null is returned.
        return retCmd.isEmpty() ? null : SNSWrapperTest.ret(retCmd);
    }

    private Intent started(String json) throws Exception {
        send(json, "");
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void intentsStarted() throws Exception {
        Intent dial = started("{\"cmd\":\"callTelephone\",\"phone\":\"10086\"}");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertEquals("package:" + game.getPackageName(), started("{\"cmd\":\"jumpToAppDetail\"}").getDataString());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started("{\"cmd\":\"getLocation_jump\"}").getAction());
        assertEquals(game.getPackageName(), started("{\"cmd\":\"gotoNotifySetting\"}").getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertEquals("hap://game/x", started("{\"cmd\":\"vivoMiniGame\",\"url\":\"hap://game/x\"}").getDataString());
        // rebootApp starts the consent screen again and finishes the game screen.
        assertEquals(EnterActivity.class.getName(), started("{\"cmd\":\"rebootApp\"}").getComponent().getClassName());
        assertTrue(game.isFinishing());

        // Opening an app that is not installed answers code 1 and starts nothing.
        assertEquals(1, send("{\"cmd\":\"open_third_app\",\"packageName\":\"no.such.app\"}", "open_third_app_ret").getInt("code"));
        assertNull(shadowOf(game).getNextStartedActivity());
        String installed = "{\"cmd\":\"third_app_install_or_not\",\"packageName\":\"%s\"}";
        assertFalse(send(String.format(installed, "no.such.app"), "third_app_install_or_not_ret").getBoolean("installed"));
        assertTrue(send(String.format(installed, game.getPackageName()), "third_app_install_or_not_ret").getBoolean("installed"));
    }

    @Test
    public void permissionsDeniedThenGranted() throws Exception {
        shadowOf(game.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(send("{\"cmd\":\"checkLocationPermission\"}", "checkLocationPermission_ret").getBoolean("granted"));
        assertFalse(send("{\"cmd\":\"checkStoragePermission\"}", "checkStoragePermission_ret").getBoolean("granted"));
        // The command name getLocation_ret is also its reply name. The code is 1 while permission
        // is denied, 2 once granted but with no known position, and 0 with coordinates after a
        // position is simulated.
        assertEquals(1, send("{\"cmd\":\"getLocation_ret\"}", "getLocation_ret").getInt("code"));
        send("{\"cmd\":\"requestStoragePermission\"}", "");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(send("{\"cmd\":\"checkLocationPermission\"}", "checkLocationPermission_ret").getBoolean("granted"));
        assertTrue(send("{\"cmd\":\"checkStoragePermission\"}", "checkStoragePermission_ret").getBoolean("granted"));
        assertEquals(2, send("{\"cmd\":\"getLocation_ret\"}", "getLocation_ret").getInt("code"));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) game.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        JSONObject loc = send("{\"cmd\":\"getLocation_ret\"}", "getLocation_ret");
        assertEquals(0, loc.getInt("code"));
        assertEquals(31.2, loc.getDouble("latitude"), 1e-9);
    }

    @Test
    public void screenClipboardAndReplies() throws Exception {
        // The frame is read before hideSplashView so the same object can be checked after it has
        // been emptied.
        ViewGroup frame = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        send("{\"cmd\":\"hideSplashView\"}", "");
        assertEquals(0, frame.getChildCount());
        assertEquals(0, send("{\"cmd\":\"setClipboardContent\",\"content\":\"room 42\"}", "setClipboardContent_ret").getInt("code"));
        ClipboardManager cm = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("room 42", cm.getPrimaryClip().getItemAt(0).getText().toString());

        String udid = send("{\"cmd\":\"getWaterUDID\"}", "getWaterUDID_ret").getString("udid");
        // Two calls return the same udid, so the id stays stable within a run.
        assertEquals(udid, send("{\"cmd\":\"getWaterUDID\"}", "getWaterUDID_ret").getString("udid"));
        send("{\"cmd\":\"setMaxSimultaneousStreams\",\"streams\":9}", "");
        // The stream count set by setMaxSimultaneousStreams is read back unchanged.
        assertEquals(9, send("{\"cmd\":\"getMaxSimultaneousStreams\"}", "getMaxSimultaneousStreams_ret").getInt("streams"));
        assertEquals(35, send("{\"cmd\":\"checkDevice\"}", "checkDevice_ret").getInt("sdkInt"));
        assertTrue(send("{\"cmd\":\"areNotificationsEnabled\"}", "areNotificationsEnabled_ret").getBoolean("enabled"));
    }

    @Test
    public void dialogTapAnswers() throws Exception {
        send("{\"cmd\":\"showNativeDialog\",\"title\":\"T\",\"message\":\"M\",\"buttons\":[\"OK\",\"Later\"]}", "");
        // The negative button holds the second label, so tapping it answers index 1 and "Later".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject ret = SNSWrapperTest.ret("showNativeDialog_ret");
        assertEquals(1, ret.getInt("index"));
        assertEquals("Later", ret.getString("label"));
    }

    @Test
    public void privacyStateReadByEnterActivity() throws Exception {
        send("{\"cmd\":\"updatePrivacyState\",\"state\":true}", "");
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        assertEquals(GameActivity.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
        // Only the value true, given here as a JSON boolean, lets EnterActivity go straight to the
        // game. The text "false" leaves it on the consent screen.
        send("{\"cmd\":\"updatePrivacyState\",\"state\":\"false\"}", "");
        assertNull(shadowOf(Robolectric.buildActivity(EnterActivity.class).setup().get()).getNextStartedActivity());
    }

    @Test
    public void statsReachAnalyticsAndCrashReporter() throws Exception {
        send("{\"cmd\":\"clickStat\",\"clickId\":\"shop\"}", "");
        send("{\"cmd\":\"timerStat\",\"name\":\"load\",\"ms\":120}", "");
        send("{\"cmd\":\"gatrack\",\"event\":\"level_up\",\"level\":3}", "");
        send("{\"cmd\":\"record_screen_size\"}", "");
        StringBuilder events = new StringBuilder();
        ShadowLog.getLogsForTag("GASDK").forEach(l -> events.append(l.msg).append('\n'));
        // Each analytics event is logged under "GASDK" as its name followed by its JSON fields.
        assertTrue(events.toString(), events.toString().contains("clickStat {\"clickId\":\"shop\"}"));
        assertTrue(events.toString().contains("timerStat {"));
        assertTrue(events.toString().contains("level_up {\"level\":3"));
        assertTrue(events.toString().contains("record_screen_size {"));
        send("{\"cmd\":\"buglyManagerSetUserIdCmd\",\"userId\":\"u7\"}", "");
        // The crash reporter's user id is set from the command's userId.
        assertEquals("u7", CrashReport.getUserId());
    }

    @Test
    public void adsAnswerNoFillAndSurveyKeepsUser() throws Exception {
        // Showing an ad before init answers "not initialized". After init the answer is code 1
        // with "no fill".
        assertEquals("not initialized", send("{\"cmd\":\"adsManagerShowCmd\",\"placementId\":\"p1\"}", "adsManagerShowCmd_ret").getString("info"));
        assertEquals(0, send("{\"cmd\":\"adsManagerInitCmd\",\"appId\":\"a1\"}", "adsManagerInitCmd_ret").getInt("code"));
        JSONObject shown = send("{\"cmd\":\"adsManagerShowCmd\",\"placementId\":\"p1\"}", "adsManagerShowCmd_ret");
        assertEquals(1, shown.getInt("code"));
        assertEquals("no fill", shown.getString("info"));

        // The survey has no user info until it is set, which gives code 1. After a set, the user
        // is judged true until a reset makes it false.
        assertEquals(1, send("{\"cmd\":\"surveyManagerGetUserInfoCmd\"}", "surveyManagerGetUserInfoCmd_ret").getInt("code"));
        send("{\"cmd\":\"surveyManagerSetUserInfoCmd\",\"userId\":\"u1\",\"vip\":2}", "");
        assertEquals("u1", send("{\"cmd\":\"surveyManagerGetUserInfoCmd\"}", "surveyManagerGetUserInfoCmd_ret").getJSONObject("userInfo").getString("userId"));
        assertTrue(send("{\"cmd\":\"surveyManagerJudgeUserCmd\"}", "surveyManagerJudgeUserCmd_ret").getBoolean("result"));
        assertEquals(0, send("{\"cmd\":\"surveyManagerResetUserCmd\"}", "surveyManagerResetUserCmd_ret").getInt("code"));
        assertFalse(send("{\"cmd\":\"surveyManagerJudgeUserCmd\"}", "surveyManagerJudgeUserCmd_ret").getBoolean("result"));
    }
}
