/*
 * Stand-in for the maker's game SDK (can't be had here): its bitmap scaling, which fits the
 * bitmap into width x height keeping its aspect ratio.
 */
package com.alritra.gamesdk.util;

import android.graphics.Bitmap;

public class SDKBitmapScale {
    public static Bitmap scaleImg(Bitmap bmp, int width, int height) {
        float scale = Math.min((float) width / bmp.getWidth(), (float) height / bmp.getHeight());
        int w = Math.max(1, Math.round(bmp.getWidth() * scale));
        int h = Math.max(1, Math.round(bmp.getHeight() * scale));
        return Bitmap.createScaledBitmap(bmp, w, h, true);
    }
}
