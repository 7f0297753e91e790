/*
 * Turns the game's account, friend, ranking and page commands into SDK calls and sends each answer
 * back under its own reply command. Sign-ins go through signedIn, which writes the account into
 * two preference files before answering, while every other SDK call uses answer, which forwards
 * the result unchanged. The getters, login, checkHaveGuest and showLocalAccount read those files,
 * so what they return depends on earlier successful sign-ins. initSdk has to run before the SDK
 * calls and needs the game activity that GameActivity registers.
 */
package com.alritra.libs.game.SNS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.alritra.framework.util.SystemInfo;
import com.alritra.gamecenter.android.third.WeixinShare;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKSns;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.main.AppContext;
import com.alritra.nativeIO.HallCmdUtil;
import com.alritra.nativeIO.NativeOut.nativeOutProtocol;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The hall's account and social calls: hands the game's messages to the SDK and its answers back
 * to the game as "<cmd>_ret". The signed-in account (login data, last login type) and every account
 * signed in on this device (id to login type) are kept in SharedPreferences, so the getters answer
 * across a restart.
 */
public class SNSWrapper {
    /**
     * Base for the agreement pages; openPage and showCollectedInfo append a page name such as
     * third_info.html to it.
     */
    private static final String PAGES = "https://docs.example/agreement/";
    private static SNSWrapper instance;

    /**
     * Created on first use and shared by all the command classes.
     */
    public static SNSWrapper getInstance() {
        if (instance == null) {
            instance = new SNSWrapper();
        }
        return instance;
    }

    public List<String> GetLoginTypes() {
        return SDKSns.getIns().loginTypes();
    }

    /**
     * Stays "" until signedIn records a success; login treats "" as guest.
     */
    public String GetLastLoginType() {
        return prefs("sns_account").getString("lastLoginType", "");
    }

    /** The login type the account uid was signed in with on this device, "" when never. */
    public String GetTyUidSource(String uid) {
        return prefs("sns_accounts").getString(uid, "");
    }

    /**
     * The whole data object of the last successful sign-in, stored as JSON text; logoutAccount
     * removes only this key.
     */
    public String GetLoginData() {
        return prefs("sns_account").getString("loginData", "");
    }

    /**
     * True once any sign-in has succeeded on this device, because nothing shown ever clears
     * sns_accounts, not even logoutAccount.
     */
    public boolean HasLocalAccount() {
        return !prefs("sns_accounts").getAll().isEmpty();
    }

    /**
     * A type with no display name comes back unchanged, so "qq" returns "qq".
     */
    public String GetTypeName(String type) {
        switch (type) {
            case "guest":
                return "游客";
            case "wechat":
                return "微信";
            default:
                return type;
        }
    }

    /** The third-party info sharing page, shown before any sign-in. */
    public void showCollectedThirdInfoBeforeInit(Activity act) {
        openPage(act, "third_info.html");
    }

    /**
     * The reply goes out right after the page is started, not when it closes, and carries the full
     * page URL.
     */
    public void showCollectedInfo(nativeOutProtocol cmd, String page) {
        openPage(AppContext.getIns().getGameActivity(), page);
        HallCmdUtil.reply(cmd, 0, "url", PAGES + page);
    }

    /** Hands the game activity, the hall's server and the message's appId/clientId to the SDK. */
    public void initSdk(Map<String, Object> m) {
        // Passes loginUrl as it stands at this moment, so a later updateUrl does not reach this
        // SDK init.
        Activity act = AppContext.getIns().getGameActivity();
        SDKWrapper.getInstance().init(act, SystemInfo.getInstance().loginUrl, HallCmdUtil.text(m, "appId"),
                HallCmdUtil.text(m, "clientId"));
        WeixinShare.getInstance().init(act);
        // Answers code 0 at once with the login types, whatever the SDK init did.
        HallCmdUtil.reply(nativeOutProtocol.initSdk_ret, 0, "loginTypes", new JSONArray(GetLoginTypes()));
    }

    /** Signs in again with the last login type, the device's guest when none. */
    public void login(Map<String, Object> m) {
        // For example, after a wechat sign-in this is "wechat" and login signs in with wechat
        // again; on a fresh install it is "" and guest is used.
        String type = GetLastLoginType();
        SDKSns.getIns().loginByType(type.isEmpty() ? "guest" : type, signedIn(nativeOutProtocol.login_ret));
    }

    public void loginByType(Map<String, Object> m) {
        // When the message has no loginType, the SDK receives "".
        SDKSns.getIns().loginByType(HallCmdUtil.text(m, "loginType"), signedIn(nativeOutProtocol.loginByType_ret));
    }

    public void loginBySnsInfo(Map<String, Object> m) {
        // The SDK receives every field of the message except cmd.
        SDKSns.getIns().loginBySnsInfo(HallCmdUtil.params(m), signedIn(nativeOutProtocol.loginBySnsInfo_ret));
    }

    public void upgradeAccount(Map<String, Object> m) {
        SDKSns.getIns().upgradeAccount(HallCmdUtil.params(m), signedIn(nativeOutProtocol.upgradeAccount_ret));
    }

