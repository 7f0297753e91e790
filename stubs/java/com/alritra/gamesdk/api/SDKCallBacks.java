/*
 * Stand-in for the maker's game SDK (can't be had here): where the app hands the SDK results it
 * gets from other apps (WeChat); they go on to the registered AlriTra.UserActionCallback.
 */
package com.alritra.gamesdk.api;

public class SDKCallBacks {
    private static final SDKCallBacks instance = new SDKCallBacks();

    public static SDKCallBacks getIns() {
        return instance;
    }

    public void onWeixinCallback(int errCode) {
        AlriTra.tell(c -> c.onWeiXinCallback(errCode));
    }
}
