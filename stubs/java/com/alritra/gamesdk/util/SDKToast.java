/*
 * Stand-in for the maker's game SDK: its toast, shown over the game activity (or the app before
 * initSdk).
 */
package com.alritra.gamesdk.util;

import android.widget.Toast;

import com.alritra.gamesdk.api.SDKWrapper;

public class SDKToast {
    public static void Toast(String text) {
        Toast.makeText(SDKWrapper.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