    public void logoutAccount(Map<String, Object> m) {
        // The key is removed before the SDK answers, so GetLoginData returns "" even if the logout
        // fails; lastLoginType and the account list stay, so the next login reuses the same type.
        prefs("sns_account").edit().remove("loginData").apply();
        SDKSns.getIns().logout(answer(nativeOutProtocol.logoutAccount_ret));
    }

    public void bindMobile(Map<String, Object> m) {
        SDKSns.getIns().bindMobile(HallCmdUtil.text(m, "mobile"), answer(nativeOutProtocol.bindMobile_ret));
    }

    public void setUserInfo(Map<String, Object> m) {
        SDKSns.getIns().setUserInfo(HallCmdUtil.params(m), answer(nativeOutProtocol.setUserInfo_ret));
    }

    public void getUserInfo(Map<String, Object> m) {
        SDKSns.getIns().getUserInfo(HallCmdUtil.text(m, "userId"), answer(nativeOutProtocol.getUserInfo_ret));
    }

    public void setPreHeadUrl(Map<String, Object> m) {
        SDKSns.getIns().setPreHeadUrl(HallCmdUtil.text(m, "url"), answer(nativeOutProtocol.setPreHeadUrl_ret));
    }

    public void setUserAvatar(Map<String, Object> m) {
        // The same setPicture call as postLifePic, stored under the purl slot instead of lifePic.
        SDKSns.getIns().setPicture("purl", HallCmdUtil.text(m, "path"), answer(nativeOutProtocol.setUserAvatar_ret));
    }

    public void postLifePic(Map<String, Object> m) {
        SDKSns.getIns().setPicture("lifePic", HallCmdUtil.text(m, "path"), answer(nativeOutProtocol.postLifePic_ret));
    }

    public void getThirdSnsInfo(Map<String, Object> m) {
        SDKSns.getIns().getThirdSnsInfo(answer(nativeOutProtocol.getThirdSnsInfo_ret));
    }

    public void checkHaveGuest(Map<String, Object> m) {
        // True when any recorded user id was signed in with type guest.
        HallCmdUtil.reply(nativeOutProtocol.checkHaveGuest_ret, 0, "haveGuest",
                prefs("sns_accounts").getAll().containsValue("guest"));
    }

    public void getGameLoginType(Map<String, Object> m) {
        HallCmdUtil.reply(nativeOutProtocol.getGameLoginType_ret, 0, "loginTypes", new JSONArray(GetLoginTypes()),
                "lastLoginType", GetLastLoginType());
    }

    public void showLocalAccount(Map<String, Object> m) {
        // Sends the whole userId-to-login-type map, for example {"u1":"guest"}.
        HallCmdUtil.reply(nativeOutProtocol.showLocalAccount_ret, 0, "accounts",
                new JSONObject(prefs("sns_accounts").getAll()));
    }

    public void updateUrl(Map<String, Object> m) {
        // Changes the server only for this run, because nothing is written back to the settings; a
        // missing url sets it to "".
        SystemInfo.getInstance().loginUrl = HallCmdUtil.text(m, "url");
        HallCmdUtil.reply(nativeOutProtocol.updateUrl_ret, 0, "loginUrl", SystemInfo.getInstance().loginUrl);
    }

    public void addFriend(Map<String, Object> m) {
        SDKSns.getIns().addFriend(HallCmdUtil.text(m, "friendId"), answer(nativeOutProtocol.addFriend_ret));
    }

    public void deleteFriend(Map<String, Object> m) {
        SDKSns.getIns().deleteFriend(HallCmdUtil.text(m, "friendId"), answer(nativeOutProtocol.deleteFriend_ret));
    }

    public void sendFriendReqVerify(Map<String, Object> m) {
        SDKSns.getIns().sendFriendReq(HallCmdUtil.text(m, "friendId"), HallCmdUtil.text(m, "msg"),
                answer(nativeOutProtocol.sendFriendReqVerify_ret));
    }

    public void getFriendList(Map<String, Object> m) {
        SDKSns.getIns().getFriendList(answer(nativeOutProtocol.getFriendList_ret));
    }

    public void getReqFriendList(Map<String, Object> m) {
        SDKSns.getIns().getReqFriendList(answer(nativeOutProtocol.getReqFriendList_ret));
    }

    public void getNearbyPlayer(Map<String, Object> m) {
        SDKSns.getIns().getNearbyPlayers(answer(nativeOutProtocol.getNearbyPlayer_ret));
    }

    public void reportLBS(Map<String, Object> m) {
        // A missing or non-numeric coordinate reaches the SDK as NaN.
        SDKSns.getIns().reportLBS(HallCmdUtil.number(m, "lat"), HallCmdUtil.number(m, "lng"),
                answer(nativeOutProtocol.reportLBS_ret));
    }

