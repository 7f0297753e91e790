/*
 * Receives the results that WeChat hands back to the app. onCreate builds the API object with the
 * app id held by WeixinShare and passes the launching intent to it. onNewIntent does the same for
 * intents that reach a running instance. The API object then calls onReq or onResp. Non-auth
 * responses show a toast chosen by error code, report that code to the SDK callback, and finish
 * the activity.
 */
package com.alritra.main.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alritra.gamecenter.android.third.WeixinShare;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id is read from WeixinShare when the activity is created. onNewIntent reuses
        // this api object, so it relies on onCreate having run first.
        api = WXAPIFactory.createWXAPI(this, WeixinShare.getInstance().getCurrentWxAppId(), false);
        api.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent rather than the one that
        // first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(final BaseReq req) {

    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(final BaseResp resp) {
        // An auth response is only logged here; every other response type goes to onRespShare. So
        // only non-auth responses reach the SDK callback and close this activity.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SDKLog.i("授权！！");
        } else {
            SDKLog.i("分享！！");
            onRespShare(resp);
        }

    }

    public void onRespShare(final BaseResp resp) {
        Log.i("weixin", "onRespShare errCode=" + resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                SDKToast.Toast("微信分享成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                SDKToast.Toast("微信分享取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                SDKToast.Toast("微信分享发送被拒绝");
                break;
            // Any error code other than the three above shares this generic message.
            default:
                SDKToast.Toast("微信分享发送返回");
                break;
        }

        // The raw errCode is passed on whichever toast was shown. finish then closes the activity
        // once the result has been reported.
        SDKCallBacks.getIns().onWeixinCallback(resp.errCode);
        finish();
    }

}
