/*
 * Looks up the host's exit listener from FishPlugin each time it opens and calls it on the main
 * thread inside onCreate. It then finishes at once. With no listener set, it only opens and
 * closes.
 */
package com.alritra.plugin.framework;

import android.app.Activity;
import android.os.Bundle;

import com.alritra.plugin.FishExitListener;
import com.alritra.plugin.FishPlugin;

/** Started by SDKExitCmd as the game screen closes: runs the host's exit listener and finishes. */
public class PluginExitActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FishExitListener listener = FishPlugin.getInstance().getExitListener();
        if (listener != null) {
            listener.exit();
        }
        finish();
    }
}
