/*
 * Starts ActivityMain for a user saved by signIn, then waits in planTab until the plan tab's page
 * settles. Each test asserts which page the app chose for one backend state: no test taken, test
 * skipped, or a week given with giveWeek. setUp starts BackendStandIn, runs AsyncTasks inline and
 * recreates the tables, and tearDown clears the profile, so every test starts as a fresh install.
 * The last test follows the download command the main screen sends to
 * ServiceDownloadAdvanceResource and runs that service.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.ActionResource;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.SyncUtils;
import com.mivobex.proto.StatsRequest;
import com.mivobex.proto.UploadPhysicalTestResultResponse;
import com.mivobex.standin.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ActivityMain's first start against the backend stand-in: the action catalogue is loaded, then
 * GetDailyPlan decides the plan tab's page by the user's plan state; today's plan fetches its
 * preview movies ahead.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.startForApp();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // a first start: the app's statics outlive a test, so its tables and catalogue state are reset
        SyncUtils.recreateTables();
    }

    @After
    public void tearDown() {
        UserProfile.getCurrent().clear();
    }

    /** A signed-in user whose profile steps are done; the token names the user at the stand-in. */
    private static void signIn(String token, long userId) throws Exception {
        UserProfile profile = new UserProfile();
        profile.phone = token;
        profile.userId = userId;
        profile.gender = 1;
        profile.birth = "1990-1-1";
        // Saving makes this profile the one UserProfile.getCurrent returns, which the main screen
        // reads.
        profile.save();
    }

    /** The plan tab's page once the start-up syncs are answered and no page is loading. */
    private static Fragment planTab(ActivityMain main) throws Exception {
        // The catalogue is stored on SyncUtils' worker thread, which hands back through the main
        // looper.
        long until = System.currentTimeMillis() + 10000;
        // Each pass runs due main-looper tasks, then scans the fragments. The page is the last
        // fragment that is neither ActionsFragment nor MeFragment. While an ErrorFragment is
        // present the syncs are still being retried, so the loop waits. After 10 seconds it
        // returns whatever page it has, so an assertion fails instead of the test hanging.
        while (true) {
            ShadowLooper.idleMainLooper();
            Fragment page = null;
            boolean loading = false;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                loading |= f instanceof ErrorFragment;
                if (!(f instanceof ActionsFragment) && !(f instanceof MeFragment)) {
                    page = f;
                }
            }
            if (!loading || System.currentTimeMillis() > until) {
                return page;
            }
            // The sleep gives the worker thread time to hand its result back before the next idle.
            Thread.sleep(20);
        }
    }

    private static ActivityMain start() {
        return (ActivityMain) Screens.start(new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class));
    }

    @Test
    public void newUserIsAskedForThePhysicalTest() throws Exception {
        signIn("main-new-user", 71);
        ActivityMain main = start();
        assertTrue(planTab(main) instanceof TestHomeFragment);
        // A completed first start leaves the settings marked as initialised.
        assertTrue(AppSettings.getCurrent().isInit);
    }

    @Test
    public void testedUserWithoutAWeekIsAskedToStartOne() throws Exception {
        signIn("main-tested-user", 72);
        // the physical test skipped, as PlanUploadDialog does
        StatsRequest skip = new StatsRequest();
        // Setting flagged sends the physical test as skipped. The callbacks ignore the answer
        // because only the server state matters here.
        skip.flagged = true;
        new FitnessClient.FetchSettingsTask(new GrpcClient.Callback<UploadPhysicalTestResultResponse>() {
            @Override
            public void onSuccess(UploadPhysicalTestResultResponse result) {
            }

            @Override
            public void onFailure(String status) {
            }

            @Override
            public void onStatusError(int statusCode, String status) {
            }
        }).execute(skip);
        // With the AsyncTask run inline, idling delivers its result on the main looper before the
        // main screen starts.
        ShadowLooper.idleMainLooper();

        assertTrue(planTab(start()) instanceof WeekStartFragment);
    }

    @Test
    public void userWithAWeekSeesTodaysPlan() throws Exception {
        signIn("main-week-user", 73);
        // Gives the plan week to the user named by this token.
        standIn.giveWeek("main-week-user");
        ActivityMain main = start();
        Fragment page = planTab(main);
        // The page's toString is the failure message, so a wrong page is named in the report.
        assertTrue(String.valueOf(page), page instanceof PlanFragment);
        View view = page.getView();
        // A freshly given week shows tip_plan_info formatted with 1 and 1.
        assertEquals(main.getString(R.string.tip_plan_info, 1, 1),
                ((TextView) view.findViewById(R.id.tv_plan_info)).getText().toString());
        // the preview links the plan to the catalogue's actions; the header shows the week's challenge
        assertTrue(((RecyclerView) view.findViewById(R.id.rv_exercises)).getAdapter().getItemCount() > 0);
        assertEquals("本周挑战", ((TextView) view.findViewById(R.id.tv_plan_name)).getText().toString());
    }

    @Test
    public void todaysPreviewMoviesAreFetchedFromTheMediaServerOnWifi() throws Exception {
        signIn("main-download-user", 74);
        standIn.giveWeek("main-download-user");
        assertTrue(planTab(start()) instanceof PlanFragment);
        Intent command;
        // The main screen may start other services first, so started services are taken in order
        // until the download service's command turns up.
        do {
            command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!command.getComponent().getClassName().equals(ServiceDownloadAdvanceResource.class.getName()));
        // The command carries "first" and the ids of the actions whose movies are to be fetched.
        assertEquals("first", command.getStringExtra("cmd"));
        int[] ids = command.getIntArrayExtra("ids");
        assertTrue(ids.length > 0);

        // The static is switched on only around the service run and reset in finally, so later
        // tests see its default.
        DeviceInfo.isVip = true;
        try {
            // Creates the service with the captured command and delivers it, with flags 0 and
            // start id 1.
            Robolectric.buildService(ServiceDownloadAdvanceResource.class, command).create().startCommand(0, 1);
            DatabaseHelper.ActionResourceDAO dao = DatabaseHelper.ActionResourceDAO.getInstance();
            for (int id : ids) {
                // Each movie has its own 10-second limit.
                long until = System.currentTimeMillis() + 10000;
                ActionResource movie;
                // each download ends through the main looper
                while (TextUtils.isEmpty((movie = dao.queryForId(id)).data) && System.currentTimeMillis() < until) {
                    Thread.sleep(20);
                    ShadowLooper.idleMainLooper();
                }
                // A complete download leaves a file whose length equals the size recorded for the
                // resource.
                assertEquals(movie.size, new File(movie.data).length());
            }
        } finally {
            DeviceInfo.isVip = false;
        }
    }
}
