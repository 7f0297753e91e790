/*
 * Static bridge between the Unity game and Android. The game calls these static methods for file
 * access through FileManager, vibration, display size, opening URLs, apps and web pages, package
 * checks and SDK calls. Java sends results back to Unity through UnitySendMessage. Everything
 * depends on the shared context_, which GameActivity stores first; init must run after that so
 * FileManager receives the context. Boot-time URLs and the notch size live in static fields that
 * GameActivity writes and the getters read back. SDK and UI work is posted to the activity's UI
 * thread, and getTypeName blocks its caller until that posted work has run.
 */
package com.alritra.plugin.framework;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.alritra.fish3d.framework.R;
import com.alritra.plugin.FishActionListener;
import com.alritra.plugin.FishPlugin;
import com.alritra.plugin.util.Base64;
import com.alritra.plugin.util.FileManager;
import com.alritra.plugin.util.Validator;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

public class FrameworkHelper {
    private static String TAG = "FrameworkHelper";

    static {
        // Loads the native library that backs decodeBytes and desEncode when the class is first
        // used. If the library cannot be found, class initialisation fails with
        // UnsatisfiedLinkError and no method here can be called.
        System.loadLibrary("fishcode");
    }

    /**
     * Shared by every method and set by GameActivity.onCreate. Several methods cast it to
     * UnityPlayerActivity, Activity or GameActivity, so calling a helper before setContext ends in
     * a NullPointerException.
     */
    private static Context context_;
    /**
     * _cdnUrl and _serverUrl hold boot-parameter overrides written by parseBootParams. Each stays
     * null until a launch intent supplies a non-empty value.
     */
    private static String _cdnUrl;
    private static String _serverUrl;
    /**
     * Handoff slot for getTypeName: the UI thread writes it, and the waiting caller reads it after
     * notify.
     */
    private static String _typeName;
    /**
     * Pixel inset of the display cutout, recorded by GameActivity.onAttachedToWindow. It stays 0
     * before the window attaches or when no cutout inset is non-zero.
     */
    private static int notchSize;
    private static Uri uri_;
    private static String appBootParams_;
    public static void setContext(Context context) {
        context_ = context;
    }

    public static Context getContext() {
        return context_;
    }

    /**
     * Must follow setContext, because FileManager takes whatever context_ holds at this moment.
     */
    public static void init() {
        FileManager.getInstance().setContext(context_);
        SDKManager.init();
        Log.w("xoxo aihelp", "FrameworkHelper init");
    }

