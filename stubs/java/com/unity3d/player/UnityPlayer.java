/*
 * Stand-in for the Unity engine's UnityPlayer (the engine can't be had here): a message that Java
 * sends to a game object is logged under the tag "<object>.<method>", the text being the message.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only writes the message to the log, unlike Unity, which delivers it to that method of
        // the named game object.
        Log.i(gameObject + "." + method, message);
    }
}
