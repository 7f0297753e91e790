/*
 * Stand-in for the maker's game SDK (sign-in, pay and social; can't be had here): what the SDK
 * keeps of the app. initSdk hands it the game activity and the server; string data is read from
 * the app's own string resources by name.
 */
package com.alritra.gamesdk.api;

import android.app.Activity;
import android.content.Context;

public class SDKWrapper {
    private static SDKWrapper instance;
    private Context context;
    private Activity act;
    private String server;
    private String appId;
    private String clientId;

    public static SDKWrapper getInstance() {
        if (instance == null) {
            instance = new SDKWrapper();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return act != null ? act : context;
    }

    public void init(Activity act, String server, String appId, String clientId) {
        this.act = act;
        this.server = server;
        this.appId = appId;
        this.clientId = clientId;
    }

    public Activity getAct() {
        return act;
    }

    public String getServer() {
        return server;
    }

    public String getAppId() {
        return appId;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * The app's string resource of that name, or null when it has none.
     */
    public String getStringData(String name) {
        Context ctx = getContext();
        int id = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
        return id == 0 ? null : ctx.getString(id);
    }
}
