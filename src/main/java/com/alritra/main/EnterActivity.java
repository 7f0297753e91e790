/*
 * Shows a privacy-consent screen at launch and hands off to GameActivity once consent is recorded.
 * onCreate sets up system config and full-screen window flags, then reads a string flag from the
 * "SAVE_PRICAVY_STATE" preferences: if it is already "true" the screen leaves at once, otherwise
 * findViews wires the checkbox, reject and accept controls and turns the agreement titles in two
 * TextViews into clickable spans. A span click either opens a document in a WebView that jump2H5
 * swaps in over the dialog, or asks SNSWrapper to show its third-party information list. The
 * accept button persists the flag and leaves only while mbUserAccepted is true.
 */
package com.alritra.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alritra.framework.util.SystemInfo;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.libs.game.SNS.SNSWrapper;
import com.alritra.libs.game.tools.AlritraToast;
import com.tuyou.doudizhu.mi.R;

public class EnterActivity extends Activity {
    public static String TAG = "EnterActivity";
    private String[] mPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Flipped by each tap on the checkbox image and read by the accept button; findViews resets it
     * to false whenever the views are wired.
     */
    private boolean mbUserAccepted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the application singleton the method returns before any window setup or layout
        // inflation, leaving the activity with no content view.
        AppContext appContext = AppContext.getIns();
        if (appContext == null) {
            return;
        }
        SystemInfo instance = SystemInfo.getInstance();
        instance.setContext(appContext);
        instance.loadHallConfig();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //在刘海屏上也同样显示全屏
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            // The layout and hide flags together let content draw behind the status and navigation
            // bars and hide both, and FLAG_FULLSCREEN plus the translucent bar flags are then
            // applied to the window itself.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        // Runs on every API level after the P-only block, so older devices still get the
        // navigation bar hidden.
        hideNavigationBar();

        Log.i(TAG, ">>>onCreate");
        setContentView(R.layout.activity_enteractivity);

