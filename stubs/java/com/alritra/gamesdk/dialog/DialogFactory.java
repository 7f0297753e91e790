/*
 * Stand-in for the maker's game SDK (can't be had here): its dialogs, of which the app uses the
 * loading dialog, a plain progress dialog shown at once.
 */
package com.alritra.gamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

public class DialogFactory {
    public static Dialog loading(Activity act) {
        ProgressDialog dialog = new ProgressDialog(act);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
