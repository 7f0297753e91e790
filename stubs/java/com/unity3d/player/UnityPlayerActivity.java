/*
 * Stand-in for the Unity engine's UnityPlayerActivity: an Activity that shows a plain view where
 * the engine would draw the game.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows a fixed text view, unlike Unity's activity, which creates the engine's player view
        // and shows it.
        TextView view = new TextView(this);
        view.setText("Unity");
        setContentView(view);
    }
}