    public static void showAlert(final String title, final String message, final String cancelTitle, final String okTitle, final String token) {
        ((UnityPlayerActivity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public static boolean isEmulator() {

        return false;
    }

    public static void onClickedAlertButton(int index) {

    }

    /**
     * This and the file helpers below only forward to the FileManager singleton, which received
     * context_ in init.
     */
    public static String readFromResource(String fileName) {
        return FileManager.getInstance().readFileFromAssets(fileName);
    }

    public static String getWritablePath(boolean forceInternal) {
        return FileManager.getInstance().getWritablePath(forceInternal);
    }

    public static double getAvailableCapacity(boolean forceInternal) {
        return FileManager.getInstance().getAvailableCapacity(forceInternal);
    }

    public static boolean createDir(String path) {
        return FileManager.getInstance().createDir(path);
    }

    public static boolean createFile(String path) {
        return FileManager.getInstance().createFile(path);
    }

    public static boolean deleteFile(String path) {
        return FileManager.getInstance().deleteFile(path);
    }

    public static String[] listSubFiles(String path) {
        return FileManager.getInstance().listSubFiles(path);
    }

    public static void openUrl(String url) {
        // Starts FishWebView with the address in the "url" extra. A context_ that is not a
        // GameActivity throws ClassCastException here.
        GameActivity ctx = (GameActivity) context_;
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(ctx, FishWebView.class);
        ctx.startActivity(intent);
    }

    public static void installAPK(String path) {
        // getPackageArchiveInfo returns null for a missing or unparsable archive, and then nothing
        // is installed.
        PackageInfo info = getContext().getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (info == null) {
            return;
        }
        String pathPackageName = info.packageName;
        int pathVersionCode = info.versionCode;
        String packageName = getContext().getPackageName();
        try {
            // When the downloaded archive has this app's own package name, its MD5 is compared
            // with the installed APK at sourceDir. Identical digests mean the download matches
            // what is already installed, so the file is deleted and no installer is shown.
            if (pathPackageName.equals(packageName)) {
                ApplicationInfo applicationInfo = getContext().getPackageManager().getApplicationInfo(packageName, 0);
                String sourceDir = applicationInfo.sourceDir;
                String installSrcMD5 = FileManager.getInstance().getFileMD5(new File(sourceDir));
                String upgradeSrcMD5 = FileManager.getInstance().getFileMD5(new File(path));
                if (Validator.isValidString(upgradeSrcMD5) && (installSrcMD5.equalsIgnoreCase(upgradeSrcMD5))) {
                    FileManager.getInstance().deleteFile(path);
                    return;
                }
            }
            // Any other archive, or the same package with different content, goes to the system
            // installer through an ACTION_VIEW intent with the APK MIME type.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            getContext().startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void patchAndInstallAPK(String patchSrcPath, String patchDestPath) {
        // The source path must be non-empty and exist, and the destination path must be non-empty.
        // Any failed check returns silently.
        if (Validator.isValidString(patchSrcPath) == false) {
            return;
        }
        File patchFile = new File(patchSrcPath);
        if (patchFile.exists() == false) {
            return;
        }
        if (Validator.isValidString(patchDestPath) == false) {
            return;
        }
        String packageName = getContext().getPackageName();
        try {
            ApplicationInfo applicationInfo = getContext().getPackageManager().getApplicationInfo(packageName, 0);
            // sourceDir is the installed APK path; it is passed along with the patch and
            // destination paths.
            String sourceDir = applicationInfo.sourceDir;
            onPatchAndInstallAPK(sourceDir, patchSrcPath, patchDestPath);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void onPatchAndInstallAPK(String apkSrc, String upgradeSrc, String apkDest) {

    }

    public static void requestStoragePerm() {

    }

    public static void vibrate(String pattern, int loop) {
        // The pattern is space-separated milliseconds, starting with a delay and then alternating
        // on and off. For example, "0 100 50 200" becomes {0, 100, 50, 200}: vibrate 100 ms, pause
        // 50 ms, vibrate 200 ms. Two consecutive spaces produce an empty item, and Long.parseLong
        // then throws NumberFormatException.
        String[] strPatterns = pattern.split(" ");
        long[] lPattern = new long[strPatterns.length];
        for (int i = 0; i < strPatterns.length; i++) {
            lPattern[i] = Long.parseLong(strPatterns[i]);
        }
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // loop is the index in lPattern to repeat from, or -1 to play once. A repeating pattern
        // runs until cancelVibrate.
        vibrator.vibrate(lPattern, loop);
    }

    public static void cancelVibrate() {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
    }

    public static void downLoadAppByBrowser(String urlDownload) {
        if (Validator.isValidString(urlDownload) == false) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(urlDownload));
            // FLAG_ACTIVITY_NEW_TASK lets the viewer start from any context type. Failures, such
            // as no app handling the URL, are only logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context_.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelAllLocalNotifications() {

    }

    public static void cancelLocalNotification(String key) {

    }

    public static void resetLocalNotification(String key, String msg, double delaySec) {

    }

    public static void pushLocalNotification(String msg, String key, double delaySec) {

    }

    public static void pushLocalNotificationsAtRegularTime(String msg, String key, double startHMTime, double deltaHourInSec) {

    }

    public static void onHandleLocalNotification(String userInfo) {

    }

    public static void onHandleRemoteNotification(String alert, String customField, String msg, int badge) {

    }

    public static void changeViewMode(int gameplayMode) {
    }

    /**
     * Called from the Unity side; the SDK call is deferred to the UI thread, so this method
     * returns before SDKManager.callSDKFunction runs.
     */
    public static void callSDKFunction(final String dataStr) {
        ((UnityPlayerActivity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKManager.callSDKFunction(dataStr);
            }
        });
    }

    /**
     * Both native methods are implemented in the library loaded by the static block.
     */
    public static native byte[] decodeBytes(int first, int second);

    public static native byte[] desEncode(String s);

    public static String callNicaiEncode(String data) {
        return SDKManager.callNicaiEncode(data);
    }

    public static void openThirdApp(String pkName, String scheme, int notifyId) {
        if (getContext() == null) {
            return;
        }
        if (Validator.isValidString(pkName) == false) {
            return;
        }
        try {
            // getLaunchIntentForPackage returns null for a package that is missing or has no
            // launcher activity. The exception startActivity then throws is caught and logged.
            Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(pkName);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onInitSystemInfo(final String machineCode, final String vendorCode) {

    }

    public static String desEncodeString(String str) {
        // null and empty strings are returned unchanged. Anything else is passed to the native
        // desEncode and comes back as Base64 text.
        if (str == null || str.equals("")) {
            return str;
        }
        return Base64.encode(desEncode(str));
    }

    public static boolean isInstalled(String source) {
        PackageManager pm = getContext().getPackageManager();
        // Scans every installed package for an exact name match and stops at the first hit; a null
        // source always yields false.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        boolean installed = false;
        for (PackageInfo packageInfo : packages) {
            if (source != null && source.equals(packageInfo.packageName)) {
                installed = true;
                break;
            }
        }
        return installed;
    }

    public static boolean isWXAppInstalled() {

        // Checks one fixed package name through isInstalled.
        return isInstalled("com.tencent.mm");
    }

    public static String getLoginTypes() {

        // Turns SDKManager's list into a JSON array string, e.g. ["a","b"]; an empty list gives
        // "[]".
        List<String> loginTypes = SDKManager.getLoginTypes();
        JSONArray jsonArray = new JSONArray();
        for (String loginType : loginTypes) {
            jsonArray.put(loginType);
        }
        return jsonArray.toString();
    }

    public static String getTypeName(final String type) {
        UnityPlayerActivity ctx = (UnityPlayerActivity) getContext();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                _typeName = SDKManager.getTypeName(type);
                // this is the Runnable instance, the same object the caller below is waiting on.
                synchronized (this) {
                    notify();
                }
            }
        };
        // The caller takes the runnable's monitor before posting it. The UI thread cannot enter
        // its notify block until wait() releases that monitor. After waking, the caller reads the
        // _typeName the runnable just wrote.
        synchronized (runnable) {
            ctx.runOnUiThread(runnable);
            try {
                runnable.wait();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return _typeName;
    }

    public static void onChangeViewMode(final int gameplayMode) {

    }

    public static void onFinishGetDataFromClipboard(final String data) {

    }

    public static void onFinishGetDataFromScheme(final String data) {

    }

    public static void onSDKCallJSFunction(String message) {
        // Delivers the message to the Unity GameObject "Framework4Unity" by invoking its
        // OnJavaMessage method.
        UnityPlayer.UnitySendMessage("Framework4Unity", "OnJavaMessage", message);
    }

    public static void onSDKCallJSFunctionAsync(final String dataStr) {
        Log.w("xoxo call Unity:", dataStr);
        UnityPlayerActivity ctx = (UnityPlayerActivity) getContext();
        // Posted to the UI thread, so the message is sent after this call returns rather than on
        // the calling thread.
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                onSDKCallJSFunction(dataStr);
            }
        });
    }

    public static String getBIParams() {

        return "{}";
    }

    public static void parseBootParams(Intent intent) {
        String serverUrl = intent.getStringExtra("serverUrl");
        // Only non-empty extras overwrite the stored URLs. A later intent without them keeps the
        // earlier values instead of clearing them.
        if (serverUrl != null && serverUrl.length() > 0) {
            _serverUrl = serverUrl;
        }
        String cdnUrl = intent.getStringExtra("cdnUrl");
        if (cdnUrl != null && cdnUrl.length() > 0) {
            _cdnUrl = cdnUrl;
        }
        Log.w("xoxo", String.format("set _cdnUrl=%s", _cdnUrl));
    }

    public static int getDisplayWidth() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        // Reads pixel metrics of the default display; getDisplayHeight does the same for
        // heightPixels.
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getDisplayHeight() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static byte[] getFileData(String fileName) {
        Log.w("getFileData:", fileName);
        AssetManager am = getContext().getAssets();
        try {
            // Reads the whole asset into memory through FileManager.readBytes. A missing asset or
            // read error returns null instead of throwing.
            InputStream is = am.open(fileName);
            byte[] data = FileManager.readBytes(is);
            is.close();
            Log.w("getFileData:", String.format("return length=%d", data.length));
            return data;
        } catch (IOException ex) {
            Log.w("getFileData:", ex.getMessage());
            Log.w("getFileData:", "return null");
            return null;
        }
    }

    public static String getAppId() {
        return context_.getString(R.string.fish_appId);
    }

    public static String getClientId() {
        String clientId = context_.getString(R.string.fish3d_clientId);
        String[] clientIdSubItems = clientId.split("_");
        String[] verSubItems = clientIdSubItems[2].split("\\.");
        String channel = FishPlugin.getInstance().getChannelType();
        String subChannel = FishPlugin.getInstance().getSubChannel();
        String newClientId = String.format("%s_%s_%s.%s.%s.%s.%s", clientIdSubItems[0], clientIdSubItems[1], verSubItems[0], verSubItems[1], verSubItems[2], channel, subChannel);
        Log.w("getClientId", newClientId);
        return newClientId;
    }

    public static String getServerUrl() {
        // A server URL from the boot parameters takes precedence. Otherwise the release resource
        // is used, or the debug resource when FishPlugin is in debug mode.
        if (_serverUrl != null && _serverUrl.length() > 0) {
            return _serverUrl;
        }
        String serverUrl = context_.getString(R.string.fish3d_server_url);
        if (FishPlugin.getInstance().isDebug()) {
            serverUrl = context_.getString(R.string.fish3d_server_url_debug);
        }
        return serverUrl;
    }

    public static int checkHWSystem() {

        return 0;
    }

    public static boolean isBIOpen() {
        return true;
    }

    public static String getCdnUrl() {
        Log.w("xoxo", String.format("get cdnUrl=%s", _cdnUrl));
        // Returns "" rather than null when no launch intent supplied a CDN URL.
        if (_cdnUrl != null && _cdnUrl.length() > 0) {
            return _cdnUrl;
        }
        return "";
    }

    public static String getFishPackageVersion() {
        return "";
    }

    public static String getBasePackageVersion() {
        return "";
    }

    public static String getSdkClientVersion() {
        return "";
    }

    public static String getSdkSessionId() {
        return "";
    }

    public static boolean getDeviceAccount() {

        return false;
    }

    public static long getDeviceAvailableSpace() {
        try {
            String path = Environment.getDataDirectory().getPath();
            StatFs statFs = new StatFs(path);
            // free bytes of internal storage
            return statFs.getAvailableBytes();
        } catch (Exception e) {
            // -1 means the query failed, so callers must treat a negative result as unknown rather
            // than as zero space.
            return -1;
        }
    }

    public static String getFingerPointId() {
        return "";
    }

    public static void onNetworkStateChanged(final boolean hasNetWork, final boolean isWifi) {

    }

    public static void onBankrupt() {

    }

    public static void onCertificate() {

    }

    public static void onMemoryWarning() {

    }

    public static void onPay(int payType) {

    }

    public static void onGunUp(long curFiredNum) {

    }

    public static String getNotificationParam() {
        return "";
    }

    public static void setNotificationParam(String params) {

    }

    public static void openWechat() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Explicit component for a fixed package's launcher activity; with CATEGORY_LAUNCHER
            // and NEW_TASK it starts as it would from the home screen. When that app is absent,
            // ActivityNotFoundException is ignored and nothing happens.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            ((Activity) getContext()).startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public static void openScheme(String scheme){
        try {
            Activity ctx = (Activity) getContext();
            Intent intent = new Intent();
            // The intent carries only the URI, so it resolves to whichever app registered that
            // scheme. When no app has, the exception is swallowed and the call does nothing.
            intent.setData(Uri.parse(scheme));
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public static void openXigua() {
        // Each of these openers passes one fixed scheme URI to openScheme.
        openScheme("snssdk32://detail");
    }
    public static void openDouyin() {
        openScheme("snssdk1128://feed?refer=web");
    }

    public static void openHuoshan() {
        openScheme("snssdk1112://item");
    }

    public static void openKuaishou() {
        openScheme("kwai://profile");
    }

    public static void openQQ() {
        openScheme("mqq://");
    }

    public static void openApp(String appid) {
        // Ids other than these four, including null, do nothing.
        if ("weixin".equals(appid) || "wechat".equals(appid)){
            openWechat();
        }
        else if ("douyin".equals(appid)) {
            openDouyin();
        }
        else if ("qq".equals(appid)) {
            openQQ();
        }
    }

    public static void showAIHelp(String entranceId, String userId, String userName, int vip) {
        Log.w("showAIHelp:", entranceId + " " + userId + " " + userName + " ");
        Activity ctx = (Activity) FrameworkHelper.getContext();
        // Started for a result with request code CMD_AIHELP, so the outcome arrives in the hosting
        // activity's onActivityResult. NO_ANIMATION skips the transition.
        Intent intent = new Intent(ctx, PluginAIHelpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("entranceId", entranceId);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("vip", vip);
        ctx.startActivityForResult(intent,FishPlugin.CMD_AIHELP);
    }

    public static void showAIHelp(String entranceId) {
        // Defaults to an empty user id and name and vip level 0.
        showAIHelp(entranceId,"","", 0);
    }

    public static String getLangType() {
        return FishPlugin.getInstance().getLangType();
    }

    public static String getLocalProducts() {
        return FishPlugin.getInstance().getProducts();
    }

    public static void onSetSchemeInfoByKey(String key, String value){

    }

    public static int getNotchSize() {
        return notchSize;
    }

    public static void setNotchSize(int size) {
        notchSize = size;
    }

    public static String getInstallUUID() {
        Activity ctx = (Activity) FrameworkHelper.getContext();
        try {
            SharedPreferences share = ctx.getSharedPreferences("install_data", Context.MODE_PRIVATE);
            // firstInstallTime identifies this installation. The stored UUID is reused only while
            // the saved install_time matches it, so a reinstall or cleared preferences produce and
            // store a fresh UUID.
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            long myInstallTime = info.firstInstallTime;
            if (share.contains("install_uuid")) {
                long preInstallTime = share.getLong("install_time", 0);
                if (preInstallTime == myInstallTime) {
                    return share.getString("install_uuid", "");
                }
            }
            String uuid = UUID.randomUUID().toString();
            // apply() persists asynchronously; the new UUID is returned at once.
            share.edit().putString("install_uuid", uuid).putLong("install_time", myInstallTime).apply();
            return uuid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when this app's own package info cannot be found.
        return "";
    }

    public static void showCollectedUserInfo() {
        FishActionListener listener = FishPlugin.getInstance().getCollectUserListener();
        // A listener registered on FishPlugin replaces the built-in page. Without one, the page
        // opens in FishWebView through openUrl, which needs the GameActivity context.
        if (listener != null) {
            listener.run();
        } else {
            openUrl("https://privacy.example/collect.html");
        }
    }

    public static void showCollectedThirdInfo() {
        // Same rule as showCollectedUserInfo, using the third-party listener and its page.
        FishActionListener listener = FishPlugin.getInstance().getCollectThirdListener();
        if (listener != null) {
            listener.run();
        } else {
            openUrl("https://privacy.example/share.html");
        }
    }

}
