/*
 * Stores "path" as "writablePath" in the same private "hall_device" preferences that hold the
 * install id; no reply follows.
 */
package com.alritra.nativeIO;

import android.content.Context;

import java.util.Map;

/** Keeps the folder the game writes to. */
class RunSaveWritablePath implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        HallCmdUtil.act().getSharedPreferences("hall_device", Context.MODE_PRIVATE).edit()
                .putString("writablePath", HallCmdUtil.str(mapData, "path")).apply();
    }
}
