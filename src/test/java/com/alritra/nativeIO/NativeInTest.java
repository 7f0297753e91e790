/*
 * Checks how NativeIn.onCallJavaFunction dispatches messages under Robolectric. A JSON message
 * whose cmd names a known command runs that command with the whole message. Messages that are not
 * JSON, are null, lack a usable cmd or name an unknown command run nothing, and each one logs an
 * error under the NativeIn tag.
 */
package com.alritra.nativeIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alritra.framework.util.SystemInfo;
import com.alritra.main.HallStartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NativeInTest {
    @Test
    public void knownCommandRunsWithTheWholeMessage() {
        // The url sits beside cmd in the same object, so the assertion passes only if the handler
        // got the full message and not just the command name.
        NativeIn.onCallJavaFunction("{\"cmd\":\"updateUrl\",\"url\":\"http://localhost:1/\"}");
        assertEquals("http://localhost:1/", SystemInfo.getInstance().loginUrl);
    }

    @Test
    public void badMessagesRunNothing() {
        // There are six inputs, each reaching a different error path: text that is not JSON, null,
        // an empty object, an object without cmd, a numeric cmd and an unknown command name.
        String[] bad = {"not json", null, "{}", "{\"a\":1}", "{\"cmd\":3}", "{\"cmd\":\"noSuchCmd\"}"};
        for (String text : bad) {
            NativeIn.onCallJavaFunction(text);
        }
        assertEquals("", HallStartTest.sent());
        // Exactly six ERROR entries means one per bad message: no input is skipped silently and
        // none logs twice.
        assertEquals(6, ShadowLog.getLogsForTag("NativeIn").stream().filter(l -> l.type == android.util.Log.ERROR).count());
        // The unknown-command error names the command right after the text "have not the cmd
        // key:".
        assertTrue(ShadowLog.getLogsForTag("NativeIn").stream().anyMatch(l -> l.msg.contains("have not the cmd key:noSuchCmd")));
    }
}
