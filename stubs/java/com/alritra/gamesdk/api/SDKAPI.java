/*
 * Stand-in for the maker's game SDK (can't be had here): its app hooks, the exit dialog, the float
 * window (whose buttons are user actions for the game) and its pages (forum, customer service),
 * which open in another app (the browser) and so enter a third app until the app is back: the
 * stand-in watches the app's activities and leaves the third app when one of them resumes.
 */
package com.alritra.gamesdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class SDKAPI {
    /** The float window's tag; its buttons are tagged exit, service and music. */
    public static final String FLOAT_WND = "sdk_float_wnd";
    private static final SDKAPI instance = new SDKAPI();
    private boolean inThirdApp;

    public static SDKAPI getIns() {
        return instance;
    }

    public void onApplicationCreate(Application app) {
        SDKWrapper.getInstance().setContext(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                leaveThirdApp();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void onAttachBaseContext(Context base, Application app) {
        // the stand-in keeps nothing before onApplicationCreate
    }

    /** The app is shown again: a page opened in another app is left. */
    public void onNewIntent(Intent intent) {
        leaveThirdApp();
    }

    private void leaveThirdApp() {
        if (inThirdApp) {
            inThirdApp = false;
            AlriTra.tell(AlriTra.UserActionCallback::onExitThirdAPK);
        }
    }

    /** Asks the player whether to leave, with params as the message. */
    public void exit(String params, final SDKCallBack.Exit cb) {
        new AlertDialog.Builder(SDKWrapper.getInstance().getAct()).setTitle("退出游戏").setMessage(params)
                .setCancelable(false)
                .setPositiveButton("退出", (d, w) -> cb.callback(SDKCallBack.Exit.EXIT))
                .setNegativeButton("继续游戏", (d, w) -> cb.callback(SDKCallBack.Exit.STAY)).show();
    }

    public void openFloatWnd(SDKCallBack.Result cb) {
        if (!SDKSns.getIns().ready(cb, false)) {
            return;
        }
        Activity act = SDKWrapper.getInstance().getAct();
        if (act.getWindow().getDecorView().findViewWithTag(FLOAT_WND) == null) {
            LinearLayout wnd = new LinearLayout(act);
            wnd.setTag(FLOAT_WND);
            button(wnd, "exit", "退出", v -> AlriTra.tell(AlriTra.UserActionCallback::onClickExit));
            button(wnd, "service", "客服", v -> AlriTra.tell(AlriTra.UserActionCallback::onOpenServiceView));
            button(wnd, "music", "关闭音乐", v -> AlriTra.tell(AlriTra.UserActionCallback::onCloseMusic));
            act.addContentView(wnd, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        SDKSns.ok(cb, "shown", true);
    }

    public void hideFloatWnd(SDKCallBack.Result cb) {
        if (!SDKSns.getIns().ready(cb, false)) {
            return;
        }
        View wnd = SDKWrapper.getInstance().getAct().getWindow().getDecorView().findViewWithTag(FLOAT_WND);
        if (wnd != null) {
            ((ViewGroup) wnd.getParent()).removeView(wnd);
        }
        SDKSns.ok(cb, "shown", false);
    }

    /** Opens the SDK server's page (e.g. forum, service) in the browser. */
    public void showPage(String page, SDKCallBack.Result cb) {
        if (!SDKSns.getIns().ready(cb, false)) {
            return;
        }
        String url = SDKWrapper.getInstance().getServer() + page;
        SDKWrapper.getInstance().getAct().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        inThirdApp = true;
        AlriTra.tell(AlriTra.UserActionCallback::onEnterThirdAPK);
        SDKSns.ok(cb, "url", url);
    }

    private void button(LinearLayout wnd, String tag, String text, View.OnClickListener l) {
        Button b = new Button(wnd.getContext());
        b.setTag(tag);
        b.setText(text);
        b.setOnClickListener(l);
        wnd.addView(b);
    }
}
