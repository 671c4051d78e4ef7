/*
 * Drives the in-app web screen through Robolectric's WebView shadow against BackendStandIn. One
 * test reaches the screen from the account screen while signed in and plays back the page script's
 * calls. The other opens an outside address directly. The script helper finds the object
 * registered as the page bridge and calls its methods by reflection, as page JavaScript would.
 * Because AsyncTasks run inline, server replies are already applied once the main looper is idle.
 */
package com.mivobex.powertrain;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.standin.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static com.mivobex.powertrain.Accounts.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app browser: pages on the web host get the session and the script bridge, through which
 * a page sets the title and offers a share; other pages get neither.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.startForApp();
        // Running every AsyncTask on the calling thread lets sign-in and screen loads finish
        // before the next step reads their results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Clearing the signed-in profile means the next test starts signed out, whatever this one
        // left behind.
        if (UserProfile.getCurrent() != null) {
            UserProfile.getCurrent().clear();
        }
    }

    /** What the page's script calls on window.androidApi, as the WebView would. */
    private static void script(WebView view, String method, Class<?> type, Object arg) throws Exception {
        // This is null when the screen registered no bridge, which the second test expects; here
        // that would fail on getClass.
        Object bridge = shadowOf(view).getJavascriptInterface("androidApi");
        // The parameter type must match the bridge method exactly, so shareActivity is looked up
        // with long.class, not Long.class.
        bridge.getClass().getMethod(method, type).invoke(bridge, arg);
        // Idling here makes work the bridge posts to the main thread land before the caller
        // asserts on the views.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pointsPageGetsTheSessionAndItsScriptSetsTheTitleAndOffersShare() throws Exception {
        Accounts.signIn(standIn, "13900000601", "secret1");
        AppSettings.getCurrent().userGuideShareEnable = false;
        AppSettings.getCurrent().save();
        Activity my = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Screens.named("ActivityMy")));
        click(my.findViewById(R.id.v_my_power));
        Activity web = Screens.next(my);
        WebView view = (WebView) web.findViewById(R.id.wv_web);

        // The token value is the signed-in profile's phone field, and the trailing "&" shows that
        // further query parameters follow it.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("https://app.example/v1/front/points/?token="
                + UserProfile.getCurrent().phone + "&"));
        script(view, "setTitle", String.class, "Power: 12");
        TextView title = (TextView) ((AppCompatActivity) web).getSupportActionBar().getCustomView()
                .findViewById(R.id.tv_action_bar_title);
        assertEquals("Power: 12", title.getText().toString());
        // the share item shows in the action bar once the page offers a share
        assertNull(web.findViewById(R.id.menu_item_web));
        script(view, "shareActivity", long.class, 9L);
        assertTrue(web.findViewById(R.id.menu_item_web).isShown());
    }

    @Test
    public void pageOnAnotherHostGetsNoSessionAndNoBridge() {
        Activity web = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Screens.named("ActivityWeb"))
                .putExtra("url", "example.org/news"));
        WebView view = (WebView) web.findViewById(R.id.wv_web);
        assertEquals("http://example.org/news", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(view).getJavascriptInterface("androidApi"));
    }
}
