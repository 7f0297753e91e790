/*
 * Base class for a local game: init and start do nothing by default, and a subclass must supply
 * downloadBackground.
 */
package com.alritra.localgames;

import android.app.Activity;

import java.util.Map;

/**
 * A local game the hall can start: init with the game's parameters, then start or download it in the background.
 */
public abstract class LG_Base {
	/**
	 * Empty by default; a subclass overrides it to read the game's parameters.
	 */
	public void init(Map<String, Object> paramsMap) {
	}

	public void start(Activity activity) {
	}

	public abstract void downloadBackground(Activity activity);
}
