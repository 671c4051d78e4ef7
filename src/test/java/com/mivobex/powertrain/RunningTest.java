/*
 * Exercises the whole run path: the running screen sends commands to a service, GPS fixes are fed
 * through the shadow location manager, the service records distance and splits, and the result
 * screen shows, stores and uploads the run. Robolectric does not deliver started-service intents
 * here, so serviceCommands plays the system's part after every step that may send one, and keeps
 * one live service until it stops itself. fix moves a per-test clock on by 100 s and the position
 * north in 400 m steps, so the asserted distances follow directly from step counts.
 */
package com.mivobex.powertrain;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.Running;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.standin.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A run from the running screen: fixes fed through the device's location service, recorded by the
 * background service, shown on the result screen and uploaded to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RunningTest {
    /** 400 m along a meridian. */
    private static final double STEP = 400 / (6371008.8 * Math.PI / 180);
    /** What the running screen asks for. */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * The application whose started services and permissions the shadows track.
     */
    private Application app;
    /**
     * The single service built from the first command; it is null before that and again after the
     * service stops itself.
     */
    private ServiceController<? extends Service> service;
    /**
     * Simulated seconds since the test began; this only grows, so fix times increase across both
     * runs of one test.
     */
    private long fixSeconds;
    /**
     * Kept so the landscape change can be applied to this same running screen.
     */
    private ActivityController<? extends Activity> screen;

    @Before
    public void setUp() throws Exception {
        BackendStandIn.startForApp();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the running screen can locate at once; the permission test denies
        // them again.
        shadowOf(app).grantPermissions(PERMISSIONS);
        UserProfile profile = new UserProfile();
        profile.phone = "13800000010";
        profile.userId = 7;
        // The profile weight as stored; the calories asserted later follow from it and the
        // distance.
        profile.weight = 60000;
        profile.save();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        UserProfile.getCurrent().clear();
    }

    /** Hands the commands the screens sent to the one running service, as the system would. */
    private void serviceCommands() throws Exception {
        Intent command;
        // Drains every pending start in order, since one step can queue several commands.
        while ((command = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                // Built from the class the first command names, so the test never names the
                // service class itself.
                service = Robolectric.buildService(Class.forName(command.getComponent().getClassName()).asSubclass(Service.class), command).create();
            }
            // The startId is always 1; the test relies only on each command reaching
            // onStartCommand.
            service.withIntent(command).startCommand(0, 1);
            ShadowLooper.idleMainLooper();
            // Once the service stops itself it is destroyed and dropped, so the next command
            // builds a new one, as the system would.
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
        }
    }

    /** A GPS fix the given number of 400 m steps north, 100 s after the previous one. */
    private void fix(double steps) throws Exception {
        fixSeconds += 100;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Latitude grows by steps × STEP degrees; STEP is 400 m over the metres in one degree of
        // the mean earth radius, about 0.0036°, so fix(2) lies 800 m north of fix(0).
        location.setLatitude(30 + steps * STEP);
        location.setLongitude(120);
        location.setAccuracy(5);
        // Wall-clock time and elapsed realtime both move on by the same 100 s, so either clock
        // gives the same gaps between fixes.
        location.setTime(1500000000000L + fixSeconds * 1000);
        location.setElapsedRealtimeNanos(TimeUnit.SECONDS.toNanos(fixSeconds));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        ShadowLooper.idleMainLooper();
        // A fix can lead the service to send commands, and they are delivered here.
        serviceCommands();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The running screen located and its countdown run: the run is recording. */
    private Activity startRun() throws Exception {
        // Built through a controller rather than Screens.start, so configurationChange can be
        // applied to it later.
        screen = Robolectric.buildActivity(Screens.named("ActivityRunning"),
                new Intent(app, Screens.named("ActivityRunning"))).setup();
        Activity running = screen.get();
        ShadowLooper.idleMainLooper();
        // Delivers the locate command the screen sent on start, so the service is listening before
        // the first fix.
        serviceCommands();
        // A first fix gives the screen a position before the start button is used.
        fix(0);
        click(running, R.id.btn_run_start);
        Intent countdown = shadowOf(running).getNextStartedActivityForResult().intent;
        Activity ready = Screens.start(countdown);
        // Steps the countdown screen 100 ms at a time, for at most 8 s, until it finishes itself.
        for (int i = 0; i < 80 && !ready.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(ready.isFinishing());
        // Hands the countdown's result code back, as the system would; the recording is then
        // confirmed by the fixes that follow.
        shadowOf(running).receiveResult(countdown, shadowOf(ready).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        serviceCommands();
        return running;
    }

    private static Running run(int id) throws Exception {
        DatabaseHelper.RunningDAO dao = DatabaseHelper.RunningDAO.getInstance();
        try {
            return dao.queryForId(id);
        } finally {
            // Closes the DAO after every read, even one that fails, since the test polls this
            // often.
            dao.close();
        }
    }

    @Test
    public void trackIsRecordedPausedResumedEndedShownAndUploaded() throws Exception {
        Activity running = startRun();
        fix(0);
        fix(1);
        fix(2);
        fix(3); // 1200 m: the first split
        fix(4); // measured from the split's last point
        fix(5);
        // Five 400 m steps make 2000 m, shown as "2.00".
        assertEquals("2.00", text(running, R.id.tv_kilometer));
        // turning the device keeps the screen that holds the run
        Configuration landscape = new Configuration(running.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // assertSame shows the controller kept the same activity instance instead of recreating
        // it.
        assertSame(running, screen.configurationChange(landscape).get());

        click(running, R.id.btn_run_pause);
        serviceCommands();
        fix(20); // not heard while paused
        click(running, R.id.btn_run_resume);
        serviceCommands();
        // a running screen opened anew asks the service to locate: the run keeps its tracking
        app.startService(new Intent().setClassName(app, "com.mivobex.powertrain.ServiceRunning").putExtra("cmd", "locate"));
        serviceCommands();
        fix(6); // 2400 m, bridged from the last point before the pause: the second split
        fix(7);
        // 2000 + 400 + 400 = 2800 m; the 20-step jump made while paused adds nothing.
        assertEquals("2.80", text(running, R.id.tv_kilometer));

        click(running, R.id.btn_run_end);
        serviceCommands();
        Activity result = Screens.next(running);
        assertTrue(running.isFinishing());
        int id = result.getIntent().getIntExtra("id", 0);
        // The stored distance is in metres.
        assertEquals(2800, run(id).distance);
        assertEquals("2.80", text(result, R.id.tv_running_distance));
        // The calories asserted for 2800 m at the profile weight.
        assertEquals("210", text(result, R.id.tv_running_calories));
        LinearLayout splits = (LinearLayout) result.findViewById(R.id.ll_running_stage_list);
        // Two full 1200 m splits and the 400 m remainder, each labelled by the kilometre where it
        // ends.
        assertEquals(3, splits.getChildCount());
        assertEquals("1.2", ((TextView) splits.getChildAt(0).findViewById(R.id.tv_running_index)).getText().toString());
        assertEquals("2.4", ((TextView) splits.getChildAt(1).findViewById(R.id.tv_running_index)).getText().toString());
        assertEquals("2.8", ((TextView) splits.getChildAt(2).findViewById(R.id.tv_running_index)).getText().toString());

        // the run, then 3 s later its route screenshot through the upload endpoint
        serviceCommands();
        assertEquals("210", text(result, R.id.tv_running_energy));
        // A server id shows the run itself was accepted before the screenshot is sent.
        assertTrue(run(id).serverID != null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The screenshot upload can finish off the main thread, so this polls the stored status up
        // to 100 times, 100 ms apart, about 10 s in all.
        for (int i = 0; i < 100 && run(id).status != 2; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        Running uploaded = run(id);
        assertEquals(2, uploaded.status);
        // The url points at the local backend; the message shows the actual url if the check
        // fails.
        assertTrue(uploaded.imgUrl, uploaded.imgUrl.startsWith("http://127.0.0.1:"));
        assertTrue(uploaded.imgUrl, uploaded.imgUrl.contains("/workout/shot/"));

        // a second route, 1.5 km in 300 m steps: the leg after the split at 1.2 km counts too
        running = startRun();
        for (int i = 0; i <= 5; i++) {
            // Steps 0, 0.75 … 3.75 give five legs of 300 m, 1500 m in all; the split falls at 1200
            // m after the fourth leg, and the fifth leg must still be added.
            fix(i * 0.75);
        }
        click(running, R.id.btn_run_end);
        serviceCommands();
        assertEquals(1500, run(Screens.next(running).getIntent().getIntExtra("id", 0)).distance);
    }

    @Test
    public void locatingWaitsForThePermissionsAndTheGps() throws Exception {
        // With permissions denied and GPS off, the screen has to ask for permissions first.
        shadowOf(app).denyPermissions(PERMISSIONS);
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity running = Screens.start(new Intent(app, Screens.named("ActivityRunning")));
        // The screen asks for permissions with request code 200.
        assertEquals(200, shadowOf(running).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(PERMISSIONS);
        // An all-zero result array means every permission was granted, since
        // PackageManager.PERMISSION_GRANTED is 0.
        running.onRequestPermissionsResult(200, PERMISSIONS, new int[PERMISSIONS.length]);
        ShadowLooper.idleMainLooper();
        // No locate command is sent while GPS is off; the screen shows the GPS dialog instead.
        assertNull(shadowOf(app).getNextStartedService());
        AlertDialog gpsOff = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(running.getString(R.string.msg_gps_not_open),
                ((TextView) gpsOff.findViewById(android.R.id.message)).getText().toString());
        gpsOff.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult settings = shadowOf(running).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());

        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A cancelled result still leads to locating, because GPS is now on.
        shadowOf(running).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("locate", shadowOf(app).getNextStartedService().getStringExtra("cmd"));
    }

    @Test
    public void runWithNoDistanceIsDroppedWithTheAppsMessage() throws Exception {
        Activity running = startRun();
        // A single fix at the start point leaves the run with zero distance.
        fix(0);
        click(running, R.id.btn_run_end);
        serviceCommands();
        Activity result = Screens.next(running);
        assertEquals("这是一个无效的跑步记录！", ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());
        // The dropped run is still stored, with status 3, under the id the result screen was
        // given.
        assertEquals(3, run(result.getIntent().getIntExtra("id", 0)).status);
    }
}
