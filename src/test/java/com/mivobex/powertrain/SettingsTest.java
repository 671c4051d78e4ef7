/*
 * Signs a user in against a BackendStandIn, opens the settings screen and checks three things: its
 * toggles persist, its rows open the expected screens, and logout clears the profile and returns
 * to the landing screen. Toggle effects are read back through AppSettings.load(), so the stored
 * values are checked, not the state of the screen.
 */
package com.mivobex.powertrain;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import static com.mivobex.powertrain.Accounts.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings page: its saved toggles, its pages, the tester-only list and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Accounts.signIn uses it to create and sign in the account each test needs.
     */
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.startForApp();
        // Runs the screens' tasks on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        if (UserProfile.getCurrent() != null) {
            UserProfile.getCurrent().clear();
        }
    }

    private static Activity settings() {
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), Screens.named("ActivitySetting")));
    }

    /**
     * Returns the class name of the last screen this one started; it throws if that screen started
     * none.
     */
    private static String next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void togglesAreSavedItsPagesOpenAndLogoutLeadsToTheLanding() throws Exception {
        Accounts.signIn(standIn, "13900000501", "secret1");
        Activity setting = settings();
        // a phone account has no binding row, a user who is no tester no test pages
        assertEquals(View.GONE, setting.findViewById(R.id.v_setting_bind_account).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.v_debug).getVisibility());

        click(setting.findViewById(R.id.iv_weight_type));
        // Reloaded, so the assertion sees what was saved.
        assertTrue(AppSettings.load().weightUseKilogram);
        Switch warmUp = (Switch) setting.findViewById(R.id.switch_warm_up);
        // Warm-up starts on for a fresh account.
        assertTrue(warmUp.isChecked());
        click(warmUp);
        assertFalse(AppSettings.load().warmUpBeforeTrain);
        // DeviceInfo.enableStats follows the warm-up switch and turns off with it.
        assertFalse(DeviceInfo.enableStats);

        click(setting.findViewById(R.id.v_setting_voice));
        assertEquals("com.mivobex.powertrain.ActivityVoice", next(setting));
        click(setting.findViewById(R.id.v_about));
        Activity about = Screens.next(setting);
        assertTrue(((TextView) about.findViewById(R.id.tv_app_version)).getText().toString()
                .endsWith(DeviceInfo.deviceToken + "." + DeviceInfo.appVersion));

        click(setting.findViewById(R.id.v_logout));
        // Logout removes the current profile, so getCurrent returns null.
        assertNull(UserProfile.getCurrent());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The logout broadcast is the latest one sent.
        assertEquals("com.mivobex.powertrain.logout", broadcasts.get(broadcasts.size() - 1).getAction());
        assertTrue(setting.isFinishing());
        Activity landing = Screens.next(setting);
        assertEquals("com.mivobex.powertrain.ActivityLauncher", landing.getClass().getName());
        // The landing screen stays open instead of moving straight on, since no one is signed in.
        assertFalse(landing.isFinishing());
    }

    @Test
    public void testerOpensTheTestPages() throws Exception {
        Accounts.signIn(standIn, "13900000502", "secret1");
        // loggedIn is set and saved before the page opens, so the page shows the test row when it
        // reads the profile.
        UserProfile.getCurrent().loggedIn = true;
        UserProfile.getCurrent().save();
        Activity setting = settings();
        click(setting.findViewById(R.id.v_debug));
        assertEquals("com.mivobex.powertrain.debug.ActivityList", next(setting));
    }
}
