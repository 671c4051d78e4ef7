/*
 * Starts the app as the launcher would, with no saved profile. It checks that the landing screen
 * stays open, shows its register and WeChat choices, and opens the login screen when its login
 * button is tapped.
 */
package com.mivobex.powertrain;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A first start, with no saved profile, stays on the landing and offers its choices. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLauncherTest {

    @Test
    public void firstStartShowsTheLandingAndItsLoginGoesToLogin() throws Exception {
        // Using the package manager's launch intent means the manifest decides which screen starts
        // first.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity landing = Screens.start(launch);
        // With no saved user, the landing screen neither finishes nor forwards elsewhere.
        assertFalse(landing.isFinishing());
        assertEquals(landing.getString(R.string.tip_register),
                ((TextView) landing.findViewById(R.id.btn_register)).getText().toString());
        assertEquals(landing.getString(R.string.tip_login_wechat),
                ((TextView) landing.findViewById(R.id.btn_wechat)).getText().toString());

        landing.findViewById(R.id.btn_login).performClick();
        assertEquals("com.mivobex.powertrain.ActivityLogin",
                shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }
}
