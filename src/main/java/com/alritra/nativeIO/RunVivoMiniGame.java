/*
 * Starts an ACTION_VIEW intent for the "url" string through HallCmdUtil.start, so whichever app
 * handles that URI opens it; nothing is replied.
 */
package com.alritra.nativeIO;

import android.content.Intent;
import android.net.Uri;

import java.util.Map;

/** Opens the mini game's deep link. */
class RunVivoMiniGame implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        HallCmdUtil.start(new Intent(Intent.ACTION_VIEW, Uri.parse(HallCmdUtil.str(mapData, "url"))));
    }
}
