/*
 * Opens the phone dialer with the message's phone number filled in; the call is not placed, and
 * the game gets no reply.
 */
package com.alritra.nativeIO;

import android.content.Intent;
import android.net.Uri;

import java.util.Map;

class RunCallTelephone implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        HallCmdUtil.start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + HallCmdUtil.str(mapData, "phone"))));
    }
}
