/*
 * Hosts the engine screen, registers itself for the command code, and puts a full-screen splash
 * over the engine until hideSplash removes it.
 */
package com.alritra.main;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alritra.libs.game.SNS.SDKActionWrapper;
import com.tuyou.doudizhu.mi.R;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The hall game screen. The game runs on the engine; this screen registers with the app and the
 * SDK and covers the engine with the splash image until the game sends hideSplashView.
 */
public class GameActivity extends Cocos2dxActivity {
    private ImageView splashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so HallCmdUtil.act and the SNS code find this activity once the engine
        // starts sending commands.
        AppContext.getIns().setGameActivity(this);
        // Called only for its effect of creating the SDK action instance early; the result is not
        // kept.
        SDKActionWrapper.getInstance();

        splashView = new ImageView(this);
        splashView.setScaleType(ImageView.ScaleType.FIT_XY);
        splashView.setImageResource(R.drawable.splash_alritra);
        // Added last to the engine's frame layout, so the splash sits above the engine view and
        // stretches to fill it.
        mFrameLayout.addView(splashView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void hideSplash() {
        // Clearing the field makes a second hideSplash call do nothing.
        if (splashView != null) {
            mFrameLayout.removeView(splashView);
            splashView = null;
        }
    }
}
