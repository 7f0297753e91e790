/*
 * Normalizes "state" so that only the exact string "true" stores "true"; anything else, such as
 * "TRUE" or a missing value, stores "false".
 */
package com.alritra.nativeIO;

import android.content.Context;

import java.util.Map;

/** Writes the consent pair EnterActivity reads: "true" lets later launches skip the dialog. */
class updatePrivacyState implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        String state = "true".equals(HallCmdUtil.str(mapData, "state")) ? "true" : "false";
        HallCmdUtil.act().getSharedPreferences("SAVE_PRICAVY_STATE", Context.MODE_PRIVATE).edit()
                .putString("privacyClickState", state).apply();
    }
}
