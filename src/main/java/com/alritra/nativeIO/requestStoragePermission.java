/*
 * Requests write and read external storage together; Android delivers the user's choice to the
 * activity's permission callback, and nothing is replied here.
 */
package com.alritra.nativeIO;

import android.Manifest;

import java.util.Map;

/** Asks the user through the game screen; the game then checks with checkStoragePermission. */
class requestStoragePermission implements RunCmd {
    /**
     * Android hands this code back to that callback.
     */
    static final int REQUEST_CODE = 1001;

    @Override
    public void run(Map<String, Object> mapData) {
        HallCmdUtil.act().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
    }
}
