/*
 * Casts the current activity to GameActivity and calls hideSplash through runOnUiThread, so the
 * view change runs on the UI thread; any other activity type throws ClassCastException.
 */
package com.alritra.nativeIO;

import com.alritra.main.GameActivity;

import java.util.Map;

class RunHideSplashView implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        final GameActivity act = (GameActivity) HallCmdUtil.act();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                act.hideSplash();
            }
        });
    }
}
