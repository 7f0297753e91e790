/*
 * Starts the hall app as Android would and checks the first-launch consent screen, the game
 * screen, and memory warnings. Messages to the game are read from the "NativeOut" log through
 * sent, which joins every message with a newline so whole transcripts can be compared.
 * EnterActivity is launched with the package's launch intent. Its views are found by resource name
 * through getViewId, and the consent choice is stored in SharedPreferences, which decides whether
 * a later launch skips the dialog.
 */
package com.alritra.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritra.nativeIO.NativeIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HallStartTest {
    /**
     * Robolectric creates the application from the manifest, so this cast holds only while the
     * manifest names AppContext as the application.
     */
    private final AppContext app = (AppContext) RuntimeEnvironment.getApplication();

    public static String sent() {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeOut")) {
            all.append(item.msg).append('\n');
        }
        // Every message is followed by '\n', so nothing sent gives "" and two identical messages
        // give two full lines.
        return all.toString();
    }

    private EnterActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(EnterActivity.class, launcher).setup().get();
    }

    private View view(EnterActivity act, String name) {
        return act.findViewById(act.getViewId(name));
    }

    /**
     * Prints the visible text depth first. A view that is not VISIBLE hides its whole subtree, so
     * hidden pages are not printed.
     */
    private static void printScreen(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            System.out.println("[screen] " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printScreen(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** The app as Android starts it; also the README's start command, which prints the screen. */
    @Test
    public void appStartShowsConsentDialog() {
        // Idling the main looper runs the startup tasks the application posted, including the help
        // SDK's initialization, which is checked next in its log.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app, AppContext.getIns());
        assertTrue(ShadowLog.getLogsForTag("AppContext").stream().anyMatch(l -> l.msg.contains("onAIHelpInitialized")));

        EnterActivity act = launch();
        printScreen(act.getWindow().getDecorView());
        TextView content = (TextView) view(act, "tv_content");
        TextView hint = (TextView) view(act, "tv_single_hint");
        // Both the dialog text and the single hint carry five clickable links.
        assertEquals(5, ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class).length);
        assertEquals(5, ((Spanned) hint.getText()).getSpans(0, hint.length(), ClickableSpan.class).length);
    }

    @Test
    public void consentGateBranches() {
        EnterActivity act = launch();
        ImageView box = (ImageView) view(act, "iv_accepted");
        view(act, "btn_accept").performClick();
        // Accepting while the box is unticked only shows a toast and leaves the activity open.
        assertEquals("请勾选下面的复选框~", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());

        box.performClick();
        // Each tap on the box toggles its image between the checked and unchecked drawables. The
        // images are compared by constant state because each lookup makes a new Drawable.
        assertEquals(act.getDrawable(act.getDrawable("diy_login_checked")).getConstantState(), box.getDrawable().getConstantState());
        box.performClick();
        assertEquals(act.getDrawable(act.getDrawable("diy_login_check_box")).getConstantState(), box.getDrawable().getConstantState());

        // a title link shows its page instead of the dialog; the close icon brings the dialog back
        TextView content = (TextView) view(act, "tv_content");
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        ViewGroup web = (ViewGroup) view(act, "vg_wbview");
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(web.getChildAt(0) instanceof WebView);
        assertEquals(View.GONE, view(act, "vg_privacy_dialog").getVisibility());
        view(act, "iv_close").performClick();
        assertEquals(View.VISIBLE, view(act, "vg_privacy_dialog").getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[4].onClick(content);
        // The fifth link does not use the inner web view. It starts an outside activity whose data
        // ends in third_info.html.
        assertTrue(shadowOf(act).getNextStartedActivity().getDataString().endsWith("third_info.html"));

        box.performClick();
        view(act, "btn_accept").performClick();
        // Accepting saves "true" under privacyClickState, starts the game screen and finishes the
        // consent screen.
        assertEquals("true", app.getSharedPreferences("SAVE_PRICAVY_STATE", Context.MODE_PRIVATE).getString("privacyClickState", null));
        assertEquals(GameActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());

        // consent saved: a later launch goes straight to the game screen
        EnterActivity again = launch();
        assertEquals(GameActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // Clearing the saved choice brings the dialog back. Rejecting then just finishes the
        // activity.
        app.getSharedPreferences("SAVE_PRICAVY_STATE", Context.MODE_PRIVATE).edit().clear().commit();
        EnterActivity rejected = launch();
        view(rejected, "btn_reject").performClick();
        assertTrue(rejected.isFinishing());
    }

    @Test
    public void gameScreenRegistersAndShowsSplashUntilHidden() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Creating the game screen registers it with the application.
        assertEquals(game, app.getGameActivity());
        ViewGroup frame = (ViewGroup) game.findViewById(android.R.id.content);
        // The splash image is the first child of the first frame inside the content view.
        assertTrue(((ViewGroup) frame.getChildAt(0)).getChildAt(0) instanceof ImageView);

        // the SDK's user actions reach the game once the screen registered them
        com.alritra.gamesdk.api.SDKCallBacks.getIns().onWeixinCallback(0);
        assertTrue(sent().contains("weixin_share_success_ret"));

        NativeIn.onCallJavaFunction("{\"cmd\":\"hideSplashView\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // hideSplashView takes effect on the main looper, so the frame is empty only after idling.
        assertEquals(0, ((ViewGroup) frame.getChildAt(0)).getChildCount());
    }

    @Test
    public void memoryWarningsReachTheGame() {
        // A moderate trim sends nothing. Only RUNNING_LOW and onLowMemory send memory_warning, one
        // message each, which is exactly the two-line transcript expected below.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
        assertEquals("", sent());
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        app.onLowMemory();
        assertEquals("{\"cmd\":\"memory_warning\"}\n{\"cmd\":\"memory_warning\"}\n", sent());
    }
}
