/*
 * Reads the title, the message and the "buttons" list on the calling thread, then builds and shows
 * a non-cancelable AlertDialog on the UI thread, with one listener per button that replies
 * showNativeDialog_ret.
 */
package com.alritra.nativeIO;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;
import java.util.Map;

/** A system dialog with up to three buttons; the tapped one answers with its index and label. */
class RunShowNativeDialogCmd implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        final Activity act = HallCmdUtil.act();
        // The map must hold a List under "buttons"; elements of any type work, because labels come
        // from String.valueOf.
        final List<?> buttons = (List<?>) mapData.get("buttons");
        final String title = HallCmdUtil.str(mapData, "title");
        final String message = HallCmdUtil.str(mapData, "message");
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Because setCancelable(false) ignores back and outside taps, the dialog closes
                // only through a button, and each button replies.
                AlertDialog.Builder builder = new AlertDialog.Builder(act).setCancelable(false)
                        .setTitle(title).setMessage(message);
                // At most three buttons fill the three AlertDialog slots; ["Yes","No","Later","X"]
                // gives positive Yes (0), negative No (1) and neutral Later (2), and "X" is
                // dropped.
                for (int i = 0; i < buttons.size() && i < 3; i++) {
                    // Copying into per-iteration finals lets each listener report its own index
                    // and label instead of the loop's last value.
                    final int index = i;
                    final String label = String.valueOf(buttons.get(i));
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HallCmdUtil.reply(NativeOut.nativeOutProtocol.showNativeDialog_ret, 0,
                                    "index", index, "label", label);
                        }
                    };
                    if (i == 0) {
                        builder.setPositiveButton(label, listener);
                    } else if (i == 1) {
                        builder.setNegativeButton(label, listener);
                    } else {
                        builder.setNeutralButton(label, listener);
                    }
                }
                builder.show();
            }
        });
    }
}
