/*
 * Checks the pay commands by sending them as JSON through NativeIn and reading the newest
 * "NativeOut" message as the answer. SDKPay's paid switch is static and lasts across tests, so
 * tearDown turns it off after each one. The tests cover the unpaid default, which echoes the order
 * details, a paid run, a missing productId, the product list loaded from hall settings, and the
 * local fish game's pay listener feeding into the same buy path.
 */
package com.alritra.libs.game.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alritra.framework.util.SystemInfo;
import com.alritra.gamesdk.pay.SDKPay;
import com.alritra.localgames.LG_Fish3d;
import com.alritra.nativeIO.NativeIn;
import com.alritra.plugin.FishPlugin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayCallWrapperTest {
    @After
    public void tearDown() {
        // Without this reset, a test that turns paid on would make the unpaid tests that run after
        // it fail, depending on test order.
        SDKPay.setPaidForTest(false);
    }

    private static JSONObject lastOut() throws Exception {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("NativeOut");
        // This takes the very last message whatever its cmd, so each test checks the cmd field
        // itself. If nothing was sent, the call throws.
        return new JSONObject(logs.get(logs.size() - 1).msg);
    }

    @Test
    public void buyAnswersUnpaidWithItsOrder() throws Exception {
        NativeIn.onCallJavaFunction("{\"cmd\":\"buy\",\"productId\":\"diamond_6\",\"orderId\":\"o1\",\"code\":0}");
        JSONObject ret = lastOut();
        assertEquals("buy_ret", ret.getString("cmd"));
        // With the switch off, buy answers CODE_NOT_PAID but still echoes orderId and productId,
        // so the game can match the answer to its order.
        assertEquals(SDKPay.CODE_NOT_PAID, ret.getInt("code"));
        assertEquals("o1", ret.getString("orderId"));
        assertEquals("diamond_6", ret.getString("productId"));
    }

    @Test
    public void paidThroughTestSwitchButMissingProductIdNeverPays() throws Exception {
        SDKPay.setPaidForTest(true);
        NativeIn.onCallJavaFunction("{\"cmd\":\"payDiamond\",\"productId\":\"diamond_30\",\"orderId\":\"o2\"}");
        JSONObject ret = lastOut();
        assertEquals("payDiamond_ret", ret.getString("cmd"));
        assertEquals(0, ret.getInt("code"));
        assertEquals("o2", ret.getString("orderId"));

        // The paid switch does not get past input checks: with no productId the answer is non-zero
        // with "missing productId", and the orderId is still echoed.
        NativeIn.onCallJavaFunction("{\"cmd\":\"buyCoinDirect\",\"orderId\":\"o3\"}");
        ret = lastOut();
        assertEquals("buyCoinDirect_ret", ret.getString("cmd"));
        assertNotEquals(0, ret.getInt("code"));
        assertEquals("missing productId", ret.getString("info"));
        assertEquals("o3", ret.getString("orderId"));
    }

    @Test
    public void productListComesFromSettings() throws Exception {
        // The hall config must be loaded first, because getProductlist builds its three products
        // from those settings, with diamond_6 first.
        SystemInfo.getInstance().loadHallConfig();
        NativeIn.onCallJavaFunction("{\"cmd\":\"getProductlist\"}");
        JSONObject ret = lastOut();
        assertEquals("getProductlist_ret", ret.getString("cmd"));
        assertEquals(0, ret.getInt("code"));
        assertEquals(3, ret.getJSONArray("products").length());
        assertEquals("diamond_6", ret.getJSONArray("products").getJSONObject(0).getString("id"));
    }

    @Test
    public void fish3dPayListenerPaysThroughTheHall() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("channelType", "ch");
        params.put("openId", "u1");
        params.put("purl", "p");
        params.put("sex", "1.0");
        params.put("signKey", "k");
        // LG_Fish3d.init needs the player fields, including signKey, before FishPlugin holds a pay
        // listener. The sex value is given as the text "1.0".
        new LG_Fish3d().init(params);
        FishPlugin.getInstance().getPayListener().pay(null, "coin_12", "12万金币", 12f, "CNY", "o4", "");
        JSONObject ret = lastOut();
        assertEquals("buy_ret", ret.getString("cmd"));
        assertEquals(SDKPay.CODE_NOT_PAID, ret.getInt("code"));
        assertEquals("o4", ret.getString("orderId"));
        // The price arrives as the float 12f and is sent back as the text "12.0". The payType is
        // fixed at 10010 on this path.
        assertEquals("12.0", ret.getString("price"));
        assertEquals(10010, ret.getInt("payType"));
    }
}
