/*
 * Shares links, images and videos to WeChat through the WeChat SDK, using a lazily created
 * singleton. init() asks the game server for a share configuration and then registers the SDK with
 * either the configured AppId or a default one. shareUrl and sharePic pick one of two paths. When
 * a server configuration with a different AppId is active, they ignore the caller's data and share
 * the server's image or link, after downloading its picture through an MD5-keyed disk cache.
 * Otherwise they send the caller's data. Every send needs init to have finished, because isInited,
 * isWxInstalled and api are only set in initWeChatApi.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.dialog.DialogFactory;
import com.alritra.gamesdk.event.data.WeixinShareData;
import com.alritra.gamesdk.model.response.ResultBase;
import com.alritra.gamesdk.util.MD5Util;
import com.alritra.gamesdk.util.SDKBitmapScale;
import com.alritra.gamesdk.util.SDKBufDir;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.WXUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 微信分享工具
 */
public class WeixinShare {

    /**
     * Created by initWeChatApi and replaced on every init, so it stays null until the config
     * request has finished one way or the other; all send methods call sendReq on it only after
     * checking isInited.
     */
    private IWXAPI api = null;
    /**
     * 是否安装微信的标志
     */
    private boolean isWxInstalled = false;
    /**
     * 微信sdk是否初始化的标志
     */
    private boolean isInited = false;
    /**
     * 单例对象
     */
    private static WeixinShare instance = null;
    /**
     * 微信APP名
     */

    private static final String wxappName = "com.tencent.mm";
    /**
     * 用于创建微信api的Activity
     */
    private Activity mActivity;

    /**
     * 服务端下发的微信分享配置
     */
    private ShareConfig mShareConfig = null;
    /**
     * Shared with the inner ShareConfigResult, which uses it to map the "shareConfig" JSON object
     * onto ShareConfig.
     */
    private Gson mGson = new Gson();
    /**
     * 当前的分享配置的微信AppId
     */
    private String mCurrentWxAppId;
    /**
     * 默认的微信AppId
     */
    private String mDefaultWeChatAppId;
    /**
     * 分享配置查询url
     */
    private static final String WEILE_CONFIG_URL_BASE = "open/v4/sdk/util/wxshare/getWxShareConfig";
    /**
     * 缩略图的边长
     */
    private static final int THUMB_SIZE = 48;

    /**
     * 构造函数
     */
    private WeixinShare() {
    }

    /**
     * 单例获取
     *
     * @return
     */
    public static WeixinShare getInstance() {
        // The instance is built on the first call, and every later call returns that same object,
        // so the state set by init is kept for every caller.
        if (instance == null) {
            instance = new WeixinShare();
        }
        return instance;
    }

    /**
     * 获取当前使用的微信AppId
     *
     * @return
     */
    public String getCurrentWxAppId() {
        return mCurrentWxAppId;
    }

    /**
     * Field initializers run when the singleton is built, so this directory is fixed from then on;
     * downloadPic stores cached pictures here under the MD5 of their URL.
     */
    private String cacheDir = SDKBufDir.GetBufDir("image");

    /**
     * 发起查询配置的请求
     *
     * @param act
     */
    public void init(Activity act) {
        // Must run before any share call. The activity is kept for WXAPIFactory, and the default
        // AppId is read first so both the error path and the fallback path can use it.
        mActivity = act;
        mDefaultWeChatAppId = SDKWrapper.getInstance().getStringData("WXAPPID");
        String url = SDKWrapper.getInstance().getServer() + WEILE_CONFIG_URL_BASE;
        Bundle params = new Bundle();
        params.putString("appId", SDKWrapper.getInstance().getAppId());
        params.putString("packageName", SDKWrapper.getInstance().getAct().getPackageName());
        params.putString("clientId", SDKWrapper.getInstance().getClientId());
        // Both onError and onNext end in initWeChatApi, so the SDK is registered exactly once per
        // response whether the server answers or not; onCompleted has nothing to do.
        ApiHelper.getInstance().get(url, params, true, 0).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                SDKLog.e(e.getMessage(), e);
                // A network or parse failure still leaves sharing usable with the default AppId,
                // and mShareConfig keeps whatever an earlier init stored.
                initWeChatApi(mDefaultWeChatAppId);
            }

