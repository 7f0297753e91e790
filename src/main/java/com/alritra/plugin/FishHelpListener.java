/*
 * Defines the help hook FishPlugin stores; when none is set, start initialises the built-in help
 * instead.
 */
package com.alritra.plugin;

import android.app.Activity;

public interface FishHelpListener {
    void help(Activity activity, String openId, String gameServerId, int type);
}
