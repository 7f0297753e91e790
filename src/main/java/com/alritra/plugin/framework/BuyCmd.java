/*
 * Starts PluginPayActivity for a result under request code FishPlugin.CMD_PAY, with the whole
 * command map turned into JSON as the intent's "data" extra. The activity's result goes to the
 * current activity's onActivityResult. run itself sends no reply.
 */
package com.alritra.plugin.framework;

import android.app.Activity;
import android.content.Intent;

import com.alritra.plugin.FishPlugin;
import com.google.gson.Gson;

import java.util.Map;

/**
 * Pays through PluginPayActivity, which gets the message as "data", asks the server for the order
 * and hands it to the host's pay listener.
 */
class BuyCmd implements SDKCmd {
    @Override
    public void run(Map<String, Object> msg) {
        // The context must be an Activity: the cast fails otherwise, and startActivityForResult
        // needs one.
        Activity activity = (Activity) FrameworkHelper.getContext();
        Intent intent = new Intent(activity, PluginPayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("data", new Gson().toJson(msg));
        activity.startActivityForResult(intent, FishPlugin.CMD_PAY);
    }
}
