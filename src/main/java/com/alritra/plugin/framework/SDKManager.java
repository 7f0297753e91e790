/*
 * Dispatches JSON commands by name: init fills a static map from command string to SDKCmd, and
 * callSDKFunction parses the JSON, reads its "cmd" value and runs the matching command with the
 * whole parsed map. init must run first; until then every lookup misses and the call returns with
 * no sign of failure. The class also offers a shared Gson-based JSON-to-map helper used elsewhere,
 * a set of fixed-value accessors, and two ad-trace strings kept in static fields.
 */
package com.alritra.plugin.framework;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKManager {
    final static String TAG = "SDKManager";

    /**
     * Static and shared by all callers; with no synchronization, a later init simply replaces each
     * entry with a new instance under the same key.
     */
    private static Map<String, SDKCmd> sdkCmds_ = new HashMap<String,SDKCmd>();
    private static Gson gson = new Gson();

    public SDKManager() {

    }


    /**
     * Registers each command under the exact string expected in the "cmd" field; a repeated key
     * would keep only the last put.
     */
    public static void init() {
        sdkCmds_.put("initSdk", new InitSDKCmd());
        sdkCmds_.put("updateUrl", new UpdateUrlCmd());
        sdkCmds_.put("login",new LoginCmd());
        sdkCmds_.put("loginByToken", new LoginByTokenCmd());
        sdkCmds_.put("loginByType", new LoginByTypeCmd());
        sdkCmds_.put("getGameLoginType", new GetGameLoginTypeCmd());
        sdkCmds_.put("showLocalAccount", new ShowLocalAccountCmd());
        sdkCmds_.put("upgradeAccount", new UpgradeAccountCmd());
        sdkCmds_.put("logoutAccount", new LogoutAccountCmd());
        sdkCmds_.put("bindMobile", new BindMobileCmd());
        sdkCmds_.put("setUserInfo", new SetUserInfoCmd());
        sdkCmds_.put("getUserInfo", new GetUserInfoCmd());
        sdkCmds_.put("setPreHead", new SetUserPreHeadUrlCmd());
        sdkCmds_.put("getSnsInfo", new GetSnsInfoCmd());
        sdkCmds_.put("bindBySnsId", new BindBySnsIdCmd());

        sdkCmds_.put("showCustomerService", new ShowCustomerServiceCmd());
        sdkCmds_.put("openFloatWnd", new OpenFloatWndCmd());
        sdkCmds_.put("hideFloatWnd", new HideFloatWndCmd());
        sdkCmds_.put("registerHomeKeyReceiver", new RegisterHomeKeyReceiverCmd());
        sdkCmds_.put("unregisterHomeKeyReceiver", new UnregisterHomeKeyReceiverCmd());
        sdkCmds_.put("buy", new BuyCmd());
        sdkCmds_.put("getProductlist",new GetProductlistCmd());
        sdkCmds_.put("payDiamond", new PayDiamondCmd());
        sdkCmds_.put("consumeDiamond", new ConsumeDiamondCmd());
        sdkCmds_.put("buyCoinDirect", new BuyCoinDirectCmd());
        sdkCmds_.put("buyDanjiProduct", new BuyDanjiProductCmd());
        sdkCmds_.put("thirdExtend", new ThirdExtendCmd());
        sdkCmds_.put("share", new ShareCmd());
        sdkCmds_.put("clickStat", new ClickStatCmd());
        sdkCmds_.put("timerStat", new TimerStatCmd());
        sdkCmds_.put("ask_sdk_exit_ornot", new SDKExitCmd());
        sdkCmds_.put("report_client_instant_log", new ClientInstantLogCmd());
        sdkCmds_.put("complain_the_other_user", new ComplainTheOtherUserCmd());
        sdkCmds_.put("report_user_aciton", new ReportUserActionCmd());
        sdkCmds_.put("open_third_app", new OpenThirdAppCmd());

        sdkCmds_.put("getV6VerifyCodeByPhoneNum", new GetV6VerifyCodeByPhoneNumCmd());
        sdkCmds_.put("rebindPhoneNum", new RebindPhoneNumCmd());
        sdkCmds_.put("jumpAppMarket", new jumpAppMarketCmd());

        sdkCmds_.put("showCollectedUserInfo", new ShowCollectedUserInfo());
        sdkCmds_.put("showCollectedThirdInfo", new ShowCollectedThirdInfo());
    }

    /**
     * These accessors return fixed values. getLastLoginType and getTypeName always return null;
     * getLoginTypes returns an empty list.
     */
    public static boolean hasLocalAccount() {
        return false;
    }
    public static String getDeviceId() {
        return "";
    }

    public static String getLastLoginType() {
        return null;
    }

    public static List<String> getLoginTypes() {
        return new ArrayList<String>();
    }

    public static String getTypeName(String type) {
        return null;
    }

    public static String getOaid() {
        return "";
    }

    /**
     * The status argument is ignored and no state changes.
     */
    public static void setAppLogEnabled(int status) {
    }

    /**
     * Never throws and never returns null: null, empty or malformed input yields an empty map.
     * Numbers come back as Double, so "{\"cmd\":\"buy\",\"n\":3}" gives {cmd="buy", n=3.0}.
     */
    public static Map<String, Object> jsonToHashMap(String dataStr) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        try {
            // The anonymous TypeToken subclass keeps the generic Map<String, Object> type that
            // Gson needs at runtime.
            Map<String, Object> parsed = gson.fromJson(dataStr, new TypeToken<Map<String, Object>>(){}.getType());
            if (parsed != null) {
                dataMap = parsed;
            }
        } catch  (Exception e) {
        }
        return dataMap;
    }

    public static void callSDKFunction(String dataStr) {
        Log.i(TAG, "callJavaFunction-dataStr:"+dataStr);


        Map<String, Object> msg = jsonToHashMap(dataStr);
        // An empty map covers both unparsable input and "{}".
        if (msg.isEmpty()) {
            return;
        }
        if (!msg.containsKey("cmd")) {
            return;
        }

        // The lookup uses the raw value, so a non-string "cmd" such as the number 3 (read as 3.0)
        // finds no command.
        SDKCmd cmd = sdkCmds_.get(msg.get("cmd"));
        if (cmd == null){
            return;
        }

        // The command runs on the caller's thread, and any exception it throws reaches the caller.
        cmd.run(msg);
    }

    public static String callNicaiEncode(String uri) {
        return FrameworkHelper.desEncodeString(uri);
    }

    /**
     * Default to empty strings until set; these are plain static fields with no synchronization.
     */
    private static String adTraceNamespace = "";
    private static String adTraceAid = "";

    public static void setAdTraceNamespace(String namespace) {
        adTraceNamespace = namespace;
    }

    public static void setAdTraceAid(String aid) {
        adTraceAid = aid;
    }

    public static String getAdTraceNamespace() {
        return adTraceNamespace;
    }

    public static String getAdTraceAid() {
        return adTraceAid;
    }

}
