/*
 * Drives FrameworkHelper.callSDKFunction end to end. Each test starts a local HttpServer on a free
 * port, whose paths answer with bodies the test puts in a map, and boots GameActivity with that
 * server as its serverUrl. Replies meant for Unity are read back from the log tag
 * Framework4Unity.OnJavaMessage, one JSON object per entry, and call and answers return only the
 * entries a single action adds. For commands that open a screen (login, pay), drive builds the
 * started activity, waits for it to finish by itself and passes its result back to the game,
 * because Robolectric runs none of these steps on its own.
 */
package com.alritra.plugin.framework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alritra.plugin.FishPlugin;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {
    /**
     * bodies maps a request path to the JSON the server returns, and a path with no entry gets
     * status 500. queries records the raw query string last seen for each path.
     */
    private final Map<String, String> bodies = new HashMap<>(), queries = new HashMap<>();
    private HttpServer server;
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build serverUrl.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath(), body = bodies.get(path);
            // The query is recorded before answering, so a test can check it even when the request
            // fails.
            queries.put(path, ex.getRequestURI().getRawQuery());
            byte[] b = body == null ? new byte[0] : body.getBytes("UTF-8");
            // With no body the server sends 500 with length -1, which HttpExchange treats as no
            // response body; 0 would mean chunked. Otherwise it sends 200 with the exact byte
            // length of the UTF-8 body.
            ex.sendResponseHeaders(body == null ? 500 : 200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("serverUrl", "http://localhost:" + server.getAddress().getPort() + "/")
                .putExtra("openId", "u1").putExtra("purl", "p").putExtra("sign", "s").putExtra("channelType", "ch")
                .putExtra("subChannel", "fish3d").putExtra("products", "[1]");
        game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        // Stops at once, so every test gets a new server on a new port.
        server.stop(0);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so replies posted there are logged before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<JSONObject> answers(Runnable action) throws Exception {
        // The log keeps growing during a test, so only entries after this count belong to the
        // action. For example, with 3 entries before and one reply added, the result is subList(3,
        // 4).
        int before = unity().size();
        action.run();
        idle();
        return unity().subList(before, unity().size());
    }

    private List<JSONObject> call(String json) throws Exception {
        return answers(() -> FrameworkHelper.callSDKFunction(json));
    }

    private List<JSONObject> unity() throws Exception {
        List<JSONObject> out = new ArrayList<>();
        // Each message under this tag is parsed as one JSON reply, and a message that is not JSON
        // fails the test with JSONException.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Framework4Unity.OnJavaMessage")) {
            out.add(new JSONObject(item.msg));
        }
        return out;
    }

    private void waitFinish(Activity activity) throws Exception {
        // Polls up to 500 times at 20 ms, about 10 seconds in all. It sleeps in real time so
        // background work such as HTTP calls can finish, then advances the main looper by 20 ms so
        // delayed tasks run.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(activity.isFinishing());
    }

    private Intent drive(String json, Class<? extends Activity> cls, int requestCode) throws Exception {
        call(json);
        // The command must start an activity for a result with the expected request code. The
        // screen is built only up to create, so whatever it does after that must finish it by
        // itself.
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        Activity screen = Robolectric.buildActivity(cls, started.intent).create().get();
        waitFinish(screen);
        // Hands the screen's result code and intent back to the game as a finished child activity
        // would, then idles so the game's reply reaches the log.
        shadowOf(game).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        return shadowOf(screen).getResultIntent();
    }

    private int login(String cmd) throws Exception {
        drive("{\"cmd\":\"" + cmd + "\"}", PluginLoginActivity.class, FishPlugin.CMD_LOGIN);
        // The last logged reply is the login answer, whose code is 0 on success and -1 on each
        // failure below.
        JSONObject answer = unity().get(unity().size() - 1);
        assertEquals("login", answer.getString("cmd"));
        return answer.getInt("code");
    }

    @Test
    public void dispatch() throws Exception {
        assertEquals("u1", call("{\"cmd\":\"getUserInfo\"}").get(0).getString("openId"));
        // Empty text, null, an object without cmd and an unknown cmd all give no reply.
        for (String text : new String[] {"", null, "{}", "{\"a\":1}", "{\"cmd\":\"nope\"}"}) {
            assertTrue(text, call(text).isEmpty());
        }
    }

    @Test
    public void loginAtGameServer() throws Exception {
        // Login takes two requests: LoginBySnsIdNoVerify returns a token, which the lbtoken query
        // then carries, and lbtoken's userId ends up in the reply.
        bodies.put("/open/v6/user/LoginBySnsIdNoVerify", "{\"result\":{\"code\":0,\"token\":\"a b&c\"}}");
        bodies.put("/open/v4/user/ios/lbtoken", "{\"result\":{\"code\":0,\"userId\":10086}}");
        assertEquals(0, login("login"));
        assertEquals(10086, unity().get(unity().size() - 1).getJSONObject("result").getInt("userId"));
        // The token a b&c is form-encoded as a+b%26c. Parameters appear in alphabetical order, and
        // empty values are kept.
        assertEquals("appId=9999&clientId=Android_5.1_0.0.1.ch.fish3d&idfa=&mac=&phoneType=&token=a+b%26c&uuid=&uuid_v4=",
                queries.get("/open/v4/user/ios/lbtoken"));
    }

    @Test
    public void loginFailures() throws Exception {
        // Each case breaks one step: lbtoken gives no body, a non-zero lbtoken code, or a body
        // without result, and last the first request returns a non-zero code. The three login
        // command names all take this same path.
        bodies.put("/open/v6/user/LoginBySnsIdNoVerify", "{\"result\":{\"code\":0,\"token\":\"t\"}}");
        assertEquals(-1, login("loginByToken")); // lbtoken: 500
        bodies.put("/open/v4/user/ios/lbtoken", "{\"result\":{\"code\":3}}");
        assertEquals(-1, login("loginByType"));
        bodies.put("/open/v4/user/ios/lbtoken", "{}");
        assertEquals(-1, login("login"));
        bodies.put("/open/v6/user/LoginBySnsIdNoVerify", "{\"result\":{\"code\":5}}");
        assertEquals(-1, login("login"));
        call("{\"cmd\":\"login\"}"); // login screen closed before it sets a result
        // The started login intent is used only to pass back RESULT_CANCELED with no data, and the
        // game must still reply, with code -1.
        Intent back = shadowOf(game).getNextStartedActivity();
        assertEquals(-1, answers(() -> shadowOf(game).receiveResult(back, Activity.RESULT_CANCELED, null)).get(0).getInt("code"));
    }

    @Test
    public void payToHostListener() throws Exception {
        List<String> got = new ArrayList<>();
        // The host's pay listener receives the charge-info fields from the ode response. The price
        // string "6" arrives as a number and prints as 6.0.
        FishPlugin.getInstance().setPayListener((a, id, name, price, cur, order, url) ->
                got.add(id + "," + name + "," + price + "," + cur + "," + order + "," + url));
        bodies.put("/open/v4/sk/ios/ode", "{\"result\":{\"chargeInfo\":{\"platformOrderId\":\"o1\","
                + "\"sdk_product_currency\":\"CNY\",\"diamondId\":\"d1\",\"diamondName\":\"G\","
                + "\"diamondPrice\":\"6\",\"chargeData\":{\"notifyUrl\":\"http://n\"}}}}");
        // This tail is shared by the pay messages. The request sends diamondCount as prodCount and
        // diamondId as prodId.
        String msg = "\",\"diamondCount\":\"1\",\"diamondId\":\"d1\",\"prodOrderId\":\"p1\",\"userId\":10086}";
        assertEquals(0, pay("{\"cmd\":\"buy" + msg));
        assertEquals("[d1,G,6.0,CNY,o1,http://n]", got.toString());
        assertTrue(queries.get("/open/v4/sk/ios/ode").endsWith("prodCount=1&prodId=d1&prodOrderId=p1&userId=10086"));
        assertEquals(-1, pay("{\"cmd\":\"payDiamond\"}")); // missing key
        bodies.remove("/open/v4/sk/ios/ode");
        assertEquals(-1, pay("{\"cmd\":\"buyDanjiProduct" + msg)); // server error
    }

    private int pay(String json) throws Exception {
        // When the result intent lacks a code, getIntExtra gives 99, which matches none of the
        // expected values.
        return drive(json, PluginPayActivity.class, FishPlugin.CMD_PAY).getIntExtra("code", 99);
    }

    @Test
    public void exitRunsHostListener() throws Exception {
        boolean[] ran = {false};
        FishPlugin.getInstance().setExitListener(() -> ran[0] = true);
        // Asking to exit finishes the game activity and starts PluginExitActivity, which then runs
        // the host's exit listener and finishes itself.
        call("{\"cmd\":\"ask_sdk_exit_ornot\",\"sdk\":\"fish\"}");
        waitFinish(game);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(PluginExitActivity.class.getName(), next.getComponent().getClassName());
        waitFinish(Robolectric.buildActivity(PluginExitActivity.class, next).create().get());
        assertTrue(ran[0]);
    }

    @Test
    public void helpAndPages() throws Exception {
        List<String> help = new ArrayList<>();
        FishPlugin.getInstance().setHelpListener((a, openId, server, type) -> help.add(openId + "," + server));
        // showCustomerService replies with code 0 right away and passes entranceId on to
        // PluginAIHelpActivity, whose creation calls the help listener.
        assertEquals(0, call("{\"cmd\":\"showCustomerService\",\"entranceId\":\"E1\"}").get(0).getInt("code"));
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals("E1", next.getStringExtra("entranceId"));
        Robolectric.buildActivity(PluginAIHelpActivity.class, next).create();
        assertEquals("[u1,u1]", help.toString());
        boolean[] ran = {false};
        FishPlugin.getInstance().setCollectUserListener(() -> ran[0] = true);
        call("{\"cmd\":\"showCollectedUserInfo\"}");
        assertTrue(ran[0]);
        // With no third-info listener set, showCollectedThirdInfo falls back to opening
        // FishWebView.
        FishPlugin.getInstance().setCollectThirdListener(null);
        call("{\"cmd\":\"showCollectedThirdInfo\"}");
        assertEquals(FishWebView.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRest() throws Exception {
        // Each of these commands replies once, echoing its cmd with code -1.
        for (String cmd : ("setUserInfo setPreHead upgradeAccount logoutAccount bindMobile getSnsInfo bindBySnsId"
                + " getV6VerifyCodeByPhoneNum rebindPhoneNum openFloatWnd hideFloatWnd share clickStat timerStat"
                + " report_client_instant_log complain_the_other_user report_user_aciton consumeDiamond thirdExtend").split(" ")) {
            JSONObject answer = call("{\"cmd\":\"" + cmd + "\"}").get(0);
            assertEquals(cmd, answer.getString("cmd"));
            assertEquals(-1, answer.getInt("code"));
        }
        assertEquals("ch", call("{\"cmd\":\"initSdk\"}").get(0).getString("channelType"));
        assertEquals("[1]", call("{\"cmd\":\"getProductlist\"}").get(0).getString("products"));
        // This boot gives no login types, so the array is empty.
        assertEquals(0, call("{\"cmd\":\"getGameLoginType\"}").get(0).getJSONArray("loginTypes").length());
        assertFalse(call("{\"cmd\":\"showLocalAccount\"}").get(0).getBoolean("hasLocalAccount"));
        // updateUrl changes both URLs that FrameworkHelper returns afterwards.
        call("{\"cmd\":\"updateUrl\",\"serverUrl\":\"http://localhost:1/\",\"cdnUrl\":\"http://localhost:2/\"}");
        assertEquals("http://localhost:1/", FrameworkHelper.getServerUrl());
        assertEquals("http://localhost:2/", FrameworkHelper.getCdnUrl());
        call("{\"cmd\":\"jumpAppMarket\"}");
        // jumpAppMarket opens the market details page for this app's own package.
        assertEquals("market://details?id=" + game.getPackageName(), shadowOf(game).getNextStartedActivity().getDataString());
        call("{\"cmd\":\"registerHomeKeyReceiver\"}");
        // A close-system-dialogs broadcast with reason homekey is what the registered receiver
        // reports as a homeKey reply.
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        assertEquals("homeKey", answers(() -> game.sendBroadcast(home)).get(0).getString("cmd"));
        call("{\"cmd\":\"unregisterHomeKeyReceiver\"}");
        // Once the receiver is unregistered, the same broadcast gives no reply.
        assertTrue(answers(() -> game.sendBroadcast(home)).isEmpty());
        for (String app : new String[] {game.getPackageName(), "no.such.app"}) {
            // open_third_app answers 0 for an installed package and -1 for one that is not
            // installed.
            int code = call("{\"cmd\":\"open_third_app\",\"pkName\":\"" + app + "\"}").get(0).getInt("code");
            assertEquals(app.equals("no.such.app") ? -1 : 0, code);
        }
    }
}
