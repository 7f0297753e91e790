/*
 * Unity host activity that wires the game into FrameworkHelper and FishPlugin. On creation it
 * publishes itself as the shared context, hides the system bars, initialises the helper and copies
 * launch-intent extras into FishPlugin and FrameworkHelper. A later intent delivered through
 * onNewIntent is parsed the same way. Results from started activities are routed by request code,
 * and login results are checked and reported to LoginByTokenCmd. When the window attaches, the
 * display cutout size is measured and stored through FrameworkHelper.setNotchSize.
 */
package com.alritra.plugin.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alritra.plugin.FishPlugin;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends UnityPlayerActivity {
    private static String TAG="GameActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that anything Unity calls back during its own startup
        // already finds this activity in FrameworkHelper. FrameworkHelper.init below also depends
        // on it.
        FrameworkHelper.setContext(this);
        super.onCreate(savedInstanceState);
        hideNavigationBar();
        FrameworkHelper.init();
        parseBootParams(getIntent());
    }

    private void hideNavigationBar() {
        // From KitKat on, sticky immersive mode hides the status and navigation bars, and a swipe
        // reveals them only temporarily. Ice Cream Sandwich-level devices get only the navigation
        // bar hidden.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            WindowManager.LayoutParams params = win.getAttributes();
            params.systemUiVisibility=View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            win.setAttributes(params);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Window win = getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            WindowManager.LayoutParams params = win.getAttributes();
            params.systemUiVisibility=View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            win.setAttributes(params);
        }
    }

    private void parseBootParams(Intent intent) {
        String langType = intent.getStringExtra("langType");
        String channelType = intent.getStringExtra("channelType");
        String subChannel = intent.getStringExtra("subChannel");
        String openId = intent.getStringExtra("openId");
        String purl = intent.getStringExtra("purl");
        int sex = intent.getIntExtra("sex",0);
        String sign = intent.getStringExtra("sign");
        String products = intent.getStringExtra("products");
        boolean debug = intent.getBooleanExtra("debug",false);
        // Missing string extras are passed on as null; sex defaults to 0 and debug to false. The
        // setters run before FishPlugin.init, and debug must be set before
        // FrameworkHelper.getServerUrl is read.
        FishPlugin.getInstance().setLangType(langType);
        FishPlugin.getInstance().setChannel(channelType);
        FishPlugin.getInstance().setSubChannel(subChannel);
        FishPlugin.getInstance().setDebug(debug);
        FishPlugin.getInstance().init(openId, purl, sex, sign);
        FishPlugin.getInstance().setProducts(products);

        // Server and CDN URL overrides are stored separately, in FrameworkHelper's static fields.
        FrameworkHelper.parseBootParams(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that
        // launched the activity.
        setIntent(intent);
        parseBootParams(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A zero animation pair suppresses the window transition when this activity pauses;
        // onStart does the same on entry.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bars can reappear while the activity is paused, so the immersive flags are reapplied
        // on every resume.
        hideNavigationBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRestart(){
        super.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FishPlugin.CMD_LOGIN) {
            // a login screen closed before it sets a result gives no data
            int code = data == null ? -1 : data.getIntExtra("code",0);
            String response = data == null ? null : data.getStringExtra("response");
            Log.d("xoxo", "login response:" + response);
            // code 0 means the login screen reported success, but the response must still parse as
            // JSON with a "result" object whose "code" is 0. optInt yields 0 when that field is
            // absent, so a missing code counts as success. A missing "result" throws JSONException
            // and is reported as a failure.
            if (code == 0) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject resultJson = json.getJSONObject("result");
                    // check login response
                    if (resultJson != null &&
                            resultJson.optInt("code")==0) {
                        LoginByTokenCmd.onLoginSuccess(response);
                    } else {
                        LoginByTokenCmd.onLoginFailed("login failed");
                    }
                } catch (JSONException ex) {
                    LoginByTokenCmd.onLoginFailed("login failed");
                }
            } else {
                LoginByTokenCmd.onLoginFailed("login failed");
            }
        } else if (requestCode == FishPlugin.CMD_PAY) {
            Log.i("xoxo","CMD_PAY result");
        } else if (requestCode == FishPlugin.CMD_EXIT) {
            Log.i("xoxo","CMD_EXIT result");
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttachedToWindow(){
        super.onAttachedToWindow();

        try {
            // getRootWindowInsets returns null before the view is attached. Platforms lacking
            // these methods raise NoSuchMethodError, which is caught below.
            if (getWindow().getDecorView()!=null && getWindow().getDecorView().getRootWindowInsets()!=null) {
                DisplayCutout cutout = getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                if (cutout != null) //有刘海屏
                {
                    Log.i(TAG, "cutout= " + cutout);
                    int top = cutout.getSafeInsetTop();
                    int left = cutout.getSafeInsetLeft();
                    int right = cutout.getSafeInsetRight();
                    int bottom = cutout.getSafeInsetBottom();
                    Log.i("xoxo", "cutout inset top: " + cutout + ", l="+left + " t="+top +" r="+right + " b=" + bottom);
                    // Takes the first non-zero side in the order top, left, right, bottom. For
                    // example, a landscape notch with left 80 and top 0 stores 80. If every inset
                    // is 0, the previous notch size is kept.
                    if (top > 0) {
                        FrameworkHelper.setNotchSize(top);
                    } else if (left > 0){
                        FrameworkHelper.setNotchSize(left);
                    } else if (right >0) {
                        FrameworkHelper.setNotchSize(right);
                    } else if (bottom > 0){
                        FrameworkHelper.setNotchSize(bottom);
                    }
                }
            }
        } catch (NoSuchMethodError e) {
            Log.w("xoxo", "getDisplayCutout error");
        } catch (Exception e) {
            Log.w("xoxo", "getDisplayCutout exception");
        }
    }
}
