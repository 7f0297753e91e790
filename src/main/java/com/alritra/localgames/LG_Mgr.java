/*
 * Keeps a lazily created singleton that maps numeric game ids to local game handlers. It
 * dispatches start and background-download requests to the matching handler, using the Activity
 * stored in AppContext.
 */
package com.alritra.localgames;

import android.util.Log;

import com.alritra.main.AppContext;

import java.util.HashMap;
import java.util.Map;

public class LG_Mgr {
	static String TAG = "LocalGameMgr";
	static LG_Mgr instance = null;
	private Map<Integer, LG_Base> map =null;
	private LG_Mgr(){	
		// Only id 88 is registered, so requests for any other id do nothing.
		map = new HashMap<Integer, LG_Base>();
		// 加载本地游戏类，并注入
		map.put(88, new LG_Fish3d());							//添加单机游戏
	}
	
	public static LG_Mgr getInstance() {
		if (LG_Mgr.instance == null) {
			LG_Mgr.instance = new LG_Mgr();
		}
		return LG_Mgr.instance;
	}
	
	private LG_Base getLocalGame(int gameid){
		return map.get(gameid);
	}

	public void startLocalGame(Map<String, Object> paramsMap) {
		Log.d(TAG, "startLocalGame");
		// gameId is parsed as a double and truncated, so "88.0" maps to 88; a missing key throws.
		int gameid = (int) Double.parseDouble(paramsMap.get("gameId").toString());
		LG_Base locGame = getLocalGame(gameid);
		// An unknown id is ignored, with only the entry log written.
		if(locGame!=null)
		{
			locGame.init(paramsMap);			
			// init always runs before start, so the handler is configured from this request's
			// parameters.
			locGame.start(AppContext.getIns().getGameActivity());
		}
	}

	public void downloadLocalGame(Map<String, Object> paramsMap) {
		Log.d(TAG, "downloadLocalGame");
		int gameid = (int) Double.parseDouble(paramsMap.get("gameId").toString());
		LG_Base locGame = getLocalGame(gameid);
		if(locGame!=null)
		{
			locGame.downloadBackground(AppContext.getIns().getGameActivity());
		}
	}
}
