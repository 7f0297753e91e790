/*
 * Stand-in for the maker's game SDK (can't be had here): its WeChat helper, a bitmap as PNG bytes
 * (the form WeChat's thumbData takes), recycling the bitmap when asked.
 */
package com.alritra.gamesdk.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXUtil {
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