    /** contacts: the phone numbers of the device's contacts. */
    public void postFriendContact(Map<String, Object> m) {
        // When contacts is absent or not a list, an empty list is still posted, and the game still
        // gets a reply.
        List<String> phones = new ArrayList<>();
        if (m.get("contacts") instanceof List) {
            for (Object phone : (List<?>) m.get("contacts")) {
                phones.add(String.valueOf(phone));
            }
        }
        SDKSns.getIns().postFriendContact(phones, answer(nativeOutProtocol.postFriendContact_ret));
    }

    public void inviteFriendContact(Map<String, Object> m) {
        SDKSns.getIns().inviteFriendContact(HallCmdUtil.text(m, "phone"),
                answer(nativeOutProtocol.inviteFriendContact_ret));
    }

    public void inviteFriend(Map<String, Object> m) {
        SDKSns.getIns().inviteFriend(HallCmdUtil.text(m, "friendId"), answer(nativeOutProtocol.inviteFriend_ret));
    }

    public void getRank(Map<String, Object> m) {
        SDKSns.getIns().getRank(HallCmdUtil.text(m, "key"), answer(nativeOutProtocol.getRank_ret));
    }

    public void showForum(Map<String, Object> m) {
        SDKAPI.getIns().showPage("forum", answer(nativeOutProtocol.showForum_ret));
    }

    public void showCustomerService(Map<String, Object> m) {
        SDKAPI.getIns().showPage("service", answer(nativeOutProtocol.showCustomerService_ret));
    }

    public void openFloatWnd(Map<String, Object> m) {
        SDKAPI.getIns().openFloatWnd(answer(nativeOutProtocol.openFloatWnd_ret));
    }

    public void hideFloatWnd(Map<String, Object> m) {
        SDKAPI.getIns().hideFloatWnd(answer(nativeOutProtocol.hideFloatWnd_ret));
    }

    /** The message's arg0..arg13 (the fields of SDKActionWrapper.reportInstantLog) to the SDK. */
    public void reportInstantLog(Map<String, Object> m) {
        // Casting to int drops fractions and turns NaN into 0, so a missing arg2 is sent as 0 and
        // "3.7" as 3.
        SDKActionWrapper.getInstance().reportInstantLog(HallCmdUtil.text(m, "arg0"), HallCmdUtil.text(m, "arg1"),
                (int) HallCmdUtil.number(m, "arg2"), (int) HallCmdUtil.number(m, "arg3"), HallCmdUtil.text(m, "arg4"),
                HallCmdUtil.text(m, "arg5"), HallCmdUtil.text(m, "arg6"), HallCmdUtil.text(m, "arg7"),
                (int) HallCmdUtil.number(m, "arg8"), (int) HallCmdUtil.number(m, "arg9"),
                (int) HallCmdUtil.number(m, "arg10"), (int) HallCmdUtil.number(m, "arg11"),
                (int) HallCmdUtil.number(m, "arg12"), (int) HallCmdUtil.number(m, "arg13"));
    }

    public void reportUserAction(Map<String, Object> m) {
        SDKActionWrapper.getInstance().reportUserAction(HallCmdUtil.text(m, "arg0"), HallCmdUtil.text(m, "arg1"));
    }

    public void complainUser(Map<String, Object> m) {
        SDKActionWrapper.getInstance().complainUser(HallCmdUtil.text(m, "reportUserId"), HallCmdUtil.text(m, "gameId"));
    }

    public void sdkExit(Map<String, Object> m) {
        // The SDK receives params as text, "" when the field is absent.
        SDKActionWrapper.getInstance().SDKExit(HallCmdUtil.text(m, "params"));
    }

    /**
     * Both files are private to the app: sns_account holds the current sign-in and sns_accounts
     * holds every user id that has signed in here.
     */
    private SharedPreferences prefs(String name) {
        return AppContext.getIns().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private void openPage(Activity act, String page) {
        // The URL opens in whatever app handles it, and any exception from startActivity goes back
        // to the caller.
        act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGES + page)));
    }

    /** An SDK answer for a sign-in: on success the account is kept, then the game gets it. */
    private SDKCallBack.Result signedIn(final nativeOutProtocol cmd) {
        return new SDKCallBack.Result() {
            @Override
            public void callback(int code, JSONObject data) {
                if (code == 0) {
                    String type = data.optString("loginType");
                    // loginData and lastLoginType go into one edit, so they change together.
                    prefs("sns_account").edit().putString("loginData", data.toString())
                            .putString("lastLoginType", type).apply();
                    // One entry per user id; a later sign-in of the same user with another type
                    // replaces the type, and a missing userId is stored under "".
                    prefs("sns_accounts").edit().putString(data.optString("userId"), type).apply();
                }
                // The reply is sent on failure too, with the SDK's own code and data.
                HallCmdUtil.reply(cmd, code, data);
            }
        };
    }

    /**
     * Forwards the SDK code and data to the game without touching the preference files.
     */
    private SDKCallBack.Result answer(final nativeOutProtocol cmd) {
        return new SDKCallBack.Result() {
            @Override
            public void callback(int code, JSONObject data) {
                HallCmdUtil.reply(cmd, code, data);
            }
        };
    }
}
