/*
 * Shows a short toast with the given text.
 */
package com.alritra.libs.game.tools;

import android.content.Context;
import android.widget.Toast;

public class AlritraToast {
    public static void Toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
