/*
 * Reads "content" first, then on the UI thread places it on the clipboard as plain text labeled
 * "content" and answers setClipboardContent_ret with code 0.
 */
package com.alritra.nativeIO;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.Map;

class setClipboardContent implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        final Activity act = HallCmdUtil.act();
        final String content = HallCmdUtil.str(mapData, "content");
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("content", content));
                // The reply is sent inside the runnable only after setPrimaryClip returns; if
                // setting the clip throws, no reply goes out.
                HallCmdUtil.reply(NativeOut.nativeOutProtocol.setClipboardContent_ret, 0);
            }
        });
    }
}
