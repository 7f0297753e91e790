/*
 * Sends messages to the native game side. The static block loads the native library when the class
 * is first used, and onCallNativeFunction logs each JSON message and then hands it to the native
 * method. The enum holds every command name that HallCmdUtil.reply and MapTool can send; only
 * name() is used, so each constant's spelling is exactly what the game receives.
 */
package com.alritra.nativeIO;

import com.alritra.libs.log.Log;

/**
 * Bridge to native code: hands the hall game one JSON message, whose "cmd" is a nativeOutProtocol
 * value. A command that answers uses its own name with "_ret".
 */
public class NativeOut {
    static {
        // Runs before any call to the native method; if the library cannot be loaded, the first
        // use of the class throws.
        System.loadLibrary("nicai");
    }

    static final String TAG = "NativeOut";

    /**
     * Renaming a constant changes the text the game receives, while their order plays no part in
     * the code shown.
     */
    public enum nativeOutProtocol {
        user_click_exit_in_sdk,
        user_click_service_view_in_sdk,
        user_enter_third_apk,
        user_exit_third_apk,
        weixin_share_success_ret,
        weixin_share_failed_ret,
        bind_mobile_success,
        complain_the_other_user_succ,
        complain_the_other_user_fail,
        memory_warning,
        initSdk_ret,
        login_ret,
        upgradeAccount_ret,
        logoutAccount_ret,
        bindMobile_ret,
        launchMiniPrograme_ret,
        shareMiniPrograme_ret,
        setUserInfo_ret,
        getUserInfo_ret,
        setPreHeadUrl_ret,
        setUserAvatar_ret,
        postLifePic_ret,
        addFriend_ret,
        deleteFriend_ret,
        sendFriendReqVerify_ret,
        getFriendList_ret,
        getReqFriendList_ret,
        getNearbyPlayer_ret,
        postFriendContact_ret,
        inviteFriendContact_ret,
        getRank_ret,
        inviteFriend_ret,
        reportLBS_ret,
        showForum_ret,
        showCustomerService_ret,
        openFloatWnd_ret,
        hideFloatWnd_ret,
        buy_ret,
        getProductlist_ret,
        requestDiamondList_ret,
        payDiamond_ret,
        consumeDiamond_ret,
        diamondBuyCoinDirectH5_ret,
        buyCoinDirect_ret,
        buyCoinDirectH5_ret,
        buyDanjiProduct_ret,
        showPayDiamondDialog_ret,
        thirdExtend_ret,
        checkDevice_ret,
        share_ret,
        open_third_app_ret,
        third_app_install_or_not_ret,
        getWaterUDID_ret,
        getMaxSimultaneousStreams_ret,
        loginByType_ret,
        getGameLoginType_ret,
        showLocalAccount_ret,
        updateUrl_ret,
        getThirdSnsInfo_ret,
        loginBySnsInfo_ret,
        checkHaveGuest_ret,
        adsManagerInitCmd_ret,
        adsManagerShowCmd_ret,
        surveyManagerSetUserInfoCmd_ret,
        surveyManagerJudgeUserCmd_ret,
        surveyManagerResetUserCmd_ret,
        surveyManagerGetUserInfoCmd_ret,
        getLocation_ret,
        checkLocationPermission_ret,
        areNotificationsEnabled_ret,
        checkStoragePermission_ret,
        setClipboardContent_ret,
        showNativeDialog_ret,
        showCollectedUserInfo_ret,
        showCollectedThirdInfo_ret
    }

    public static void onCallNativeFunction(final String jsonStr) {
        // Every outgoing message is logged in full at info level before it goes to native code.
        Log.i(TAG, jsonStr);
        nativeCallNativeFunction(jsonStr);
    }

    /**
     * Implemented in the library loaded above; the call blocks until the native side returns.
     */
    private static native void nativeCallNativeFunction(String jsonStr);
}
