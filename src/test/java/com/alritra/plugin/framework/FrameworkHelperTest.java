/*
 * Exercises FrameworkHelper's static helpers against a GameActivity started by Robolectric. The
 * tests cover file and storage helpers, opening pages and other apps, vibration and display size,
 * the install UUID, APK installation, app and server ids, callNicaiEncode and the AI help screen.
 * Before each test, setUp clears the static _serverUrl and the help listener so that no earlier
 * test leaks state. It then boots the activity with channelType mi, subChannel fish3d and openId
 * o2. Most checks read the intent the helper started through next(), so each call is expected to
 * start exactly one activity or none.
 */
package com.alritra.plugin.framework;

import static com.alritra.plugin.framework.FrameworkHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Vibrator;
import android.webkit.WebView;

import com.alritra.fish3d.framework.R;
import com.alritra.main.EnterActivity;
import com.alritra.plugin.FishPlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.*;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FrameworkHelperTest {
    /**
     * This is the activity the helpers work against. boot replaces it, and idsAndUrls relies on
     * the helpers reading the newest one after a second boot.
     */
    GameActivity game;

    @Before
    public void setUp() {
        // _serverUrl is a static field that outlives each test, so it is cleared before the
        // activity boots; otherwise a URL from an earlier test would show up in getServerUrl here.
        ReflectionHelpers.setStaticField(FrameworkHelper.class, "_serverUrl", null);
        FishPlugin.getInstance().setHelpListener(null);
        boot(new Intent());
    }

    void boot(Intent i) {
        // These extras go into every boot, which is why getClientId ends in .mi.fish3d.
        game = Robolectric.buildActivity(GameActivity.class, i.putExtra("channelType", "mi")
                .putExtra("subChannel", "fish3d").putExtra("openId", "o2")).setup().get();
    }

    Intent next() {
        // Robolectric removes the intent it returns, so each call yields the next started activity
        // in order, or null when nothing more was started.
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void files() {
        String p = getWritablePath(false);
        // createDir makes missing parents (d and then e), and createFile must fail on a path that
        // is already a directory.
        assertTrue(createDir(p + "d/e") && createFile(p + "d/e/f") && !createFile(p + "d"));
        assertArrayEquals(new String[]{"e"}, listSubFiles(p + "d"));
        // deleteFile removes a directory that still has children.
        assertTrue(deleteFile(p + "d") && !new File(p + "d").exists());
        String in = getWritablePath(true);
        // The internal writable path is the files dir with a trailing slash, which is why paths in
        // this test are built by plain concatenation.
        assertEquals(game.getFilesDir() + "/", in);
        // Registers 512 available blocks. With Robolectric's 4096-byte block size that is 512 ×
        // 4096 = 2097152 bytes, which getAvailableCapacity reports as 2.0, one unit being 1024 ×
        // 1024 bytes.
        ShadowStatFs.registerStats(in, 100, 50, 512);
        assertEquals(2.0, getAvailableCapacity(true), 0.001);
        assertTrue(readFromResource("hall_config.json").contains("products"));
        // A missing resource gives an empty string from readFromResource but null from
        // getFileData.
        assertEquals("", readFromResource("none"));
        assertTrue(getFileData("hall_config.json").length > 0 && getFileData("none") == null);
    }

    @Test
    public void pagesAndApps() {
        openUrl("http://localhost/a");
        // openUrl starts FishWebView. Building that screen from the started intent shows the URL
        // reaches its WebView.
        FishWebView web = Robolectric.buildActivity(FishWebView.class, next()).setup().get();
        assertEquals("http://localhost/a", shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
        web.findViewById(R.id.closeBtn).performClick();
        assertTrue(web.isFinishing());
        // Opening this app's own package by name launches its entry activity, EnterActivity.
        openThirdApp(game.getPackageName(), "", 0);
        assertEquals(EnterActivity.class.getName(), next().getComponent().getClassName());
        openApp("qq");
        assertEquals("mqq://", next().getDataString());
        downLoadAppByBrowser("http://localhost/x.apk");
        assertEquals("http://localhost/x.apk", next().getDataString());
        // Under Robolectric only this app's own package is installed, so isWXAppInstalled is
        // false.
        assertTrue(isInstalled(game.getPackageName()) && !isWXAppInstalled());
    }

    @Test
    public void device() {
        // The pattern arrives as millisecond values separated by spaces and is parsed to {0, 100,
        // 50}.
        vibrate("0 100 50", -1);
        ShadowVibrator v = shadowOf(game.getSystemService(Vibrator.class));
        assertArrayEquals(new long[]{0, 100, 50}, v.getPattern());
        cancelVibrate();
        assertTrue(v.isCancelled() && getDisplayWidth() > 0 && getDisplayHeight() > 0);
        String id = getInstallUUID();
        assertEquals(id, getInstallUUID());
        // The id stays the same across calls, but it depends on the package's firstInstallTime, so
        // setting that time to 9 must yield a different id.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).firstInstallTime = 9;
        assertNotEquals(id, getInstallUUID());
    }

    @Test
    public void installApk() throws Exception {
        // same is a byte copy of the installed APK. other rewrites every entry and adds one empty
        // entry named new, so its content differs from the installed APK.
        File installed = new File(game.getApplicationInfo().sourceDir), same = new File(game.getCacheDir(), "a.apk");
        File other = new File(game.getCacheDir(), "b.apk");
        Files.copy(installed.toPath(), same.toPath());
        try (ZipFile src = new ZipFile(installed); ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(other))) {
            for (ZipEntry e : Collections.list(src.entries())) {
                zip.putNextEntry(new ZipEntry(e.getName()));
                src.getInputStream(e).transferTo(zip);
            }
            zip.putNextEntry(new ZipEntry("new"));
        }
        // An APK identical to the installed one is deleted and starts nothing. One that differs
        // starts an install intent with the package-archive MIME type. A missing file starts
        // nothing.
        installAPK(same.getPath());
        assertTrue(!same.exists() && next() == null);
        installAPK(other.getPath());
        assertEquals("application/vnd.android.package-archive", next().getType());
        installAPK(game.getCacheDir() + "/none.apk");
        assertNull(next());
    }

    @Test
    public void idsAndUrls() {
        // The client id joins the Android_5.1_0.0.1 prefix with the channelType and subChannel
        // extras.
        assertEquals("9999 Android_5.1_0.0.1.mi.fish3d", getAppId() + " " + getClientId());
        assertEquals("https://fish.example/", getServerUrl());
        // Turning debug on changes the answer within one test, so the debug flag is still honoured
        // after the first getServerUrl call.
        FishPlugin.getInstance().setDebug(true);
        assertEquals("https://fish-debug.example/", getServerUrl());
        // serverUrl and cdnUrl extras override both defaults. No login types are given, so
        // getLoginTypes prints [].
        boot(new Intent().putExtra("serverUrl", "http://localhost:1/").putExtra("cdnUrl", "http://localhost:2/"));
        assertEquals("http://localhost:1/ http://localhost:2/ []", getServerUrl() + " "
                + getCdnUrl() + " " + getLoginTypes());
    }

    @Test
    public void encode() throws Exception {
        // An empty input encodes to an empty string, not to a padded cipher block.
        assertEquals("", callNicaiEncode(""));
        // The output must be Base64 of DES/ECB/PKCS5 ciphertext of the UTF-8 bytes. Decrypting
        // with the same key must give back the text, including its non-ASCII characters.
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("F1sh3D!k".getBytes(), "DES"));
        byte[] enc = Base64.getDecoder().decode(callNicaiEncode("捕鱼 7"));
        assertEquals("捕鱼 7", new String(c.doFinal(enc), "UTF-8"));
    }

    @Test
    public void aiHelp() {
        // The last argument, 3, shows up as the tag vip3 in the logged user.
        showAIHelp("E7", "u1", "Ann", 3);
        // The help screen finishes itself during setup, so its effects can be seen only in the
        // AIHelp log.
        assertTrue(Robolectric.buildActivity(PluginAIHelpActivity.class, next()).setup().get().isFinishing());
        String log = ShadowLog.getLogsForTag("AIHelp").toString();
        assertTrue(log.contains("user id=u1 name=Ann tags=vip3") && log.contains("show entrance=E7"));
    }
}
