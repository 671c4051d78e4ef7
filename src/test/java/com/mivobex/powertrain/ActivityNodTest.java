/*
 * Drives the do-not-disturb screen through Robolectric and reads the stored IM config back after
 * the changes. This checks that every switch or wheel change is saved at once, with no separate
 * save step. The config is reset before the screen is built, so the screen starts from its
 * defaults.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.aigestudio.wheelpicker.widget.curved.WheelHourPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelMinutePicker;
import com.mivobex.powertrain.util.TeamUtils;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The IM's do-not-disturb hours: shown from the config (defaults 22:30 to 8:00) and saved on each change. */
@RunWith(RobolectricTestRunner.class)
public class ActivityNodTest {

    @Test
    public void switchingOnAndPickingHoursSavesThem() {
        // Storing a fresh config means no toggle or hours are left over from earlier tests, so the
        // pickers start hidden with the toggle off.
        TeamUtils.saveImConfig(new StatusBarNotificationConfig());
        ActivityNod nod = Robolectric.buildActivity(ActivityNod.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityNod.class)).setup().get();
        assertEquals(View.GONE, nod.findViewById(R.id.ll_picker_container).getVisibility());

        ((Switch) nod.findViewById(R.id.switch_nod_open)).setChecked(true);
        // Turning the switch on is what reveals the wheels, and the save must also record
        // downTimeToggle as true.
        assertEquals(View.VISIBLE, nod.findViewById(R.id.ll_picker_container).getVisibility());
        ((WheelHourPicker) nod.findViewById(R.id.wheel_picker_hour_start)).selectItem(23);
        ((WheelMinutePicker) nod.findViewById(R.id.wheel_picker_minute_end)).selectItem(15);

        StatusBarNotificationConfig saved = TeamUtils.getImConfig();
        assertTrue(saved.downTimeToggle);
        // Only the start hour changed, so the default minute 30 stays; item 23 is expected to read
        // as hour 23, giving "23:30".
        assertEquals("23:30", saved.downTimeBegin);
        // The end keeps its default hour 8 and takes minute 15, giving "8:15" with no leading
        // zero.
        assertEquals("8:15", saved.downTimeEnd);
    }
}
