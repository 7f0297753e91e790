/*
 * Stand-in for the maker's game SDK (can't be had here): its cache folders, one folder of the
 * given name under the app's cache directory, made when missing.
 */
package com.alritra.gamesdk.util;

import com.alritra.gamesdk.api.SDKWrapper;

import java.io.File;

public class SDKBufDir {
    public static String GetBufDir(String name) {
        File dir = new File(SDKWrapper.getInstance().getContext().getCacheDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
