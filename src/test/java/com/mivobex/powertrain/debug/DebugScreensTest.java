/*
 * Checks the tester-only debug screens against BackendStandIn: reaching them from the settings
 * page, the screens the list opens, the SQL console, and the data reset. Each test starts from a
 * fresh database and fresh settings. It signs in with a password and builds each screen from the
 * intent the previous screen started, so the extras passed between screens are exercised too.
 * AsyncTasks run inline and the main looper is idled after every click and start, so each
 * assertion sees a finished result.
 */
package com.mivobex.powertrain.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivobex.powertrain.R;
import com.mivobex.powertrain.StoragePaths;
import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.ActionResource;
import com.mivobex.powertrain.util.ApiClient;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.ModelMapper;
import com.mivobex.powertrain.util.SyncUtils;
import com.mivobex.proto.DailyPlanResponse;
import com.mivobex.proto.Pair;
import com.mivobex.proto.SyncRequest;
import com.mivobex.standin.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tester-only debug screens against the backend stand-in: the list reached from the settings
 * page, each screen it opens, the SQL screen, and the list's data reset.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    /** Listed in the stand-in's testers.txt. */
    private static final String TESTER = "13900001301";

    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        // a fresh install: the database and the settings are opened once per class loader
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        // Nulling both singletons before onCreate forces the application to open a new database
        // and new preferences for this test. The reset has to come first, or onCreate would keep
        // the ones from an earlier test.
        instance.setAccessible(true);
        instance.set(null, null);
        Field preferences = AppSettings.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
        RuntimeEnvironment.getApplication().onCreate();
        standIn = BackendStandIn.startForApp();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        if (UserProfile.getCurrent() != null) {
            UserProfile.getCurrent().clear();
        }
    }

    @Test
    public void aTesterReachesEachDebugScreen() throws Exception {
        signIn(TESTER);
        // loggedIn becomes true for a number on the tester list; the SQL test shows it stays false
        // for a number that is not on it.
        assertTrue(UserProfile.getCurrent().loggedIn);
        Activity list = start(listIntent());
        assertFalse(list.isFinishing());

        Activity os = open(list, "系统信息");
        assertEquals("Android Release: " + Build.VERSION.RELEASE, text(os, R.id.tv_os_release));
        assertTrue(open(list, "日志调试") instanceof ActivityTextConsole);
        assertTrue(open(list, "SQL") instanceof ActivitySQL);

        // the catalogue as start-up loads it; one exercise video downloaded
        loadCatalogue();
        // Action 1's exercise movie row is the one the info screen is later queried for, by id 1
        // and the movie type.
        ActionResource movie = DatabaseHelper.ActionDAO.getInstance().queryForId(1).getExerciseMovie();
        File video = new File(StoragePaths.videosDir, "push_up_loop.mp4");
        // The file's content does not matter to the assertions; it only has to exist at the path
        // stored in the row's data.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[16]);
        }
        movie.data = video.getAbsolutePath();
        DatabaseHelper.ActionResourceDAO.getInstance().update(movie);

        String counts = text(open(list, "下载资源信息"), R.id.tv_action_resources_data);
        // The file count must equal however many files the videos directory now holds, including
        // the one written above. The downloaded list must show a count of 1 and name action 1.
        assertTrue(counts, counts.startsWith("video File count:" + video.getParentFile().list().length + "\n"));
        assertTrue(counts, counts.contains("video resource with downloaded count:1\ntheir action id:1,\n"));

        Activity info = open(list, "动作资源信息");
        ((TextView) info.findViewById(R.id.et_action_id)).setText("1");
        ((RadioGroup) info.findViewById(R.id.rg_type_group)).check(R.id.rb_e_movie);
        // After the query, the URL view shows the row's url, while play later uses the local path
        // kept in data.
        click(info.findViewById(R.id.btn_query));
        assertEquals(movie.url, text(info, R.id.tv_resource_url));
        click(info.findViewById(R.id.btn_play));
        Intent play = shadowOf(info).getNextStartedActivity();
        assertEquals(video.getAbsolutePath(), play.getStringExtra("url"));
        // setup takes the player through create, start and resume with the intent the info screen
        // sent; pause, stop and destroy release it before the test ends.
        ActivityController<ActivityIjkPlayerExample> player =
                Robolectric.buildActivity(ActivityIjkPlayerExample.class, play).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(player.get().isFinishing());
        player.pause().stop().destroy();
    }

    @Test
    public void sqlShowsRowsOrTheErrorAndOnlyForTesters() throws Exception {
        signIn("13900001302");
        // For a number missing from the tester list, loggedIn stays false and ActivitySQL finishes
        // itself at once.
        assertFalse(UserProfile.getCurrent().loggedIn);
        assertTrue(start(new Intent(RuntimeEnvironment.getApplication(), ActivitySQL.class)).isFinishing());

        signIn(TESTER);
        Activity sql = start(new Intent(RuntimeEnvironment.getApplication(), ActivitySQL.class));
        assertFalse(sql.isFinishing());
        // A statement that returns no rows reports "Success!".
        assertEquals("Success!", runSql(sql, "update running set id = id"));
        // A query prints each column followed by a tab and each row on its own line, then one more
        // newline; one row holding "running" gives "running\t\n\n".
        assertTrue(runSql(sql, "select name from sqlite_master where name = 'running'").startsWith("running\t\n\n"));
        // Both queries and other statements report SQLite's error text in the result view rather
        // than throwing.
        assertTrue(runSql(sql, "select * from no_such_table").contains("no such table"));
        assertTrue(runSql(sql, "delete from no_such_table").contains("no such table"));
    }

    @Test
    public void theDataResetGoesThroughTheStandInAndClearsDownloads() throws Exception {
        signIn(TESTER);
        standIn.giveWeek(UserProfile.getCurrent().phone);
        // giveWeek lets GetDailyPlan succeed for this user, so the status reads 1 before the
        // reset.
        assertEquals(1, dailyPlanStatus());
        File video = new File(StoragePaths.videosDir, "v.mp4");
        assertTrue(video.createNewFile());
        File photo = new File(StoragePaths.photosDir, "p.png");
        assertTrue(photo.createNewFile());
        // isInit is set and saved so that the reset clearing it can be seen afterwards.
        AppSettings.getCurrent().isInit = true;
        AppSettings.getCurrent().save();

        Activity list = start(listIntent());
        // The reset is confirmed through the snackbar's action, which is looked up from the
        // window's decor view.
        entry(list, "重置锻炼").performClick();
        ShadowLooper.idleMainLooper();
        click(list.getWindow().getDecorView().findViewById(R.id.snackbar_action));

        // the stand-in forgot the user's week: a new user needs the physical test first
        assertEquals(3, dailyPlanStatus());
        assertFalse(video.exists());
        assertFalse(photo.exists());
        assertFalse(AppSettings.getCurrent().isInit);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the most recent broadcast is checked: the reset must end with the logout action.
        assertEquals("com.mivobex.powertrain.logout", broadcasts.get(broadcasts.size() - 1).getAction());
        assertTrue(list.isFinishing());
    }

    /** Signs in with a password, saved as the log-in screen saves it. */
    private void signIn(String phone) throws Exception {
        // The account has to exist at BackendStandIn before login is called against it.
        standIn.addAccount(phone, "secret1");
        Pair pair = new Pair();
        pair.phone = phone;
        pair.password = "secret1";
        UserProfile profile = new UserProfile();
        // fillModel merges the server's login reply into this prefilled profile; the tests then
        // read it through UserProfile.getCurrent().
        profile.accessToken = phone;
        profile.refreshToken = "secret1";
        ModelMapper.fillModel(profile, ApiClient.openChannel().login(pair));
    }

    /** What the settings page's test-pages row starts. */
    private static Intent listIntent() throws Exception {
        Activity settings = start(new Intent(RuntimeEnvironment.getApplication(), com.mivobex.powertrain.ActivitySetting.class));
        click(settings.findViewById(R.id.v_debug));
        return shadowOf(settings).getNextStartedActivity();
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name, so any screen another screen started
        // can be built, even one this test does not import.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // setup drives create, start and resume; idling then runs whatever those posted, such as
        // inline AsyncTask results.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The list's entry with this label, as its grid shows it. */
    private static Button entry(Activity list, String label) {
        GridView grid = (GridView) list.findViewById(R.id.ll_debug);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each button comes straight from the adapter with no recycled view, so the grid need
            // not be laid out; its click behaviour is whatever getView set on it.
            Button button = (Button) grid.getAdapter().getView(i, null, grid);
            if (button.getText().toString().equals(label)) {
                return button;
            }
        }
        // Failing with the label makes a renamed or removed entry show up plainly.
        throw new AssertionError("no entry " + label);
    }

    private static Activity open(Activity list, String label) throws ClassNotFoundException {
        click(entry(list, label));
        // The screen is built from the intent the list actually started. It must not have finished
        // itself, as ActivitySQL does for a non-tester.
        Activity screen = start(shadowOf(list).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        return screen;
    }

    private static String runSql(Activity sql, String statement) {
        ((TextView) sql.findViewById(R.id.et_sql)).setText(statement);
        // tv_result then holds the rows, "Success!" or the error text.
        click(sql.findViewById(R.id.btn_go));
        return text(sql, R.id.tv_result);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** GetDailyPlan's status for the signed-in user. */
    private static int dailyPlanStatus() {
        // The array lets the anonymous callback write the result; 0 remains only if no callback
        // runs.
        final int[] status = {0};
        new FitnessClient.FetchExerciseHistoryTask(new GrpcClient.Callback<DailyPlanResponse>() {
            @Override
            public void onSuccess(DailyPlanResponse response) {
                // Success reads as 1 and a status error returns the server's code, for example 3
                // after the reset; a plain failure ends the test.
                status[0] = 1;
            }

            @Override
            public void onFailure(String message) {
                throw new AssertionError(message);
            }

            @Override
            public void onStatusError(int statusCode, String message) {
                status[0] = statusCode;
            }
        }).execute(0L);
        ShadowLooper.idleMainLooper();
        return status[0];
    }

    /** The start-up catalogue load (GetInitialData2), which writes on a thread of its own. */
    private static void loadCatalogue() throws Exception {
        // A latch is needed because loadActions writes from its own thread, which idling the
        // looper cannot wait for.
        final CountDownLatch loaded = new CountDownLatch(1);
        SyncUtils.loadActions(new SyncUtils.SyncCallbackAdapter<SyncRequest>() {
            @Override public void afterSuccess(SyncRequest result) { loaded.countDown(); }
            // Failures are ignored, so a failed load shows up as the latch timing out after 10
            // seconds.
            @Override public void afterFailure(String status) { }
            @Override public void afterStatusFailure(int statusCode, String status) { }
        });
        // This runs the tasks already due on the main looper, so a step the load posts there is
        // not left waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(0));
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
    }
}
