/*
 * Routes customer service for the plug-in. initAIHelp sets up the AIHelp SDK with a language
 * derived from FishPlugin's lang type. This screenless activity's onCreate reads the user from its
 * intent extras. It then hands that user either to the host's help listener or to AIHelp, which is
 * shown at the requested entrance. Either way the activity finishes inside onCreate, so the
 * listener gets an activity that is finished right after help returns.
 */
package com.alritra.plugin.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alritra.plugin.FishHelpListener;
import com.alritra.plugin.FishPlugin;

import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

/**
 * Invisible activity for the game's customer service: the host's help listener when the host set
 * one, else AIHelp at the entrance for the user. It finishes at once.
 */
public class PluginAIHelpActivity extends Activity {
    /** The plug-in's own AIHelp app; the host inits its own again when the game exits. */
    public static void initAIHelp() {
        String lang = FishPlugin.getInstance().getLangType();
        // Only "CN" and "TW" map to Chinese locales; any other value, such as "JP", falls back to
        // "en". getLangType must not be null, or equals throws.
        String language = lang.equals("CN") ? "zh_CN" : lang.equals("TW") ? "zh_TW" : "en";
        AIHelpSupport.init(FrameworkHelper.getContext(), "FISH3D_AIHELP_APP_KEY", "support.example",
                "FISH3D_AIHELP_APP_ID", language);
        // The callback only logs success, and no code here waits on it.
        AIHelpSupport.setOnAIHelpInitializedCallback(new OnAIHelpInitializedCallback() {
            @Override
            public void onAIHelpInitialized(boolean success, String message) {
                Log.d("xoxo aihelp", "plugin AIHelp initialized " + success);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String entranceId = intent.getStringExtra("entranceId");
        String userId = intent.getStringExtra("userId");
        String userName = intent.getStringExtra("userName");
        // A missing vip extra counts as 0, which gives the tag "vip0"; vip 3 gives "vip3".
        int vip = intent.getIntExtra("vip", 0);
        FishHelpListener listener = FishPlugin.getInstance().getHelpListener();
        // With a host listener, AIHelp is not touched and the entranceId and userName extras go
        // unused. The listener gets the plug-in's open id alongside the intent's userId and vip.
        if (listener != null) {
            listener.help(this, FishPlugin.getInstance().getOpenId(), userId, vip);
        } else {
            UserConfig userConfig = new UserConfig.Builder()
                    .setUserId(userId)
                    .setUserName(userName)
                    .setUserTags("vip" + vip)
                    .build();
            AIHelpSupport.updateUserInfo(userConfig);
            AIHelpSupport.show(entranceId);
        }
        // Runs after either path, so the invisible activity never stays on the back stack.
        finish();
    }
}
