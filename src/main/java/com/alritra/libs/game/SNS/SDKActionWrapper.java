/*
 * Relays user actions from the AlriTra SDK to the game's native layer, and relays game requests to
 * the SDK. A lazily created singleton registers itself as the SDK's user action callback in its
 * constructor. Most callbacks build a MapTool command holding a NativeOut protocol id and optional
 * fields, then pass its JSON to NativeOut.onCallNativeFunction. Exit, logging and user-report
 * requests go out to SDKAPI and AlriTra, and their asynchronous results come back through the same
 * JSON path.
 */
package com.alritra.libs.game.SNS;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.Http;
import com.alritra.libs.log.Log;
import com.alritra.nativeIO.MapTool;
import com.alritra.nativeIO.NativeOut;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKActionWrapper
		implements
			AlriTra.UserActionCallback {
	final static String TAG = "SDKActionWrapper";

	/**
	 * Created by the first getInstance call and then reused, so the SDK callback is registered
	 * only once.
	 */
	private static SDKActionWrapper instance;

	/**
	 * The constructor registers this object with AlriTra, so the SDK delivers no user actions until
	 * getInstance() has been called once.
	 */
	private SDKActionWrapper() {
		AlriTra.setUserActionCallback(this);
	}

	public static SDKActionWrapper getInstance() {
		Log.i("snswrapper", "snswrapper, getInstance()");
		if (instance == null) {
			instance = new SDKActionWrapper();
		}
		return instance;
	}

	/**
	 * The params string goes to the SDK's exit flow unchanged. The SDK's result code comes back as
	 * user_click_exit_in_sdk with a "code" field, while onClickExit sends the same command without
	 * one.
	 */
	public void SDKExit(String params) {
		SDKAPI.getIns().exit(params, new SDKCallBack.Exit() {

			@Override
			public void callback(int code) {
				android.util.Log.d(TAG, "call back game to exit new...");
				// A JSONException while building the command skips the native call entirely and is
				// only printed.
				try {
					MapTool maptool = new MapTool();
					maptool.setCmd(NativeOut.nativeOutProtocol.user_click_exit_in_sdk);
					maptool.set("code", code);
					NativeOut.onCallNativeFunction(maptool.getJsonstr());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClickExit() {
		android.util.Log.d(TAG, "call back game to exit...");
		try {
			MapTool maptool = new MapTool();
			maptool.setCmd(NativeOut.nativeOutProtocol.user_click_exit_in_sdk);
			NativeOut.onCallNativeFunction(maptool.getJsonstr());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCloseMusic() {
		android.util.Log.d(TAG, "call back game to close music ...");
		// Handled on the Java side only; no message is sent to native code.
		Cocos2dxHelper.end();
	}

	@Override
	public void onOpenServiceView() {
		try {
			MapTool maptool = new MapTool();
			maptool.setCmd(NativeOut.nativeOutProtocol.user_click_service_view_in_sdk);
			NativeOut.onCallNativeFunction(maptool.getJsonstr());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onEnterThirdAPK() {
		Log.i(TAG, "snswrapper, onEnterThirdAPK()");
		// In this and the following callbacks, setCmd alone is guarded, and the JSON is sent after
		// the try block.
		MapTool maptool = new MapTool();
		try {
			maptool.setCmd(NativeOut.nativeOutProtocol.user_enter_third_apk);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Because the send is outside the try, a failing setCmd still sends whatever the map holds
		// instead of dropping the message.
		NativeOut.onCallNativeFunction(maptool.getJsonstr());
	}

	@Override
	public void onExitThirdAPK() {
		Log.i(TAG, "snswrapper, onExitThirdAPK()");
		MapTool maptool = new MapTool();
		try {
			maptool.setCmd(NativeOut.nativeOutProtocol.user_exit_third_apk);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NativeOut.onCallNativeFunction(maptool.getJsonstr());
	}

	@Override
	public void onWeiXinCallback(int errCode) {
		Log.i(TAG, "snswrapper, onWeiXinCallback() callback:" + errCode);
		MapTool maptool = new MapTool();
		try {
			// Only 0 selects the success command; any other value, positive or negative, selects
			// the failed one. The errCode field is attached in both cases so the receiver can tell
			// failures apart.
			if (errCode == 0) {
				maptool.setCmd(NativeOut.nativeOutProtocol.weixin_share_success_ret);
			} else {
				maptool.setCmd(NativeOut.nativeOutProtocol.weixin_share_failed_ret);
			}

			maptool.set("errCode", errCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NativeOut.onCallNativeFunction(maptool.getJsonstr());

	}

	@Override
	public void bindMobileSuccess() {
		Log.i(TAG, "snswrapper, bindMobileSuccess()");
		MapTool maptool = new MapTool();
		try {
			maptool.setCmd(NativeOut.nativeOutProtocol.bind_mobile_success);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NativeOut.onCallNativeFunction(maptool.getJsonstr());
	}

	/**
	 * All fourteen arguments are passed to AlriTra in the same order, with no checks.
	 */
	public void reportInstantLog(String arg0, String arg1, int arg2, int arg3,
			String arg4, String arg5, String arg6, String arg7, int arg8,
			int arg9, int arg10, int arg11, int arg12, int arg13) {
		AlriTra.reportInstantLog(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11,
				arg12, arg13);
	}

	public void reportUserAction(String arg0, String arg1) {
		AlriTra.reportUserAction(arg0, arg1);
	}

	public void complainUser(String reportedUserId, String gameId) {
		Log.d(TAG, "complainUser userId:" + reportedUserId + " and type:" + gameId);
		// Both listener methods parse the body the same way and differ only in the command id they
		// send.
		AlriTra.reportUser(reportedUserId, gameId, new AlriTra.ReportUserListener() {
			@Override
			public void onReportFail(int code, String body) {
				Log.d(TAG,"投诉失败：" + body);
				MapTool maptool = new MapTool();
				try {
					maptool.setCmd(NativeOut.nativeOutProtocol.complain_the_other_user_fail);
					// getJSONObject throws when the body has no "result" object, and the catch
					// then drops the message. Missing reportuserid or info inside result become
					// empty strings through optString.
					JSONObject result = Http.parseJson(body).getJSONObject("result");
					maptool.set("reportUserId", result.optString("reportuserid"));
					maptool.set("info", result.optString("info"));
					NativeOut.onCallNativeFunction(maptool.getJsonstr());
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onReportSuccess(int code, String body) {
				Log.d(TAG,"投诉成功：" + body);
				MapTool maptool = new MapTool();
				try {
					maptool.setCmd(NativeOut.nativeOutProtocol.complain_the_other_user_succ);
					// Same parsing as the failure path; a missing "result" means no success
					// message reaches native code.
					JSONObject result = Http.parseJson(body).getJSONObject("result");
					maptool.set("reportUserId", result.optString("reportuserid"));
					maptool.set("info", result.optString("info"));
					NativeOut.onCallNativeFunction(maptool.getJsonstr());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