            @Override
            public void onNext(JSONObject json) {
                ShareConfigResult result = new ShareConfigResult().parse(json);
                // A nonzero code or a missing "shareConfig" object also falls back to the default
                // AppId, and mShareConfig keeps its earlier value.
                if (result.getCode() == 0 && result.mConfig != null) {
                    mShareConfig = result.mConfig;
                    initWeChatApi(mShareConfig.weChatId);
                } else {
                    SDKLog.i(json.toString());
                    initWeChatApi(mDefaultWeChatAppId);
                }
            }
        });
    }

    /**
     * Rebuilds the SDK object for the chosen AppId and records whether WeChat is installed and
     * whether registration succeeded; sendUrl, sendPic and SendVideoToWeChat refuse to send unless
     * both flags are true.
     */
    private void initWeChatApi(String appId) {
        mCurrentWxAppId = appId;
        SDKLog.i("WeixinShare sdk init with id : " + mCurrentWxAppId);
        api = WXAPIFactory.createWXAPI(mActivity, mCurrentWxAppId);
        isWxInstalled = api.isWXAppInstalled();
        isInited = api.registerApp(mCurrentWxAppId);
    }

    /**
     * 是否使用配置中的微信分享
     *
     * @return
     */
    private boolean isWeileConfig() {
        // True only when registration succeeded with a non-empty AppId that differs from the
        // default. For example, if the server's wechatid equals the default AppId, this is false
        // and the caller's own data is shared.
        return isInited && !TextUtils.isEmpty(mCurrentWxAppId) && !mCurrentWxAppId.equals(mDefaultWeChatAppId);
    }

    /**
     * 分享链接
     *
     * @param data 包含分享需要的数据
     */
    public void shareUrl(WeixinShareData.UrlData data) {
        SDKLog.e("share url begin");
        // On the configured path the UrlData argument is not used at all; the content comes from
        // mShareConfig.
        if (isWeileConfig()) {
            weileShare();
        } else {
            sendUrl(data.title, data.des, data.picRes, data.url, data.type, data.picResPath);
        }
    }

    /**
     * 根据图片的本地路径，分享图片
     *
     * @param data 包含分享需要的数据
     */
    public void sharePic(WeixinShareData.PicData data) {
        SDKLog.e("share pic begin");
        if (isWeileConfig()) {
            weileShare();
        } else {
            sendPic(data.path, data.type);
        }
    }

    /**
     * Prefers the configured picture: a non-empty pic is shared as an image, otherwise icon is
     * downloaded and used as the thumbnail of a link to url. Both branches run asynchronously, and
     * a failed download only logs.
     */
    private void weileShare() {
        if (mShareConfig != null) {
            SDKLog.i("acme weixin share " + mShareConfig.toString());
            if (!TextUtils.isEmpty(mShareConfig.pic)) {
                downloadPic(mShareConfig.pic, new DownloadListener() {
                    @Override
                    public void onSuccess(String path) {
                        // Session type 0 always targets the timeline scene here, whatever the
                        // caller asked for.
                        sendPic(path, 0);
                    }

                    @Override
                    public void onFailed() {
                        SDKLog.e("获取图片： " + mShareConfig.pic + " 失败，微信分享失败");
                    }
                });
            } else {
                downloadPic(mShareConfig.icon, new DownloadListener() {
                    @Override
                    public void onSuccess(String filePath) {
                        // text serves as both title and description. thumbResId 0 makes sendUrl
                        // take the thumbnail from the downloaded file.
                        sendUrl(mShareConfig.text, mShareConfig.text, 0, mShareConfig.url, 0, filePath);
                    }

                    @Override
                    public void onFailed() {
                        SDKLog.e("获取图片： " + mShareConfig.icon + " 失败，微信分享失败");
                    }
                });
            }
        } else {
            SDKLog.e("acme wechat share failed.");
        }
    }

    /**
     * Callback for downloadPic. Exactly one of the two methods is called per download, on the main
     * thread on a fresh download and on the caller's thread on a cache hit or empty URL.
     */
    private interface DownloadListener {
        public void onSuccess(String path);

        public void onFailed();
    }

    /**
     * 下载图片到本地缓存
     *
     * @param path 图片的网络地址
     * @param listener 结果的监听，成功或者失败
     */
    private void downloadPic(final String path, final DownloadListener listener) {
        SDKLog.i("start download pic " + path);
        // An empty URL fails at once, without a dialog or a thread switch; weileShare relies on
        // this when icon is missing.
        if (TextUtils.isEmpty(path)) {
            if (listener != null) {
                SDKLog.e("download pic url empty : " + path);
                listener.onFailed();
            }
            return;
        }
        // The file name is the MD5 of the URL, so the same URL always maps to the same cache file
        // and a repeated share skips the network.
        final String md5 = MD5Util.MD5(path);
        final File diskFile = new File(cacheDir, md5);
        // 判定当前的缓存是否可读
        if (diskFile.exists() && diskFile.isFile() && diskFile.canRead()) {
            if (listener != null) {
                SDKLog.i("pic disk cache exist : " + diskFile.getAbsolutePath());
                // A cache hit calls the listener synchronously before downloadPic returns, and no
                // loading dialog is shown.
                listener.onSuccess(diskFile.getAbsolutePath());
            }
            return;
        }
        // The dialog is created on the calling thread before the background work starts, and it is
        // dismissed in both onNext and onError.
        final Dialog dialog = DialogFactory.loading(SDKWrapper.getInstance().getAct());
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Writing to a ".tmp" sibling keeps an unfinished download from ever sitting under
                // the name that the cache check above accepts.
                File tmpFile = new File(diskFile.getAbsolutePath() + ".tmp");
                HttpURLConnection connection = null;
                InputStream input = null;
                FileOutputStream fos = null;
                int fileSize = 0;
                try {
                    connection = (HttpURLConnection) new URL(path).openConnection();
                    // Only the connect timeout is set, at 5000 ms. The expected size is read
                    // before the body so the result can be checked after the rename.
                    connection.setConnectTimeout(5000);
                    fileSize = connection.getContentLength();
                    input = connection.getInputStream();
                    int len = -1;
                    // 1024 << 2 gives a 4096-byte copy buffer.
                    byte[] buf = new byte[1024 << 2];
                    fos = new FileOutputStream(tmpFile);
                    while ((len = input.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                } catch (Exception e) {
                    SDKLog.e(e.getMessage(), e);
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            SDKLog.e(e.getMessage(), e);
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                        connection = null;
                    }
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            SDKLog.e(e.getMessage(), e);
                        }
                    }
                }
                // The download counts only if the rename works and the file length matches
                // Content-Length. For example, a header of 20480 with 20480 bytes written emits
                // the path, while 12000 bytes written deletes the file.
                if (tmpFile.renameTo(diskFile)) {
                    if (diskFile.length() == fileSize) {
                        SDKLog.i("download pic success");
                        subscriber.onNext(diskFile.getAbsolutePath());
                        return;
                    }
                    // 不完整的文件不能留作缓存
                    diskFile.delete();
                }
                SDKLog.i("download pic failed");
                // Failure is sent as a null value rather than an error; onNext turns a null or
                // empty path into listener.onFailed().
                subscriber.onNext(null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                SDKLog.e(e.getMessage(), e);
                dialog.dismiss();
                if (listener != null) {
                    listener.onFailed();
                }
            }

            @Override
            public void onNext(String path) {
                dialog.dismiss();
                if (!TextUtils.isEmpty(path)) {
                    if (listener != null) {
                        listener.onSuccess(path);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }
        });
    }

    /**
     * 发送链接的请求
     *
     * @param title       标题
     * @param description 详情
     * @param thumbResId  缩略图的本地资源
     * @param webpageUrl  跳转的链接
     * @param sessionType 分享的目标 [0, 朋友圈; 其他, 微信好友]
     * @param imgPath     缩略图的本地路径
     */
    private boolean sendUrl(String title, String description, int thumbResId, String webpageUrl, int sessionType, String imgPath) {
        // Returns false without sending if registration failed or WeChat is missing, and only the
        // second case shows a toast. The result is true only when sendReq accepted the request.
        if (!isInited) {
            SDKLog.e("app registed failed...");
            return false;
        }
        if (!isWxInstalled) {
            SDKToast.Toast("没有安装微信客户端");
            return false;
        }

        SDKLog.d("Send WX web news, Check OK, begin to share...");

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = null;
        // A non-zero resource id wins over imgPath. If neither yields a bitmap, the share stops
        // with a toast.
        if (thumbResId != 0) {
            thumb = BitmapFactory.decodeResource(SDKWrapper.getInstance().getAct().getResources(), thumbResId);
        } else {
            if (imgPath != null && imgPath.length() > 0) {
                thumb = BitmapFactory.decodeFile(imgPath);
            }
        }

        if (thumb == null) {
            SDKLog.e("微信分享用的缩略图为空，分享失败");
            SDKToast.Toast("提取缩略图失败，分享失败");
            return false;
        }

        // Only width is tested, and the result is always 48×48 whatever the aspect ratio. For
        // example, 200×100 becomes 48×48, while a 48×300 image is sent unscaled.
        if (thumb.getWidth() > THUMB_SIZE) {
            SDKLog.d("缩略图太大，压缩一下");
            thumb = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        }
        msg.thumbData = WXUtil.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // 0 selects the timeline scene and every other value selects a chat session, so 1, 2 and
        // -1 all go to a friend.
        req.scene = (sessionType == 0 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession);
        boolean isShared = api.sendReq(req);
        if (!isShared) {
            SDKToast.Toast("微信分享失败");
            SDKLog.d("Share failed>>>>>");
        } else {
            SDKLog.d("Share OK>>>>");
        }

        return isShared;
    }

    /**
     * 发送一张图片的微信请求
     *
     * @param path        图片的本地路径
     * @param sessionType 分享目标 [ 0, 朋友圈; 其他, 微信好友 ]
     * @return
     */
    private boolean sendPic(String path, int sessionType) {
        SDKLog.i("pic src : " + path);
        if (!isInited) {
            SDKLog.e("app registed failed...");
            return false;
        }
        if (!isWxInstalled) {
            SDKToast.Toast("没有安装微信客户端");
            return false;
        }

        SDKLog.d("Send WX pic news, Check OK, begin to share...");

        // A path that does not decode, including a missing file, ends the share with false and a
        // log, without a toast.
        Bitmap bmp = BitmapFactory.decodeFile(path);
        if (bmp == null) {
            SDKLog.e("bmp error...");
            return false;
        }
        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // The shorter side becomes 48 and the longer side keeps the ratio, with integer division.
        // For example, 800×600 gives 64×48 and 600×900 gives 48×72; a square image takes the else
        // branch and gives 48×48.
        if (width > height) {
            width = (THUMB_SIZE * width) / height;
            height = THUMB_SIZE;
        } else {
            height = (THUMB_SIZE * height) / width;
            width = THUMB_SIZE;
        }

        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, width, height, true);
        // The full-size bitmap is recycled once the thumbnail has been created from it.
        bmp.recycle();

        msg.thumbData = WXUtil.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = (sessionType == 0 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession);
        boolean isShared = api.sendReq(req);

        if (!isShared) {
            SDKToast.Toast("微信分享失败");
            SDKLog.d("Share failed>>>>>");
        } else {
            SDKLog.d("Share OK>>>>");
        }

        return isShared;
    }

    /**
     * 产生一次微信请求的唯一标示符
     *
     * @param type 传递类型
     * @return
     */
    private String buildTransaction(final String type) {
        // Makes the transaction id from the type prefix followed by the current millisecond clock,
        // for example "img" then the digits; a null type gives just the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * 分享视频
     *
     * @param title       标题
     * @param description 描述
     * @param thumbResId  缩略图的本地资源
     * @param videoUrl    视频的网络路径
     * @param sessionType 分享目标 [0, 朋友圈; 其他, 微信好友]
     * @param imgPath     缩略图本地路径
     * @return
     */
    public boolean SendVideoToWeChat(String title, String description, int thumbResId, String videoUrl, int sessionType, String imgPath) {
        // Public and always sends the caller's data: unlike shareUrl and sharePic, it never
        // consults isWeileConfig or the server configuration.
        if (!isInited) {
            SDKLog.e("app registed failed...");
            return false;
        }
        if (!isWxInstalled) {
            SDKToast.Toast("没有安装微信客户端");
            return false;
        }
        SDKLog.d("Send WX pic news, Check OK, begin to share...");

        WXVideoObject video = new WXVideoObject();
        video.videoUrl = videoUrl;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = video;
        msg.title = title;
        msg.description = description;

        Bitmap bmp = null;
        if (thumbResId != 0) {
            bmp = BitmapFactory.decodeResource(SDKWrapper.getInstance().getAct().getResources(), thumbResId);
        } else {
            if (imgPath != null && imgPath.length() > 0) {
                bmp = BitmapFactory.decodeFile(imgPath);
            }
        }

        // Unlike sendUrl, a missing thumbnail here only logs, and a failed sendReq shows no toast
        // either.
        if (bmp == null) {
            SDKLog.e("微信分享用的缩略图为空，分享失败");
            return false;
        }

        if (bmp.getWidth() > THUMB_SIZE) {
            SDKLog.d("缩略图太大，压缩一下");
            // Scaling goes through SDKBitmapScale.scaleImg instead of createScaledBitmap, and only
            // when the width is over 48.
            bmp = SDKBitmapScale.scaleImg(bmp, THUMB_SIZE, THUMB_SIZE);
        }

        msg.thumbData = WXUtil.bmpToByteArray(bmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = (sessionType == 0 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession);

        boolean isShared = api.sendReq(req);
        if (isShared) {
            SDKLog.d("Share OK>>>>");
        } else {
            SDKLog.d("Share failed>>>>>");
        }

        return isShared;
    }

    /**
     * 分享配置查询结果解析
     */
    private class ShareConfigResult extends ResultBase<ShareConfigResult> {
        /**
         * Stays null when the response has no "shareConfig" object, which init treats like a
         * nonzero code.
         */
        ShareConfig mConfig;

        @Override
        protected void parseResult(JSONObject json) {
            if (json != null) {
                // optJSONObject returns null instead of throwing for a missing or non-object key,
                // so an absent config is simply left unset.
                JSONObject configJson = json.optJSONObject("shareConfig");
                if (configJson != null) {
                    mConfig = mGson.fromJson(configJson.toString(), ShareConfig.class);
                }
            }
        }
    }

    /**
     * 服务端下发的微信分享配置
     */
    private class ShareConfig {
        String title;
        String url;
        String text;
        String packageName;
        /**
         * The JSON key is "wechatid"; the other fields map by their Java names, and absent keys
         * leave them null.
         */
        @SerializedName("wechatid")
        String weChatId;
        String icon;
        String pic;

        @Override
        public String toString() {
            // Used only in the log line written when weileShare starts, so every field is printed,
            // nulls included.
            return "ShareConfig{" +
                    "title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    ", text='" + text + '\'' +
                    ", packageName='" + packageName + '\'' +
                    ", weChatId='" + weChatId + '\'' +
                    ", icon='" + icon + '\'' +
                    ", pic='" + pic + '\'' +
                    '}';
        }
    }
}
