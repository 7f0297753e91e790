/*
 * Robolectric tests for WeixinShare's start-up and share paths, run against a local HTTP server
 * reached through SystemInfo's loginUrl. setUp resets WeixinShare's static instance, starts the
 * server and builds a GameActivity. init sets the server's answer, sends "initSdk" through
 * NativeIn and waits until an app id is set. The server returns the configured body, or status 500
 * when none is set, and counts icon downloads so caching can be checked. waitFor drives background
 * work by idling the main looper between short sleeps.
 */
package com.alritra.gamecenter.android.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.alritra.framework.util.SystemInfo;
import com.alritra.gamesdk.util.MD5Util;
import com.alritra.gamesdk.util.SDKBufDir;
import com.alritra.main.GameActivity;
import com.alritra.nativeIO.NativeIn;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeixinShareTest {
    private HttpServer server;
    /**
     * Root URL of the server, with its OS-chosen port and a trailing slash.
     */
    private String base;
    /**
     * Body for any non-icon request; null makes the server answer 500.
     */
    private String config;
    /**
     * Query string of the latest non-icon request, checked for the init parameters.
     */
    private String query;
    /**
     * Icon downloads served so far; staying at 1 shows the second share read the disk cache.
     */
    private int iconHits;
    private GameActivity act;

    @Before
    public void setUp() throws Exception {
        set(null, "instance", null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 96x48 PNG, served for any path ending in icon.png.
        Bitmap.createBitmap(96, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the OS pick a free port, read back below for base.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            boolean icon = ex.getRequestURI().getPath().endsWith("icon.png");
            if (icon) {
                iconHits++;
            } else {
                query = ex.getRequestURI().getQuery();
            }
            // String.valueOf turns a null config into the text "null", which is sent with status
            // 500.
            byte[] body = icon ? png.toByteArray() : String.valueOf(config).getBytes("UTF-8");
            ex.sendResponseHeaders(icon || config != null ? 200 : 500, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort() + "/";
        // setup drives the activity from create through resume before each test.
        act = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private WeixinShare init(String body) {
        config = body;
        SystemInfo.getInstance().loginUrl = base;
        // The server's query is expected to carry these appId and clientId values.
        NativeIn.onCallJavaFunction("{\"cmd\":\"initSdk\",\"appId\":\"app1\",\"clientId\":\"client1\"}");
        // Both the 200 and the 500 answer are expected to end with an app id, so this also waits
        // out the failure path.
        waitFor(() -> WeixinShare.getInstance().getCurrentWxAppId() != null);
        return WeixinShare.getInstance();
    }

    /**
     * Reflection setter for WeixinShare's private fields; pass null as ws for a static one.
     */
    private static void set(Object ws, String name, Object value) throws Exception {
        Field f = WeixinShare.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(ws, value);
    }

    private static void waitFor(BooleanSupplier cond) {
        // At most 200 rounds of 25 ms, about 5 seconds. Each round first runs the tasks posted to
        // the main looper, where posted callbacks execute.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // On interruption it stops waiting, and the assertion below decides.
                return;
            }
        }
        // Fails the test if the condition never held.
        assertTrue(cond.getAsBoolean());
    }

    private static boolean sdkLogged(String text) {
        // True when any message logged under tag "SDK" contains the text.
        return ShadowLog.getLogsForTag("SDK").stream().anyMatch(l -> l.msg.contains(text));
    }

    private static String gameGot() {
        // The latest message logged under "NativeOut", taken as the last reply the game got;
        // throws if nothing was logged.
        return ShadowLog.getLogsForTag("NativeOut").get(ShadowLog.getLogsForTag("NativeOut").size() - 1).msg;
    }

    /**
     * The server config supplies the app id. The share icon is fetched once and stored under its
     * URL's MD5 in the image buffer folder. The second share reads it from disk.
     */
    @Test
    public void configAppIdAndIconDownloadedOnceThenCached() throws Exception {
        String icon = base + "icon.png";
        WeixinShare ws = init("{\"result\":{\"code\":0,\"shareConfig\":{\"wechatid\":\"wxsrv\",\"text\":\"t\","
                + "\"url\":\"http://game/\",\"icon\":\"" + icon + "\"}}}");
        assertEquals("wxsrv", ws.getCurrentWxAppId());
        // Both ids must appear in the init request's query; the query itself is the failure
        // message.
        assertTrue(query, query.contains("appId=app1") && query.contains("clientId=client1"));
        // No WeChat app here: let the share pass registration as if it were installed.
        set(ws, "isInited", true);
        set(ws, "isWxInstalled", true);
        // A url share; no share can complete here, so each attempt is expected to end in the toast
        // checked below.
        String share = "{\"cmd\":\"share\",\"shareType\":\"url\",\"title\":\"a\",\"url\":\"http://x/\",\"type\":1}";
        NativeIn.onCallJavaFunction(share);
        waitFor(() -> "微信分享失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the first share, the icon file sits in the "image" buffer folder under the MD5 of
        // its URL.
        assertTrue(new File(SDKBufDir.GetBufDir("image"), MD5Util.MD5(icon)).isFile());
        // Cleared so the second wait sees a new toast rather than the first one.
        ShadowToast.reset();
        NativeIn.onCallJavaFunction(share);
        waitFor(() -> "微信分享失败".equals(ShadowToast.getTextOfLatestToast()));
        // The second share logs the disk-cache hit, and the server saw only one icon request in
        // total.
        assertTrue(sdkLogged("pic disk cache exist"));
        assertEquals(1, iconHits);
    }

    /**
     * With the server answering 500, the app id falls back to the WXAPPID string resource. Without
     * registration, the other share commands reply code -1.
     */
    @Test
    public void errorFallsBackToWxAppIdAndSendsStopUnregistered() {
        WeixinShare ws = init(null);
        assertEquals(act.getString(com.tuyou.doudizhu.mi.R.string.WXAPPID), ws.getCurrentWxAppId());
        // Without the isInited and isWxInstalled overrides, a pic share is expected to log a
        // failed registration and show no toast.
        NativeIn.onCallJavaFunction("{\"cmd\":\"share\",\"shareType\":\"pic\",\"path\":\"/none.png\",\"type\":0}");
        // Runs anything the share posted before the log and toast are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sdkLogged("app registed failed"));
        org.junit.Assert.assertNull(ShadowToast.getTextOfLatestToast());
        NativeIn.onCallJavaFunction("{\"cmd\":\"share\",\"shareType\":\"video\"}");
        // Each answer is named with a "_ret" suffix and carries only code -1.
        assertEquals("{\"cmd\":\"share_ret\",\"code\":-1}", gameGot());
        NativeIn.onCallJavaFunction("{\"cmd\":\"launchMiniPrograme\",\"userName\":\"gh_1\",\"path\":\"p\"}");
        assertEquals("{\"cmd\":\"launchMiniPrograme_ret\",\"code\":-1}", gameGot());
        NativeIn.onCallJavaFunction("{\"cmd\":\"shareMiniPrograme\",\"userName\":\"gh_1\",\"title\":\"t\"}");
        assertEquals("{\"cmd\":\"shareMiniPrograme_ret\",\"code\":-1}", gameGot());
    }
}
