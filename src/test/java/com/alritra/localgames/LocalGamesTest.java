/*
 * Tests the local fish game plugin end to end inside Robolectric: gotoLocalGame starts and signs
 * the plugin, its pay and exit listeners reach the hall, and language codes are mapped. The
 * downloadLocalGame preloader is tested against a small HttpServer whose paths and bodies come
 * from the files map, and every path it serves is recorded in hits. The server thread writes hits
 * and reads files while the test thread polls, which is why both are concurrent collections. The
 * gate latch can hold bundle responses back so two preloads overlap. The last helper returns the
 * newest message for a log tag, and the preloader's progress is read from the "fishdev" tag.
 */
package com.alritra.localgames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alritra.framework.util.*;
import com.alritra.main.AppContext;
import com.alritra.nativeIO.NativeIn;
import com.alritra.plugin.*;
import com.alritra.plugin.framework.*;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LocalGamesTest {
    /**
     * CDN is the folder the bundles are served from, and V is the prefix of the manifest files for
     * the CN language.
     */
    static final String CDN = "/fish3d/100/android/", V = CDN + "CN/PackageManifest_FishPackage";
    /**
     * OK and NO are the last "fishdev" lines a preload ends with. K is the signKey field appended
     * to gotoLocalGame's JSON.
     */
    static final String OK = "update success", NO = "update failed", K = ",\"signKey\":\"k\"";
    FishPlugin fp = FishPlugin.getInstance();
    Activity host;
    HttpServer server;
    Map<String, String> files = new ConcurrentHashMap<>();
    List<String> hits = new CopyOnWriteArrayList<>();
    /**
     * A count of 0 lets await return at once, so bundles are served without waiting.
     * secondPreloadCancelsTheFirst swaps in a count of 1 to hold them back.
     */
    CountDownLatch gate = new CountDownLatch(0);

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The plugin starts its screens from the game activity registered here, so setUp must run
        // before go or start.
        AppContext.getIns().setGameActivity(host);
        SystemInfo.getInstance().loginUrl = "http://hall.example/";
        fp.setLangType("CN");
        // The language and help listener live on the FishPlugin singleton, so each test resets
        // them to start from the same state.
        fp.setHelpListener(null);
    }

    @After
    public void tearDown() {
        // The server is bound to a fixed port. Stopping it here lets the next test bind that port
        // again.
        if (server != null) server.stop(0);
    }

    /**
     * The gameId is pasted into the JSON as given, so callers pass either a number or a quoted
     * string. The returned intent is the next activity the host started, or null if none was
     * started.
     */
    Intent go(String gameId, String more) {
        NativeIn.onCallJavaFunction("{\"cmd\":\"gotoLocalGame\",\"gameId\":" + gameId
                + ",\"channelType\":\"mi\",\"openId\":\"o1\",\"purl\":\"p\",\"sex\":1.0" + more + "}");
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void gotoLocalGameStartsPlugin() throws Exception {
        Robolectric.buildActivity(GameActivity.class, go("\"88.0\"", K)).setup();
        // The plugin keeps the values it was given: sex 1.0 is read back as 1, debug is true, and
        // the channel is mi.
        assertEquals("o1 p 1 true mi", fp.getOpenId() + " " + fp.getPurl() + " " + fp.getSex() + " " + fp.isDebug() + " " + fp.getChannelType());
        // The expected sign is the SHA-256 of the sorted fields joined with "&", followed by ":"
        // and the signKey.
        assertEquals(StringUtils.sha256("openId=o1&purl=p&sex=1:k"), fp.getSign());
        // Game id 7 starts no activity, and a gotoLocalGame without signKey throws
        // NullPointerException.
        assertNull(go("7", K));
        assertThrows(NullPointerException.class, () -> go("88", ""));
    }

    @Test
    public void payAndExitListeners() {
        go("88", K);
        // Entering the game switches the help SDK to the plugin's app id, and exit switches it
        // back to the default one.
        assertTrue(last("AIHelp").contains("FISH3D_AIHELP_APP_ID"));
        fp.getPayListener().pay(host, "p6", "Coins", 6.0f, "CNY", "ord1", "http://n/");
        assertTrue(last("NativeOut").matches(".*buy_ret.*") && last("NativeOut").contains("ord1"));
        fp.getExitListener().exit();
        assertTrue(last("AIHelp").contains("YOUR_AIHELP_APP_ID"));
    }

    @Test
    public void langTypeReadBack() {
        fp.setProducts("[1]");
        // The in and out arrays run in parallel. A null language reads back as "", and any code
        // other than zh_CN or zh_TW reads back as EN; for example "fr" gives "EN".
        String[] in = {null, "zh_CN", "zh_TW", "en_US", "fr"}, out = {"", "CN", "TW", "EN", "EN"};
        for (int k = 0; k < in.length; k++) {
            fp.setLangType(in[k]);
            fp.start(host);
            // The language only reaches FrameworkHelper once the started plugin screen is set up,
            // so each pass builds that activity before reading it.
            Robolectric.buildActivity(GameActivity.class, shadowOf(host).getNextStartedActivity()).setup();
            assertEquals(out[k], FrameworkHelper.getLangType());
        }
        assertEquals("[1]", FrameworkHelper.getLocalProducts());
    }

    void serve(String version, String hash) throws Exception {
        // Each bundle record is filled with a name, a hash and one tag. The second record, b with
        // hash efgh and tag extra, is never served, and downloadLocalGamePreloads checks that it
        // is never requested.
        String b = "{\"BundleName\":\"%s.bundle\",\"FileHash\":\"%s\",\"FileCRC\":\"crc\",\"FileSize\":5,\"IsRawFile\":false,\"Tags\":[\"%s\"]}";
        String m = String.format("{\"BundleList\":[" + b + "," + b + "]}", "ui/a", hash, "base", "b", "efgh", "extra");
        files.put(V + ".version", version);
        // The same manifest body is served under all three names (.json, .bytes and .hash) for the
        // given version.
        for (String ext : "json bytes hash".split(" ")) files.put(V + "_" + version + "." + ext, m);
        files.put(CDN + "abcd.bundle", "hello");
        // A second call only replaces the served files. The running server keeps reading the
        // shared map, so tests can change content between preloads.
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("localhost", 18089), 0);
        server.createContext("/", ex -> {
            String body = files.get(ex.getRequestURI().getPath());
            hits.add(ex.getRequestURI().getPath());
            try {
                // Only bundle requests wait on the gate, and they wait at most 5 seconds. Manifest
                // requests are always answered at once.
                if (ex.getRequestURI().getPath().endsWith(".bundle")) gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) { }
            // A path missing from the map gets a 404 with no body, and a response length of -1
            // means no body follows.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length());
            if (body != null) ex.getResponseBody().write(body.getBytes());
            ex.close();
        });
        server.start();
    }

    File pkg(String path) {
        // The package cache lives under the app's external files folder, so pkg("") is the whole
        // package folder.
        return new File(host.getExternalFilesDir(null), "yoo/FishPackage/" + path);
    }

    @Test
    public void downloadLocalGamePreloads() throws Exception {
        serve("7", "abcd");
        preload();
        String log = ShadowLog.getLogsForTag("fishdev").toString();
        assertTrue(log, log.matches("(?s).*update start.*update progress.*update success.*"));
        // Cached bundles are stored under the first two characters of the hash and then the full
        // hash: abcd goes to ab/abcd, with the bytes in __data and a record in __info.
        assertEquals("hello", new String(Files.readAllBytes(pkg("CacheBundleFiles/ab/abcd/__data").toPath())));
        // The __info record is compared byte for byte with this exact array.
        assertArrayEquals(new byte[]{3, 0, 'c', 'r', 'c', 5, 0, 0, 0, 0, 0, 0, 0},
                Files.readAllBytes(pkg("CacheBundleFiles/ab/abcd/__info").toPath()));
        // The .hash manifest is fetched, but the bundle tagged extra (hash efgh) is never fetched.
        assertTrue(hits.contains(V + "_7.hash") && !hits.contains(CDN + "efgh.bundle"));
    }

    String preload() throws Exception {
        ShadowLog.reset();
        NativeIn.onCallJavaFunction("{\"cmd\":\"downloadLocalGame\",\"gameId\":88}");
        // Polls for up to 100 × 100 ms, about 10 seconds, until the newest "fishdev" line ends in
        // success or failed. The log is reset first, so an older result cannot end the wait early.
        for (int t = 0; t < 100 && !last("fishdev").matches(".*(success|failed)"); t++) Thread.sleep(100);
        return last("fishdev");
    }

    @Test
    public void preloaderBranches() throws Exception {
        serve("7", "abcd");
        // Cutting the manifest to its first 40 characters makes the first preload fail. The serve
        // call after it puts the full manifest back.
        files.computeIfPresent(V + "_7.json", (k, m) -> m.substring(0, 40)); // cut short once
        assertEquals(NO, preload());
        serve("7", "abcd");
        assertEquals(OK, preload());
        hits.clear();
        // A repeat preload with an unchanged version and a full cache fetches only the .version
        // file, as the next assertion shows.
        assertEquals(OK, preload());
        assertEquals(Arrays.asList(V + ".version"), hits);
        // Removing the cached data and the served bundle forces a fresh download that gets a 404,
        // so the preload fails.
        pkg("CacheBundleFiles/ab/abcd/__data").delete();
        files.remove(CDN + "abcd.bundle");
        assertEquals(NO, preload());
        server.stop(0);
        server = null;
        // With the server stopped the preload also fails. Setting server to null makes the next
        // serve create a new one.
        assertEquals(NO, preload());
        // Version 8 brings a hash made of parent-directory steps. The preload must fail without
        // ever requesting a path that contains it.
        serve("8", "../../../../../h5evil");
        assertEquals(NO, preload());
        assertFalse(hits.stream().anyMatch(h -> h.contains("h5evil")));
    }

    @Test
    public void secondPreloadCancelsTheFirst() throws Exception {
        serve("7", "abcd");
        gate = new CountDownLatch(1);
        ShadowLog.reset();
        for (int k = 0; k < 2; k++) {
            NativeIn.onCallJavaFunction("{\"cmd\":\"downloadLocalGame\",\"gameId\":88}");
            // This waits up to about 5 seconds for the first bundle request to reach the held
            // gate. On the second pass that request is already in hits, so the loop exits at once.
            for (int t = 0; t < 100 && !hits.contains(CDN + "abcd.bundle"); t++) Thread.sleep(50);
        }
        gate.countDown();
        String log = "";
        for (int t = 0; t < 100 && !log.matches("(?s).*start.*start.*success.*"); t++, Thread.sleep(100)) {
            log = ShadowLog.getLogsForTag("fishdev").toString();
        }
        // Two starts must come before the single success, and no start may follow a success. This
        // shows the first run was cancelled by the second instead of finishing.
        assertTrue(log, log.matches("(?s).*start.*start.*success.*") && !log.matches("(?s).*success.*start.*"));
    }

    @Test
    public void clearCacheDeletesPackage() throws Exception {
        assertTrue(pkg("ManifestFiles").mkdirs() && new File(pkg("ManifestFiles"), "v").createNewFile());
        fp.clearCache(host);
        // Deleting is polled for up to about 5 seconds, because clearCache may finish after it
        // returns.
        for (int t = 0; t < 100 && pkg("").exists(); t++) Thread.sleep(50);
        assertFalse(pkg("").exists());
    }

    static String last(String tag) {
        List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag(tag);
        // Returns "" when the tag has no messages, so callers can run matches on the result
        // without a null check.
        return l.isEmpty() ? "" : l.get(l.size() - 1).msg;
    }
}
