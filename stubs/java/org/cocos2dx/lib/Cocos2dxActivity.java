/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity: an Activity that shows a plain view where
 * the engine would draw the hall game.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Only an empty FrameLayout here; Cocos2d-x's onCreate also adds its GL view.
 */
public class Cocos2dxActivity extends Activity {
    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }
}