        // Consent is stored as the string "true" rather than a boolean; a missing key defaults to
        // "false", so a first launch or cleared app data shows the dialog.
        SharedPreferences preferences = getSharedPreferences("SAVE_PRICAVY_STATE", MODE_PRIVATE);
        String clickState = preferences.getString("privacyClickState", "false");
        if ("true".equals(clickState)) {
            goToGameActivity();
        } else {
            findViews();
        }

    }

    /**
     * Sets the system UI flags through the window's layout params rather than the decor view: from
     * KitKat on it adds IMMERSIVE_STICKY and FULLSCREEN so bars swiped into view hide again, from
     * Ice Cream Sandwich up to KitKat only the navigation bar is hidden, and below that nothing
     * changes.
     */
    private void hideNavigationBar() {
        com.alritra.libs.log.Log.d(TAG, "hideNavigationBar");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            WindowManager.LayoutParams params = window.getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            window.setAttributes(params);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            WindowManager.LayoutParams params = window.getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.setAttributes(params);
        }
    }

    /**
     * View ids and drawables are looked up by name through getViewId and getDrawable, so renaming
     * a layout id or drawable resource yields id 0 at run time rather than a compile error.
     */
    private void findViews() {
        ImageView ivAccepted = findViewById(getViewId("iv_accepted"));
        mbUserAccepted = false;
        ivAccepted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps the checkbox image to match the new value.
                mbUserAccepted = !mbUserAccepted;
                if (mbUserAccepted) {
                    ivAccepted.setImageResource(getDrawable("diy_login_checked"));
                } else {
                    ivAccepted.setImageResource(getDrawable("diy_login_check_box"));
                }
            }
        });

        findViewById(getViewId("btn_reject")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejecting closes the screen without storing anything, so the dialog returns on
                // the next launch.
                finish();
            }
        });

        findViewById(getViewId("btn_accept")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mbUserAccepted) {
                    AlritraToast.Toast(EnterActivity.this, "请勾选下面的复选框~");
                } else {
                    ivAccepted.setImageResource(getDrawable("diy_login_checked"));
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background; onCreate on a later launch reads the flag back to skip this
                    // screen.
                    SharedPreferences prefs = getSharedPreferences("SAVE_PRICAVY_STATE", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("privacyClickState", "true");
                    editor.apply();
                    goToGameActivity();

                    // Disabled after navigation starts so further taps while finish() takes effect
                    // cannot launch GameActivity a second time.
                    findViewById(getViewId("btn_accept")).setEnabled(false);
                }
            }
        });

        // This no-argument setContentView is the local span builder below, not Activity's layout
        // setter; both calls read text already inflated by onCreate.
        setContentView();
        setSingleHint();
    }

    /**
     * Turns each bracketed title in tv_content into a red clickable span, using the first
     * occurrence found by indexOf; each span length is the marker's character count including
     * brackets, e.g. 《儿童隐私协议》 is 8 chars so the span covers [t3, t3+8), and 《SDK及类似程序列表》 is 12.
     * The layout text must contain every marker, since the offsets go straight into setSpan.
     */
    private TextView setContentView() {
        TextView tv_content = findViewById(getViewId("tv_content"));
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
        contentBuilder.append(tv_content.getText());
        int t1 = tv_content.getText().toString().indexOf("《隐私协议》");
        int t2 = tv_content.getText().toString().indexOf("《用户协议》");
        int t3 = tv_content.getText().toString().indexOf("《儿童隐私协议》");
        int t4 = tv_content.getText().toString().indexOf("《SDK及类似程序列表》");
        int t5 = tv_content.getText().toString().indexOf("《第三方信息共享清单》");

        contentBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // "隐私协议" 被点击后的回调
                jump2H5("https://docs.example/agreement/privacy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding updateDrawState without calling super applies only the red colour, so
                // these links are drawn without the default underline.
                ds.setARGB(255, 244, 38, 2);
            }
        }, t1, t1 + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jump2H5("https://docs.example/agreement/terms.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setARGB(255, 244, 38, 2);
            }
        }, t2, t2 + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jump2H5("https://docs.example/agreement/child_policy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setARGB(255, 244, 38, 2);
            }
        }, t3, t3 + 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jump2H5("https://docs.example/agreement/sdk.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setARGB(255, 244, 38, 2);
            }
        }, t4, t4 + 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Captured so the anonymous span can hand the activity to SNSWrapper.
        final Activity act = this;
        contentBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // This span loads no document; the third-party list is shown by SNSWrapper instead
                // of the WebView.
                SNSWrapper.getInstance().showCollectedThirdInfoBeforeInit(act);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setARGB(255, 244, 38, 2);
            }
        }, t5, t5 + 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes touches to the ClickableSpans; without it the text would be
        // coloured but not respond to taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(contentBuilder);
        return tv_content;
    }


    public int getDrawable(String name) {
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    public int getViewId(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    /**
     * Same span scheme as setContentView but for tv_single_hint, whose markers use parentheses and
     * whose links are underlined; here the user agreement is t1 and the privacy policy t2, the
     * reverse of setContentView.
     */
    private void setSingleHint() {
        TextView tv_single_hint = findViewById(getViewId("tv_single_hint"));
        SpannableStringBuilder tv_single_hint_str = new SpannableStringBuilder();
        tv_single_hint_str.append(tv_single_hint.getText());
        int t1 = tv_single_hint.getText().toString().indexOf("(用户协议)");
        int t2 = tv_single_hint.getText().toString().indexOf("(隐私协议)");
        int t3 = tv_single_hint.getText().toString().indexOf("(儿童隐私协议)");
        int t4 = tv_single_hint.getText().toString().indexOf("(SDK及类似程序列表)");
        int t5 = tv_single_hint.getText().toString().indexOf("(第三方信息共享清单)");
        Log.d(TAG, "setSingleHint t7Start:" + t5);

        tv_single_hint_str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jump2H5("https://docs.example/agreement/terms.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setARGB(255, 244, 38, 2);
            }
        }, t1, t1 + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_single_hint_str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jump2H5("https://docs.example/agreement/privacy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setARGB(255, 244, 38, 2);
            }
        }, t2, t2 + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_single_hint_str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jump2H5("https://docs.example/agreement/child_policy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setARGB(255, 244, 38, 2);
            }
        }, t3, t3 + 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_single_hint_str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jump2H5("https://docs.example/agreement/sdk.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setARGB(255, 244, 38, 2);
            }
        }, t4, t4 + 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        final Activity act = this;
        tv_single_hint_str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SNSWrapper.getInstance().showCollectedThirdInfoBeforeInit(act);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setARGB(255, 244, 38, 2);
            }
        }, t5, t5 + 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tv_single_hint.setMovementMethod(LinkMovementMethod.getInstance());
        tv_single_hint.setText(tv_single_hint_str);
    }

    /**
     * Reuses or creates a full-size WebView as child 0 of vg_wbview, shows that container in place
     * of the privacy dialog and loads the given document; the close listener is set again on every
     * call and swaps the two containers back.
     */
    private void jump2H5(String url) {
        final ViewGroup vgWb = findViewById(getViewId("vg_wbview"));
        final ViewGroup vgDialog = findViewById(getViewId("vg_privacy_dialog"));

        final WebView mWebView;
        findViewById(getViewId("iv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vgDialog.setVisibility(View.VISIBLE);
                vgWb.setVisibility(View.GONE);
            }
        });

        // reuse the WebView added on an earlier call
        if (vgWb.getChildCount() >= 2 && vgWb.getChildAt(0) instanceof WebView) {
            // A count of at least two means the container holds its own layout child plus the
            // WebView inserted by an earlier call, so the layout must give vg_wbview at least one
            // child of its own for reuse to happen.
            mWebView = (WebView) vgWb.getChildAt(0);
        } else {
            mWebView = new WebView(this);
            // Inserted at index 0 so the container's existing children are drawn on top of it.
            vgWb.addView(mWebView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        vgWb.setVisibility(View.VISIBLE);
        vgDialog.setVisibility(View.GONE);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        mWebView.loadUrl(url);
    }

    /**
     * finish() right after startActivity removes this screen from the back stack, so backing out
     * of the game does not return here.
     */
    private void goToGameActivity() {
        Log.i(TAG, ">>>goToGameActivity123");
        Intent intent = new Intent();
        intent.setClass(EnterActivity.this, GameActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent before it is forwarded to
        // the SDK.
        setIntent(intent);
        SDKAPI.getIns().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        Log.i(TAG, ">>onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, ">>>onResume");
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, ">>onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
