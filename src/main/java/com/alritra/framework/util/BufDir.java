/*
 * Creates the buf folder under the app cache when init runs; root stays null until then, and an
 * existing folder is left as is.
 */
package com.alritra.framework.util;

import android.content.Context;

import java.io.File;

/**
 * The hall's buffer folder under the app's cache, made at start.
 */
public class BufDir {
    private static File root;

    public static void init(Context context) {
        root = new File(context.getCacheDir(), "buf");
        root.mkdirs();
    }
}
