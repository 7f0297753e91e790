/*
 * Answers areNotificationsEnabled_ret with code 0 and the notification manager's current enabled
 * flag for this app; the map is ignored.
 */
package com.alritra.nativeIO;

import android.app.NotificationManager;
import android.content.Context;

import java.util.Map;

class areNotificationsEnabled implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        NotificationManager nm = (NotificationManager) HallCmdUtil.act().getSystemService(Context.NOTIFICATION_SERVICE);
        HallCmdUtil.reply(NativeOut.nativeOutProtocol.areNotificationsEnabled_ret, 0, "enabled", nm.areNotificationsEnabled());
    }
}
