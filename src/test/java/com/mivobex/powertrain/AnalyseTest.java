/*
 * Uploads four measurements through FitnessClient as if they were taken on another phone, then
 * syncs them back into the local store. It then opens the analysis screen and checks each summary
 * text. Only the newest value of each type may show, and the profile height feeds the BMI.
 */
package com.mivobex.powertrain;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.SyncUtils;
import com.mivobex.proto.Value;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.mivobex.powertrain.ActionsStandIn.idle;
import static org.junit.Assert.assertEquals;

/** The analysis page over the measurements GetMeasurements brings from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnalyseTest {

    @Before
    public void setUp() throws Exception {
        // Registers a fresh user with the backend. The height is stored in millimetres, so 1750
        // means 1.75 m.
        ActionsStandIn.newUser("analyse");
        UserProfile user = UserProfile.getCurrent();
        user.height = 1750;
        user.save();
    }

    @After
    public void tearDown() {
        // Clears the saved profile so the next test starts without a current user.
        UserProfile.getCurrent().clear();
    }

    private static Value measured(int type, long daysAgo) {
        Value value = new Value();
        value.type = type;
        value.createTime = new com.google.protobuf.nano.Timestamp();
        // Backdates the timestamp by whole days: daysAgo 10 gives 864000 seconds before now, which
        // makes this weight older than the one taken 1 day ago.
        value.createTime.seconds = System.currentTimeMillis() / 1000 - daysAgo * 24 * 3600;
        return value;
    }

    @Test
    public void theOverviewShowsTheLatestMeasurementOfEachKind() {
        // measured on another phone: an older and a newer weight (g), body fat, a waist (mm)
        Value oldWeight = measured(8, 10);
        oldWeight.setMessageValue(new Value.Payload());
        oldWeight.getMessageValue().value = 70000;
        Value weight = measured(8, 1);
        weight.setMessageValue(new Value.Payload());
        weight.getMessageValue().value = 68500;
        Value fat = measured(9, 1);
        fat.setFloatValue(0.2f);
        Value waist = measured(2, 3);
        waist.setIntValue(800);
        // The callback ignores every outcome, so success is judged only by what the later sync
        // stores.
        new FitnessClient.UpdateMeasurementsTask(new GrpcClient.Callback<long[]>() {
            @Override public void onSuccess(long[] result) { }
            @Override public void onFailure(String status) { }
            @Override public void onStatusError(int statusCode, String status) { }
        }).execute(oldWeight, weight, fat, waist);
        idle(0);
        // Pulls the uploaded values down into the local database that the analysis screen reads.
        SyncUtils.syncBodyMeasurements();
        idle(0);

        // The newest weight, 68500 g, is 68.5 kg or 137.0 jin; the older 70000 g reading must not
        // be the one shown.
        Activity analyse = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Screens.named("ActivityAnalyse")));
        // weights in jin (the default), the BMI from 1.75 m
        assertEquals("137.0 斤", text(analyse, R.id.tv_weight));
        // The 68.5 kg weight divided by 1.75 squared (3.0625) is 22.37, shown rounded to one
        // decimal.
        assertEquals("22.4", text(analyse, R.id.tv_bmi));
        assertEquals("20.0%", text(analyse, R.id.tv_fat));
        // Fat weight is 20% of 68.5 kg, which is 13.7 kg or 27.4 jin.
        assertEquals("27.4 斤", text(analyse, R.id.tv_fat_weight));
        // The 800 mm waist shows as 80 cm. No bust was measured, so its field below stays empty.
        assertEquals("80 厘米", text(analyse, R.id.tv_waist));
        assertEquals("", text(analyse, R.id.tv_bust));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
