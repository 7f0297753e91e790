/*
 * Answers checkStoragePermission_ret with code 0 and whether WRITE_EXTERNAL_STORAGE alone is
 * granted; read access is not checked.
 */
package com.alritra.nativeIO;

import android.Manifest;

import java.util.Map;

class checkStoragePermission implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        HallCmdUtil.reply(NativeOut.nativeOutProtocol.checkStoragePermission_ret, 0, "granted",
                HallCmdUtil.granted(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }
}
