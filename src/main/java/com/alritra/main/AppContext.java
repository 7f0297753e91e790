/*
 * Application subclass that sets up the process-wide SDKs and holds a static reference to itself.
 * It stores the current game Activity for other code, and sends low-memory signals to native code
 * as memory_warning commands. attachBaseContext runs before onCreate in the Android lifecycle, so
 * the SDK context hooks there come first. getIns returns null until onCreate has assigned it.
 */
package com.alritra.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ads.tuyooads.TYAdSdk;
import com.barton.log.GASDKFactory;
import com.tencent.bugly.crashreport.CrashReport;
import com.tuyou.doudizhu.mi.R;
import com.alritra.framework.util.BufDir;
import com.alritra.framework.util.SystemInfo;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.libs.log.Log;
import com.alritra.libs.res.GetStringFromIR;
import com.alritra.nativeIO.MapTool;
import com.alritra.nativeIO.NativeOut;
import com.alritra.survey.SurveyAPI;

import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

import org.json.JSONException;

public class AppContext extends Application implements OnAIHelpInitializedCallback {

	private static String TAG = "AppContext";

	/**
	 * Null until setGameActivity is called; LG_Mgr reads it when starting or downloading a local
	 * game.
	 */
	private Activity gameActivity = null;
	private String strFrom = null;

	public String getStrFrom() {
		return strFrom;
	}

	public void setStrFrom(String strFrom) {
		this.strFrom = strFrom;
	}

	public String getStrParams() {
		return strParams;
	}

	public void setStrParams(String strParams) {
		this.strParams = strParams;
	}

	private String strParams = null;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "AppContext onCreate...");
		BufDir.init(this);
		GetStringFromIR.setContext(this);

		GASDKFactory.onApplicationCreate(this);
		SDKAPI.getIns().onApplicationCreate(this);
		SystemInfo.getInstance().setContext(this);
		// The static instance is set only after the earlier SDK init calls, so code run inside
		// those calls that uses getIns sees null.
		appIns = this;

		TYAdSdk.getInstance().onApplicationCreate(this);
		SurveyAPI.getInstance().onApplicationCreate(this);
		// InitAiHelp is public because the local fish game's exit listener calls it again later.
		InitAiHelp();
		CrashReport.setServerUrl(getString(R.string.bugly_server_url));
		CrashReport.initCrashReport(this, getString(R.string.bugly_app_id), false);

	}


	public void InitAiHelp(){
		Log.d(TAG, "AppContext onCreate: AIHelpSupport.init");
		AIHelpSupport.init(this,"YOUR_AIHELP_APP_KEY","support.example","YOUR_AIHELP_APP_ID","zh_CN");
		AIHelpSupport.setOnAIHelpInitializedCallback(this);
	}

	@Override
	public void onAIHelpInitialized(boolean success, String message) {
		Log.d(TAG, "AIHelpSupport onAIHelpInitialized");
	}

	public void setGameActivity(Activity activity) {
		gameActivity = activity;
	}

	public Activity getGameActivity() {
		return gameActivity;
	}

	private static AppContext appIns;

	public static AppContext getIns() {
		return appIns;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs before onCreate, so both SDKs receive the base context before their
		// onApplicationCreate calls.
		SDKAPI.getIns().onAttachBaseContext(base, this);

		TYAdSdk.getInstance().onAttachBaseContext(base, this);
	}

	@Override
	public void onLowMemory() {
		sendMemoryWarningBroadCast();
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		// Levels at or above TRIM_MEMORY_RUNNING_LOW send the warning. For example,
		// TRIM_MEMORY_UI_HIDDEN (20) sends it and TRIM_MEMORY_RUNNING_MODERATE (5) does not.
		if (level >= TRIM_MEMORY_RUNNING_LOW) {
			sendMemoryWarningBroadCast();
		}
		super.onTrimMemory(level);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * A failure to build the command is only printed, and no warning is sent.
	 */
	private void sendMemoryWarningBroadCast() {
		try {
			MapTool maptool = new MapTool();
			maptool.setCmd(NativeOut.nativeOutProtocol.memory_warning);
			NativeOut.onCallNativeFunction(maptool.getJsonstr());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
