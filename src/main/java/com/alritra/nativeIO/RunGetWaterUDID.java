/*
 * Reads "udid" from the private "hall_device" preferences, creates a random UUID string only when
 * it is absent, and answers getWaterUDID_ret with code 0 and that value.
 */
package com.alritra.nativeIO;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.UUID;

/** An id for this install: made once, then kept. */
class RunGetWaterUDID implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        SharedPreferences prefs = HallCmdUtil.act().getSharedPreferences("hall_device", Context.MODE_PRIVATE);
        String udid = prefs.getString("udid", null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            // Storing before replying makes every later call return this same id; apply() writes
            // to disk in the background.
            prefs.edit().putString("udid", udid).apply();
        }
        HallCmdUtil.reply(NativeOut.nativeOutProtocol.getWaterUDID_ret, 0, "udid", udid);
    }
}
