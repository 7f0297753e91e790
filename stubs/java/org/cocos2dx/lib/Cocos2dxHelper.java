/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper: stopping the music is logged, and the
 * sound-stream limit is kept so that it can be set and read back.
 */
package org.cocos2dx.lib;

import android.util.Log;

/**
 * end only logs here; Cocos2d-x's end stops its music and effects.
 */
public class Cocos2dxHelper {
    private static int sMaxSimultaneousStreams = 5;

    public static void end() {
        Log.i("Cocos2dxHelper", "end: music and effects stopped");
    }

    public static int getMaxSimultaneousStreams() {
        return sMaxSimultaneousStreams;
    }

    public static void setMaxSimultaneousStreams(int streams) {
        sMaxSimultaneousStreams = streams;
    }
}
