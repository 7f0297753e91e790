/*
 * Passes the whole message to the local game manager to start a local game.
 */
package com.alritra.nativeIO;

import com.alritra.localgames.LG_Mgr;

import java.util.Map;

class GotoLocalGameCmd implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        LG_Mgr.getInstance().startLocalGame(mapData);
    }
}
