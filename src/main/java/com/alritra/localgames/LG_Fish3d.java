/*
 * Runs a bundled local game through the FishPlugin singleton. init reads login fields from the
 * parameter map, builds a SHA-256 signature from them, chooses debug mode from the configured
 * login URL, and initializes the plugin. init also wires the plugin's purchase requests to
 * PayCallWrapper.localgamePay and its exit event to a fresh AIHelp init. start and
 * downloadBackground then hand the current Activity to the plugin to launch the game or to preload
 * it.
 */
package com.alritra.localgames;

import android.app.Activity;
import android.util.Log;

import com.alritra.framework.util.StringUtils;
import com.alritra.framework.util.SystemInfo;
import com.alritra.libs.game.pay.PayCallWrapper;
import com.alritra.main.AppContext;
import com.alritra.plugin.FishDownloadListener;
import com.alritra.plugin.FishExitListener;
import com.alritra.plugin.FishPayListener;
import com.alritra.plugin.FishPlugin;

import java.util.Map;

public class LG_Fish3d extends LG_Base {

	@Override
	public void init(Map<String, Object> paramsMap) {
		super.init(paramsMap);

		// Every key read here must be present, because a missing key yields null and toString then
		// throws.
		String channelType = paramsMap.get("channelType").toString();
		String openId = paramsMap.get("openId").toString();
		String purl = paramsMap.get("purl").toString();
		// sex may arrive as a decimal string, so it is parsed as a double and truncated: "1.0"
		// gives 1 and "2.7" gives 2.
		int sex = (int) Double.parseDouble(paramsMap.get("sex").toString());
		String signKey = paramsMap.get("signKey").toString();

		// Example: openId "abc", purl "p", sex 1 and signKey "k" give "openId=abc&purl=p&sex=1:k",
		// which is then hashed.
		String text = String.format("openId=%s&purl=%s&sex=%d:%s", openId, purl,
				sex, signKey);
		String signText = "";
		// A hashing failure is swallowed, leaving signText empty, and the plugin is still
		// initialized with that empty signature.
		try {
			signText = StringUtils.sha256(text);
		} catch (Exception e) {
		}

		// the sign key is left out of the log
		Log.d("FishPlugin.init: text=", String.format("openId=%s&purl=%s&sex=%d", openId, purl, sex));
		Log.d("FishPlugin.init: signText=", signText);

		// Debug mode depends on an exact string match against either of two login URLs, so a
		// missing trailing slash or a different scheme selects non-debug.
		if (SystemInfo.getInstance().loginUrl
				.equals("http://hall.example/")
				|| SystemInfo.getInstance().loginUrl
						.equals("http://203.0.113.10/")) {
			Log.d("FishPlugin isDebug=", "true");
			FishPlugin.getInstance().setDebug(true);
		} else {
			Log.d("FishPlugin isDebug=", "false");
			FishPlugin.getInstance().setDebug(false);
		}

		FishPlugin.getInstance().setChannel(channelType);
		FishPlugin.getInstance().init(openId, purl, sex, signText);

		FishPlugin.getInstance().setPayListener(new FishPayListener() {

			@Override
			public void pay(Activity activity, String productId,
					String productName, float price, String productCurrency,
					String orderId, String notifyUrl) {
				try {
					// The float price becomes text by concatenation, so 6.0f becomes "6.0".
					String strPrice = price + "";
					Log.d("FishPlugin.pay.callback:", String.format(
							"productId=%s | productName=%s | price=%f | productCurrency=%s | orderId=%s | notifyUrl=%s",
							productId, productName, price, productCurrency,
							orderId, notifyUrl));
					PayCallWrapper.getInstance().localgamePay(productId, productName, strPrice, orderId, 10010);
				} catch (Exception e) {
					Log.w("FishPlugin.pay.callback.error:", String.format(
							"productId=%s | productName=%s | price=%f | productCurrency=%s | orderId=%s | notifyUrl=%s",
							productId, productName, price, productCurrency,
							orderId, notifyUrl));
					e.printStackTrace();
				}
			}
		});

		FishPlugin.getInstance().setExitListener(new FishExitListener() {

			@Override
			public void exit() {
				try {
					Log.d("FishPlugin.exit:", "fishdev exit 3d fish");
					// When the plugin exits, AIHelp is initialized again through the application
					// instance.
					AppContext.getIns().InitAiHelp();
				} catch (Exception e) {
					Log.w("FishPlugin.exit.error:", e.toString());
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void start(Activity activity) {
		super.start(activity);
		Log.d("FishPlugin.start", "");
		// A null activity is only logged; it is still passed to the plugin.
		if (activity == null) {
			Log.w("FishPlugin.start", "activity is null");
		}
		FishPlugin.getInstance().start(activity);
	}

	@Override
	public void downloadBackground(Activity activity) {
		super.start(activity);
		Log.d("fishdev", "downloadBackground");
		if (activity == null) {
			Log.w("fishdev", "activity is null");
		}
		// Download progress and results are only logged and are not reported to the game.
		FishPlugin.getInstance().preload(activity,
				new FishDownloadListener() {

					@Override
					public void onStart(long length) {
						Log.w("fishdev", "update start");
					}

					@Override
					public void onSuccess() {
						Log.w("fishdev", "update success");
					}

					@Override
					public void onProgress(float progress) {
						Log.w("fishdev",
								String.format("update progress: %f", progress));
					}

					@Override
					public void onFailed() {
						Log.w("fishdev", "update failed");
					}

				});
	}
}
