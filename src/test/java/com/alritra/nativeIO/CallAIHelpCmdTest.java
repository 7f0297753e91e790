/*
 * Sends callAIHelp with four actions and counts the marker lines in the "AIHelp" log. Splitting
 * the log on a marker gives one more piece than the number of times the marker occurs.
 */
package com.alritra.nativeIO;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CallAIHelpCmdTest {
    @Test
    public void callAIHelpReachesAIHelp() {
        // Each action string carries its own closing quote, and the third also adds a userId
        // field. The last updateUserInfo has no userId.
        for (String a : new String[]{"showConversation\"", "showOperation\"", "updateUserInfo\",\"userId\":\"u5\"", "updateUserInfo\""}) {
            NativeIn.onCallJavaFunction("{\"cmd\":\"callAIHelp\",\"action\":\"" + a + "}");
        }
        String log = ShadowLog.getLogsForTag("AIHelp").toString();
        // Three pieces means two show lines, one each for showConversation and showOperation.
        assertEquals(3, log.split("show entrance=E001 appId=YOUR_AIHELP_APP_ID initialized=true").length);
        // Only the updateUserInfo that has a userId writes a user line. Without a name, it is
        // logged as UnKnownUser.
        assertEquals(2, log.split("user id=").length);
        assertEquals(2, log.split("user id=u5 name=UnKnownUser").length);
    }
}
