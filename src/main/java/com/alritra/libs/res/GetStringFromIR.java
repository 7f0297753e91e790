/*
 * Keeps one static app context for later string look-ups; setContext replaces it.
 */
package com.alritra.libs.res;

import android.content.Context;

/**
 * Holds the app context that the hall's string look-ups read from.
 */
public class GetStringFromIR {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }
}
