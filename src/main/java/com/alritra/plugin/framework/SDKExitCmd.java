/*
 * Handles the exit command by starting PluginExitActivity from the host activity after a 10 ms
 * delay on a short-lived background looper thread. The host activity is then finished and the
 * thread's looper is stopped.
 */
package com.alritra.plugin.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.alritra.plugin.FishPlugin;

import java.util.Map;

class SDKExitCmd implements SDKCmd {
    public SDKExitCmd() {
    }

    @Override
    public void run(Map<String, Object> msg) {
        msg.get("sdk").toString();
        // The framework context must be an Activity; any other context makes this cast throw
        // before anything is scheduled.
        final Activity activity = (Activity)FrameworkHelper.getContext();
        final HandlerThread thread = new HandlerThread("FrameRateFix");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        // The runnable runs on the HandlerThread's looper, not the main thread, about 10 ms after
        // posting.
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, PluginExitActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        activity.startActivityForResult(intent, FishPlugin.CMD_EXIT);
                        activity.finish();
                        // quitSafely lets the looper finish its posted work and then stop, so the
                        // one-off thread ends after this runnable.
                        thread.quitSafely();
                    }
                },
                10);
    }
}
