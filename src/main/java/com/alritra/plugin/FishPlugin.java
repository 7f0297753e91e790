/*
 * Holds the settings and host callbacks the game needs in one lazily created instance, and
 * launches or prepares the game from them. The host sets channel, language, products and debug,
 * passes login values through init, and registers listeners; start then copies those values into
 * intent extras and opens GameActivity. preload downloads game content in the background into a
 * folder under the app's external files directory, and start cancels any preload still running.
 * clearCache hands that same folder to FishClearCache, so both methods must build the path the
 * same way. The listeners are only stored here and handed out through getters.
 */
package com.alritra.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alritra.fish3d.framework.R;
import com.alritra.plugin.framework.FishClearCache;
import com.alritra.plugin.framework.FishPreloader;
import com.alritra.plugin.framework.FrameworkHelper;
import com.alritra.plugin.framework.GameActivity;
import com.alritra.plugin.framework.PluginAIHelpActivity;

import java.io.File;

public class FishPlugin {
    public static int CMD_LOGIN = 1001;
    public static int CMD_PAY = 1002;
    public static int CMD_EXIT = 1003;
    public static int CMD_AIHELP = 1004;

    private String openId;
    private String purl;
    private int sex;
    private String sign;

    private boolean debug = false;
    private String channelType;
    private String subChannel = "fish3d";
    private String products;
    private String langType = "";
    private FishPayListener payListener = null;
    private FishExitListener exitListener = null;
    private FishHelpListener helpListener;
    private FishActionListener showCollectUserListener;
    private FishActionListener showCollectThirdListener;
    private FishPreloader preloader = null;

    /**
     * Created on the first call to getInstance; every later call returns that same object, so
     * settings made before start persist.
     */
    private static FishPlugin instance;
    private FishPlugin() {}
    public static FishPlugin getInstance() {
        if (instance == null) {
            instance = new FishPlugin();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setProducts(String products) {
        this.products = products;
    }

    public String getProducts() {
        return this.products;
    }

    public void setChannel(String channel) {
        this.channelType = channel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    /**
     * Normalises to one of "", "CN", "TW" or "EN": null, empty or "None" give "", "zh_TW" gives
     * "TW", and any unknown value such as "fr" falls back to "EN". The result goes to GameActivity
     * and to FishPreloader as a folder in manifest URLs.
     */
    public void setLangType(String langType) {
        if (langType == null || langType.isEmpty()
                || langType.equalsIgnoreCase("None")) {
            this.langType = "";
        } else if (langType.equalsIgnoreCase("CN") || langType.equalsIgnoreCase("zh_CN")) {
            this.langType = "CN";
        } else if (langType.equalsIgnoreCase("TW") || langType.equalsIgnoreCase("zh_TW")) {
            this.langType = "TW";
        } else if (langType.equalsIgnoreCase("en") || langType.equalsIgnoreCase("en_US")) {
            this.langType = "EN";
        } else {
            this.langType = "EN";
        }
    }

    public String getLangType() {
        return this.langType;
    }

    public void setPayListener(FishPayListener payListener) {
        this.payListener = payListener;
    }

    public void setExitListener(FishExitListener exitListener) {
        this.exitListener = exitListener;
    }

    public void setHelpListener(FishHelpListener helpListener) {
        this.helpListener = helpListener;
    }

    public FishHelpListener getHelpListener() {
        return helpListener;
    }

    public void setCollectUserListener(FishActionListener showCollectUserListener) {
        this.showCollectUserListener = showCollectUserListener;
    }

    public FishActionListener getCollectUserListener() {
        return showCollectUserListener;
    }

    public void setCollectThirdListener(FishActionListener showCollectThirdListener) {
        this.showCollectThirdListener = showCollectThirdListener;
    }

    public FishActionListener getCollectThirdListener() {
        return showCollectThirdListener;
    }

    /**
     * Stores the login values that start later forwards as the extras openId, purl, sex and sign;
     * call it before start, or those extras are null and sex is 0.
     */
    public void init(String openId, String purl, int sex, String sign) {
        this.openId = openId;
        this.purl = purl;
        this.sex = sex;
        this.sign = sign;
    }

    public void start(Activity context) {
        start(context, new Intent());
    }

    public void start(Activity context, Intent intent) {
        FrameworkHelper.setContext(context);

        // A preload still running is cancelled so it stops downloading once the game starts.
        if (preloader != null) {
            preloader.cancel(true);
            preloader = null;
        }

        // Built-in help is set up only when the host registered no help listener.
        if (getHelpListener() == null) {
            PluginAIHelpActivity.initAIHelp();
        }

        intent.setClass(context, GameActivity.class);
        // setFlags replaces, rather than adds to, any flags the caller already put on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("langType", getLangType());
        intent.putExtra("channelType", getChannelType());
        intent.putExtra("subChannel", getSubChannel());
        intent.putExtra("openId", openId);
        intent.putExtra("purl", purl);
        intent.putExtra("sex", sex);
        intent.putExtra("sign", sign);
        intent.putExtra("products", getProducts());
        intent.putExtra("debug", isDebug());
        context.startActivity(intent);
    }

    /**
     * Only one preload runs at a time: a previous one is cancelled before a new task is made.
     */
    public void preload(Activity context, FishDownloadListener listener) {
        if (preloader != null) {
            preloader.cancel(true);
            preloader = null;
        }

        // The remote base is the CDN URL resource, then the version resource, then "/android/";
        // FishPreloader appends the language folder and file names to it.
        String remoteUrl = context.getString(R.string.fish3d_cdnUrl) + context.getString(R.string.fish3d_cdnVer) + "/android/";

        // Both branches give the same folder whether or not the directory string ends in a slash;
        // clearCache repeats this computation and must stay in step.
        String localPath = context.getExternalFilesDir(null).toString();
        if (localPath.endsWith("/")) {
            localPath += "yoo/FishPackage/";
        } else {
            localPath += "/yoo/FishPackage/";
        }
        File file = new File(localPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        preloader = new FishPreloader(listener);
        // Argument order must match doInBackground, which reads remote URL, local path and
        // language as strings 0, 1 and 2.
        preloader.execute(remoteUrl, localPath, getLangType());
    }

    public void clearCache(Activity context) {
        String localPath = context.getExternalFilesDir(null).toString();
        if (localPath.endsWith("/")) {
            localPath += "yoo/FishPackage/";
        } else {
            localPath += "/yoo/FishPackage/";
        }
        FishClearCache clearCache = new FishClearCache();
        clearCache.execute(localPath);
    }

    public FishPayListener getPayListener() {
        return payListener;
    }

    public FishExitListener getExitListener() {
        return exitListener;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPurl() {
        return purl;
    }

    public int getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public void onApplicationCreate(Context context) {
    }
}
