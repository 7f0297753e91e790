/*
 * Drives the SDK wrapper the way the game does: each call builds a JSON command, hands it to
 * NativeIn.onCallJavaFunction, and then reads the reply from the "NativeOut" log that
 * Robolectric's ShadowLog captures. The helper ret finds the newest reply with a given cmd, and
 * call pairs a command with its "_ret" reply. start must run before any test that needs the SDK,
 * because it creates the game screen and answers initSdk. The tests walk through login and logout,
 * the friend list, and the error codes for calls made before init or sign-in. The SDK state is
 * held in singletons, so the order of calls inside each test matters.
 */
package com.alritra.libs.game.SNS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.main.GameActivity;
import com.alritra.nativeIO.NativeIn;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SNSWrapperTest {
    /** The last message the game got with that cmd. */
    public static JSONObject ret(String cmd) throws JSONException {
        // Every "NativeOut" line is parsed as JSON, so a non-JSON message anywhere in the log
        // makes this throw JSONException rather than skip that line.
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("NativeOut");
        // Scanning from the end returns the newest match. A command sent twice therefore reads its
        // latest reply, not the first one.
        for (int i = sent.size() - 1; i >= 0; i--) {
            JSONObject json = new JSONObject(sent.get(i).msg);
            if (json.getString("cmd").equals(cmd)) {
                return json;
            }
        }
        throw new AssertionError("game never got " + cmd);
    }

    /** The game calls cmd with the fields (key, value, ...); answers its "_ret". */
    static JSONObject call(String cmd, Object... fields) throws JSONException {
        JSONObject json = new JSONObject().put("cmd", cmd);
        // Fields are taken as key/value pairs. The i + 1 < length bound drops an odd trailing key
        // instead of throwing, so call("x", "k") sends only the cmd.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            json.put((String) fields[i], fields[i + 1]);
        }
        NativeIn.onCallJavaFunction(json.toString());
        return ret(cmd + "_ret");
    }

    /** The game screen as Android starts it, then the game's initSdk. */
    static GameActivity start() throws JSONException {
        GameActivity act = Robolectric.buildActivity(GameActivity.class).setup().get();
        // initSdk must answer code 0 and leave the SDK holding this exact activity, or every later
        // call in the test runs against the wrong screen.
        assertEquals(0, call("initSdk", "appId", "9999", "clientId", "Android_5.1_0.0.1").getInt("code"));
        assertSame(act, SDKWrapper.getInstance().getAct());
        return act;
    }

    @Test
    public void loginGettersLogoutRoundTrip() throws JSONException {
        start();
        JSONObject login = call("login");
        assertEquals(0, login.getInt("code"));
        String uid = login.getString("userId");
        assertEquals("guest", login.getString("loginType"));
        // A second login while already signed in as guest returns the same userId, so a guest
        // account is reused rather than created again.
        assertEquals(uid, call("login").getString("userId"));
        assertEquals(List.of("guest", "wechat"), NativeIn.getLoginTypes());
        assertEquals("guest", NativeIn.getLastLoginType());
        assertEquals("guest", NativeIn.getTyUidSource(uid));
        assertEquals("游客", NativeIn.getTypeName("guest"));
        assertTrue(NativeIn.hasLocalAccount());
        assertEquals(uid, new JSONObject(NativeIn.getLoginData()).getString("userId"));

        // A social login gets a userId different from the guest one, yet the guest stays listed in
        // the local accounts (see showLocalAccount and checkHaveGuest below).
        JSONObject sns = call("loginBySnsInfo", "snsType", "wechat", "snsId", "openid-1", "name", "Ann");
        assertEquals("wechat", sns.getString("loginType"));
        assertNotEquals(uid, sns.getString("userId"));
        assertEquals("Ann", call("getThirdSnsInfo").getString("name"));
        assertEquals("wechat", NativeIn.getLastLoginType());
        assertEquals("guest", call("showLocalAccount").getJSONObject("accounts").getString(uid));
        assertTrue(call("checkHaveGuest").getBoolean("haveGuest"));

        // Logging out clears the login data to an empty string but keeps the last login type,
        // which is why loginByType can then return to the same social userId.
        assertEquals(0, call("logoutAccount").getInt("code"));
        assertEquals("", NativeIn.getLoginData());
        assertEquals("wechat", NativeIn.getLastLoginType());
        assertEquals(sns.getString("userId"), call("loginByType", "loginType", "wechat").getString("userId"));

        String text = "uid=" + uid;
        // The encoding is checked only by its properties: it is deterministic, it differs from the
        // input, and its Base64 decoding is a whole multiple of 8 bytes long.
        String code = NativeIn.nicaiEnCode(text);
        assertEquals(code, NativeIn.nicaiEnCode(text));
        assertNotEquals(text, code);
        assertEquals(0, Base64.decode(code, Base64.DEFAULT).length % 8);
    }

    @Test
    public void friendAddListDelete() throws JSONException {
        start();
        call("login");
        // A friend request stays in getReqFriendList with its message until addFriend accepts it,
        // and accepting removes it from that list.
        assertEquals(0, call("sendFriendReqVerify", "friendId", "2001", "msg", "hi").getInt("code"));
        assertEquals("hi", call("getReqFriendList").getJSONArray("requests").getJSONObject(0).getString("msg"));
        assertEquals(0, call("addFriend", "friendId", "2001").getInt("code"));
        assertEquals(0, call("getReqFriendList").getJSONArray("requests").length());
        assertEquals("2001", call("getFriendList").getJSONArray("friends").getJSONObject(0).getString("userId"));
        assertEquals(0, call("deleteFriend", "friendId", "2001").getInt("code"));
        assertEquals(0, call("getFriendList").getJSONArray("friends").length());
        // Deleting a friend who is already gone answers code 3, not 0, so repeated deletes are
        // reported to the game.
        assertEquals(3, call("deleteFriend", "friendId", "2001").getInt("code"));
    }

    @Test
    public void callsBeforeInitOrSignInFail() throws JSONException {
        // Passing nulls to init puts the SDK back into its uninitialised state. Login then answers
        // code 1 with "sdk not initialized" and stores no login data.
        SDKWrapper.getInstance().init(null, null, null, null);
        JSONObject login = call("login");
        assertEquals(1, login.getInt("code"));
        assertEquals("sdk not initialized", login.getString("info"));
        assertEquals("", NativeIn.getLoginData());

        start();
        // After start but with nobody signed in, friend calls answer code 2 with "not signed in",
        // which is separate from the not-initialised code 1.
        call("logoutAccount");
        JSONObject add = call("addFriend", "friendId", "2001");
        assertEquals(2, add.getInt("code"));
        assertEquals("not signed in", add.getString("info"));
    }
}
