/*
 * Routes JSON command strings to handler objects. Loading the class loads the "nicai" library,
 * fills a table from command names to RunCmd handlers, and creates one shared Gson.
 * onCallJavaFunction parses the string into a map, looks up a handler by its "cmd" value, and
 * passes the whole map to it, so each handler reads its own keys from the same map. The remaining
 * static methods return values straight from the SNSWrapper singleton or the encoding utility.
 */
package com.alritra.nativeIO;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alritra.gamesdk.util.AlriTraUtil;
import com.alritra.libs.game.SNS.SNSWrapper;
import com.alritra.libs.log.Log;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeIn {
    static {
        // This block runs first during class initialization. If the library cannot be loaded, the
        // error escapes the initializer and NativeIn cannot be initialized, so no command can be
        // dispatched.
        System.loadLibrary("nicai");
    }

    /**
     * Keys are the "cmd" strings expected in the JSON. Each handler is a single instance created
     * here and reused for every call, so per-call data comes from the map passed to run.
     */
    static Map<String, RunCmd> mapNativeInProtocol = new HashMap<String, RunCmd>();

    /**
     * Assigned in the last static block. Static initializers run in source order, so the blocks
     * above it must not use gson.
     */
    static Gson gson;

    static {
        // HashMap keeps one value per key, so putting a name a second time would replace the
        // earlier handler.
        mapNativeInProtocol.put("initSdk", new RunInitSdk());
        mapNativeInProtocol.put("login", new RunLogin());
        mapNativeInProtocol.put("upgradeAccount", new RunUpgradeAccount());
        mapNativeInProtocol.put("logoutAccount", new RunLogoutAccount());
        mapNativeInProtocol.put("bindMobile", new RunBindMobile());
        mapNativeInProtocol.put("launchMiniPrograme", new RunLaunchMiniPrograme());
        mapNativeInProtocol.put("shareMiniPrograme", new RunShareMiniPrograme());
        mapNativeInProtocol.put("setUserInfo", new RunSetUserInfo());
        mapNativeInProtocol.put("getUserInfo", new RunGetUserInfo());
        mapNativeInProtocol.put("setPreHeadUrl", new RunSetUserPreHeadUrl());
        mapNativeInProtocol.put("setUserAvatar", new RunSetUserAvatar());
        mapNativeInProtocol.put("postLifePic", new RunPostLifePic());
        mapNativeInProtocol.put("addFriend", new RunAddFriend());
        mapNativeInProtocol.put("deleteFriend", new RunDeleteFriend());
        mapNativeInProtocol.put("sendFriendReqVerify", new RunSendFriendReqVerify());
        mapNativeInProtocol.put("getFriendList", new RunGetFriendList());
        mapNativeInProtocol.put("getReqFriendList", new RunGetReqFriendList());
        mapNativeInProtocol.put("getNearbyPlayer", new RunGetNearbyPlayerList());
        mapNativeInProtocol.put("postFriendContact", new RunPostFriendContact());
        mapNativeInProtocol.put("inviteFriendContact", new InviteFriendContact());
        mapNativeInProtocol.put("getRank", new RunGetRank());
        mapNativeInProtocol.put("inviteFriend", new RunInviteFriend());
        mapNativeInProtocol.put("reportLBS", new RunReportLBS());
        mapNativeInProtocol.put("showForum", new RunShowForum());
        mapNativeInProtocol.put("showCustomerService", new RunShowCustomerService());
        mapNativeInProtocol.put("openFloatWnd", new RunOpenFloatWnd());
        mapNativeInProtocol.put("hideFloatWnd", new RunHideFloatWnd());
        mapNativeInProtocol.put("buy", new RunBuy());
        mapNativeInProtocol.put("getProductlist", new RunGetProductlist());
        mapNativeInProtocol.put("requestDiamondList", new RunRequestDiamondList());
        mapNativeInProtocol.put("payDiamond", new RunPayDiamond());
        mapNativeInProtocol.put("consumeDiamond", new RunConsumeDiamond());
        mapNativeInProtocol.put("diamondBuyCoinDirectH5", new RunDiamondBuyCoinDirectH5());
        mapNativeInProtocol.put("buyCoinDirect", new RunBuyCoinDirect());
        mapNativeInProtocol.put("buyCoinDirectH5", new RunBuyCoinDirectH5());
        mapNativeInProtocol.put("buyDanjiProduct", new RunBuyDanjiProduct());
        mapNativeInProtocol.put("showPayDiamondDialog", new RunShowPayDiamondDialog());
        mapNativeInProtocol.put("thirdExtend", new RunThirdExtend());
        mapNativeInProtocol.put("checkDevice", new RunCheckDevice());
        mapNativeInProtocol.put("rebootApp", new RunRebootApp());
        mapNativeInProtocol.put("share", new RunShare());
        mapNativeInProtocol.put("clickStat", new RunClickStat());
        mapNativeInProtocol.put("timerStat", new RunTimerStat());
        mapNativeInProtocol.put("ask_sdk_exit_ornot", new RunSDKExit());
        mapNativeInProtocol.put("report_client_instant_log", new ClientInstantLog());
        mapNativeInProtocol.put("complain_the_other_user", new ComplainTheOtherUser());
        mapNativeInProtocol.put("report_user_aciton", new ReportUserAction());
        mapNativeInProtocol.put("open_third_app", new RunOpenThirdApp());
        mapNativeInProtocol.put("third_app_install_or_not", new RunThirdAppInstallOrNot());
        mapNativeInProtocol.put("hideSplashView", new RunHideSplashView());
        mapNativeInProtocol.put("getWaterUDID", new RunGetWaterUDID());
        mapNativeInProtocol.put("getMaxSimultaneousStreams", new RunGetMaxSimultaneousStreams());
        mapNativeInProtocol.put("setMaxSimultaneousStreams", new RunSetMaxSimultaneousStreams());
        mapNativeInProtocol.put("loginByType", new LoginByTypeCmd());
        mapNativeInProtocol.put("gatrack", new gaTrackCmd());
        mapNativeInProtocol.put("getGameLoginType", new GetGameLoginTypeCmd());
        mapNativeInProtocol.put("showLocalAccount", new ShowLocalAccountCmd());
        mapNativeInProtocol.put("updateUrl", new RunUpdateServerUrl());
        mapNativeInProtocol.put("getThirdSnsInfo", new RunGetThirdSnsInfo());
        mapNativeInProtocol.put("loginBySnsInfo", new RunLoginBySnsInfo());
        mapNativeInProtocol.put("checkHaveGuest", new RunCheckHaveGuest());
        mapNativeInProtocol.put("callTelephone", new RunCallTelephone());
        mapNativeInProtocol.put("saveWritablePath", new RunSaveWritablePath());
        mapNativeInProtocol.put("vivoMiniGame", new RunVivoMiniGame());

        //alritra.ads
        mapNativeInProtocol.put("adsManagerInitCmd", new adsManagerInitCmd());
        mapNativeInProtocol.put("adsManagerShowCmd", new adsManagerShowCmd());

        //alritra.survey
        mapNativeInProtocol.put("surveyManagerSetUserInfoCmd", new surveyManagerSetUserInfoCmd());
        mapNativeInProtocol.put("buglyManagerSetUserIdCmd", new buglyManagerSetUserIdCmd());
        mapNativeInProtocol.put("surveyManagerJudgeUserCmd", new surveyManagerJudgeUserCmd());
        mapNativeInProtocol.put("surveyManagerResetUserCmd", new surveyManagerResetUserCmd());
        mapNativeInProtocol.put("surveyManagerGetUserInfoCmd", new surveyManagerGetUserInfoCmd());

        mapNativeInProtocol.put("getLocation_ret", new getLocations());
        mapNativeInProtocol.put("checkLocationPermission", new checkLocationPermission());
        mapNativeInProtocol.put("getLocation_jump", new jumpSettingDetail());
        mapNativeInProtocol.put("jumpToAppDetail", new jumpToAppDetail());
        mapNativeInProtocol.put("areNotificationsEnabled", new areNotificationsEnabled());
        mapNativeInProtocol.put("gotoNotifySetting", new gotoNotifySetting());
        mapNativeInProtocol.put("record_screen_size", new recordScreenSizeCmd());
        mapNativeInProtocol.put("gotoLocalGame", new GotoLocalGameCmd());
        mapNativeInProtocol.put("downloadLocalGame", new downloadLocalGameCmd());
        // "callAIHelp" reaches CallAIHelpCmd, which reads "action" and, for a user update,
        // "userId" from this same map.
        mapNativeInProtocol.put("callAIHelp", new CallAIHelpCmd());
        mapNativeInProtocol.put("checkStoragePermission", new checkStoragePermission());
        mapNativeInProtocol.put("requestStoragePermission", new requestStoragePermission());
        // update  privacy state
        mapNativeInProtocol.put("updatePrivacyState", new updatePrivacyState());
        // 调用原生实现复制操作
        mapNativeInProtocol.put("setClipboardContent", new setClipboardContent());
        //显示native原生对话框
        mapNativeInProtocol.put("showNativeDialog", new RunShowNativeDialogCmd());

        mapNativeInProtocol.put("showCollectedUserInfo", new showCollectedUserInfo());
        mapNativeInProtocol.put("showCollectedThirdInfo", new showCollectedThirdInfo());
    }

    static final String TAG = NativeIn.class.getSimpleName();

    static {
        gson = new Gson();
    }

    /**
     * Parses dataStr as a JSON object into a map. Malformed JSON and non-object values throw, and
     * the exception is swallowed. Null or empty input makes Gson return null, which is skipped.
     * Either way the caller gets a new empty map. With Gson's default object mapping, JSON numbers
     * arrive as Double, so {"cmd":"buy","count":2} yields cmd="buy" and count=2.0.
     */
    static public Map<String, Object> KeyMap(final String dataStr) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // The anonymous TypeToken subclass keeps the Map<String, Object> type argument
            // available at runtime, so Gson knows what to build.
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            Map<String, Object> parsed = gson.fromJson(dataStr, type);
            // Gson returns null for empty input; keep the empty map then
            if (parsed != null) {
                map = parsed;
            }
        } catch (Exception e) {
        }
        return map;
    }

    /**
     * The only method here that runs handlers. It logs the raw string, parses it, checks for a
     * "cmd" key and hands the parsed map to the matching handler on the calling thread. It returns
     * nothing, so bad input shows up only in the log.
     */
    static public void onCallJavaFunction(final String dataStr) {
        Log.i(TAG, "callJavaFunction-dataStr:" + dataStr);
        Map<String, Object> map = KeyMap(dataStr);
        // This check covers both unparseable input and a valid but empty object such as "{}".
        if (map.isEmpty()) {
            Log.e(TAG, "callJavaFunction-dataStr:NULL");
            return;
        }
        if (!map.containsKey("cmd")) {
            Log.e(TAG, "callJavaFunction-dataStr:have not cmd key");
            return;
        }
        // The lookup uses the value as an Object, so only a JSON string can match. A numeric cmd
        // arrives as a Double, equals no String key, and falls to the else branch.
        RunCmd runCmd = mapNativeInProtocol.get(map.get("cmd"));
        if (runCmd != null) {
            runCmd.run(map);
        } else {
            // An unknown command is only reported through Log.Alert, and the call returns
            // normally.
            Log.Alert(TAG, "mapNativeInProtocol:have not the cmd key:" + map.get("cmd"));
        }
    }

    /**
     * Returns whatever AlriTraUtil.desEncodeString makes of source, with no checks added here.
     */
    public static String nicaiEnCode(final String source) {
        return AlriTraUtil.desEncodeString(source);
    }


    /**
     * This accessor and the ones below pass straight through to the SNSWrapper singleton and
     * return its values unchanged, with no caching or null handling in this class.
     */
    public static List<String> getLoginTypes() {
        return SNSWrapper.getInstance().GetLoginTypes();
    }

    public static String getLastLoginType() {
        return SNSWrapper.getInstance().GetLastLoginType();
    }

    public static String getTyUidSource(final String uid) {
        return SNSWrapper.getInstance().GetTyUidSource(uid);
    }

    public static String getLoginData() {
        return SNSWrapper.getInstance().GetLoginData();
    }

    public static boolean hasLocalAccount() {
        return SNSWrapper.getInstance().HasLocalAccount();
    }

    public static String getTypeName(String loginType) {
        return SNSWrapper.getInstance().GetTypeName(loginType);
    }
}
