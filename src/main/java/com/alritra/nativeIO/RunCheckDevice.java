/*
 * Replies at once with code 0 and the device's brand, model, Android release and SDK level.
 */
package com.alritra.nativeIO;

import android.os.Build;

import java.util.Map;

class RunCheckDevice implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        HallCmdUtil.reply(NativeOut.nativeOutProtocol.checkDevice_ret, 0, "brand", Build.BRAND,
                "model", Build.MODEL, "osVersion", Build.VERSION.RELEASE, "sdkInt", Build.VERSION.SDK_INT);
    }
}
