/*
 * Restarts the app's screens from its launch intent; the command map is ignored and no reply is
 * sent.
 */
package com.alritra.nativeIO;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

/** Relaunches the app from its launcher entry in a fresh task and closes the game screen. */
class RunRebootApp implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        Activity act = HallCmdUtil.act();
        Intent intent = act.getPackageManager().getLaunchIntentForPackage(act.getPackageName());
        // CLEAR_TASK together with NEW_TASK drops the existing activity stack, so the launcher
        // activity starts fresh instead of resuming.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        act.startActivity(intent);
        act.finish();
    }
}
