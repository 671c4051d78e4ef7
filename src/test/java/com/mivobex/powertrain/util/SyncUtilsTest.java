package com.mivobex.powertrain.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.Action;
import com.mivobex.powertrain.model.orm.ActionResource;
import com.mivobex.powertrain.model.orm.Challenge;
import com.mivobex.powertrain.model.orm.ChallengeTarget;
import com.mivobex.powertrain.model.orm.DailyPlan;
import com.mivobex.powertrain.model.orm.DailyPlanPreview;
import com.mivobex.powertrain.model.orm.Exercise;
import com.mivobex.powertrain.model.orm.SinglePlan;
import com.mivobex.proto.DailyPlanResponse;
import com.mivobex.proto.SyncRequest;
import com.mivobex.standin.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The start-up syncs against the backend stand-in: the catalogue, the day's plan and the one-shot plans land in the database. */
@RunWith(RobolectricTestRunner.class)
public class SyncUtilsTest {

    private static final String TOKEN = "sync-utils-session";

    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        // the database and the settings are opened once per class loader; each test starts its own app afresh
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Both singletons are private statics; clearing them makes onCreate open the database and
        // preferences again for this test's application.
        instance.set(null, null);
        Field preferences = AppSettings.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
        RuntimeEnvironment.getApplication().onCreate();
        standIn = BackendStandIn.startForApp();
        // AsyncTask background work now runs on the calling thread, so execute finishes its call
        // before returning and only the post-execute part waits on the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        UserProfile user = new UserProfile();
        user.accessToken = "13800000042";
        user.refreshToken = "secret1";
        user.phone = TOKEN;
        user.userId = 4242L;
        user.save();
    }

    @After
    public void tearDown() {
        // Clears the profile saved in setUp, so the next test does not start logged in.
        UserProfile.getCurrent().clear();
    }

    @Test
    public void catalogueThenDaysPlanThenOneShotPlansLandInTheDatabase() throws Exception {
        // SyncUtils.loadActions writes on a thread of its own, then calls afterSuccess
        final CountDownLatch loaded = new CountDownLatch(1);
        SyncUtils.loadActions(new SyncUtils.SyncCallbackAdapter<SyncRequest>() {
            @Override public void afterSuccess(SyncRequest result) { loaded.countDown(); }
            @Override public void afterFailure(String status) { }
            @Override public void afterStatusFailure(int statusCode, String status) { }
        });
        // Idling runs whatever loadActions posted. The latch then waits up to 10 s for
        // afterSuccess from the writer thread, so the assertions below only start once the
        // catalogue is stored.
        ShadowLooper.idleMainLooper();
        assertTrue(loaded.await(10, TimeUnit.SECONDS));

        AppSettings settings = AppSettings.getCurrent();
        assertTrue(settings.isInit);
        assertEquals(1, settings.actionVersion);
        DatabaseHelper.ActionDAO actions = DatabaseHelper.ActionDAO.getInstance();
        assertEquals(10, actions.countOf());
        Action pushUp = actions.queryForId(1);
        assertEquals("俯卧撑", pushUp.alias);
        assertEquals("pushup,push-up", pushUp.aliases);
        // sortingValue 0 (the rest) sorts last
        assertEquals(Integer.MAX_VALUE, actions.queryForId(100).sortingValue);
        // The movie and title image are resources linked to the action, so these checks show that
        // resources were stored along with the actions.
        ActionResource movie = pushUp.getExerciseMovie();
        assertTrue(movie.url.endsWith("/media/push_up_loop.mp4"));
        assertTrue(movie.size > 0);
        assertNotNull(pushUp.getTitleImage());

        // the day's plan and the week's challenge, as ActivityMain and the running target save them
        standIn.giveWeek(TOKEN);
        final List<DailyPlanResponse> answers = new ArrayList<>();
        new FitnessClient.FetchExerciseHistoryTask(new GrpcClient.Callback<DailyPlanResponse>() {
            @Override public void onSuccess(DailyPlanResponse result) { answers.add(result); }
            @Override public void onFailure(String status) { }
            @Override public void onStatusError(int statusCode, String status) { }
        }).execute(0L);
        // With the inline executor the fetch completes inside execute; idling then delivers
        // onSuccess, and answers.get(0) throws if no answer came.
        ShadowLooper.idleMainLooper();
        SyncUtils.saveChallenges(answers.get(0).challenges);
        SyncUtils.saveDailyPlan(answers.get(0).dailyPlan);

        // The saved plan is read back through getLatestDailyPlan: day 1 of week 1 in a three-day
        // week with ten exercises.
        DailyPlan day = SyncUtils.getLatestDailyPlan();
        assertEquals(1, day.day);
        assertEquals(1, day.weeklyPlan.week);
        assertEquals(3, day.weeklyPlan.numOfDays);
        assertEquals(10, day.exercises.size());
        Exercise first = null;
        for (Exercise e : day.exercises) {
            // If several exercises matched round 1, sequence 1, the loop would keep the last; the
            // plan is expected to have exactly one.
            if (e.round == 1 && e.sequence == 1) {
                first = e;
            }
        }
        assertEquals(1, first.action.id);
        assertEquals(6, first.alternative.id);
        assertEquals(1, first.unit);
        List<Integer> previews = new ArrayList<>();
        for (DailyPlanPreview p : day.previews) {
            previews.add(p.action.id);
        }
        assertEquals("[1, 2, 3]", previews.toString());
        // The expected list holds each of ids 1, 6, 2 and 3 once, even though action 1 is both the
        // first exercise's action and the first preview.
        assertEquals("1,6,2,3", FormatUtils.join(",", AppSettings.getCurrent().advanceDownloadActionIds));

        Challenge challenge = DatabaseHelper.ChallengeDAO.getInstance().queryForAll().get(0);
        assertEquals(0, challenge.type);
        List<String> targets = new ArrayList<>();
        for (ChallengeTarget t : challenge.targets) {
            // Only type 2 targets have their value appended, so a type 1 target prints as 1 and a
            // type 2 target with value 3 prints as 2=3.
            targets.add(t.type + (t.type == 2 ? "=" + t.value : ""));
        }
        // energy, and the week's three days
        assertEquals("[1, 2=3]", targets.toString());

        // the one-shot plans: warm-up, stretch, tests and the part trains' levels
        SyncUtils.updateOneShotPlans();
        ShadowLooper.idleMainLooper();
        // The one-shot plans are written off the main thread, so the test polls singlePlanVersion
        // every 20 ms for up to 10 s. If it is still 0 by then, the loop just ends and the count
        // assertion fails.
        long until = System.currentTimeMillis() + 10000;
        while (AppSettings.getCurrent().singlePlanVersion == 0 && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        DatabaseHelper.SinglePlanDAO plans = DatabaseHelper.SinglePlanDAO.getInstance();
        assertEquals(10, plans.countOf());
        SinglePlan warmUp = plans.queryBuilder().where().eq("type", 1).queryForFirst();
        assertEquals(2, warmUp.exercises.size());
        assertEquals(3, plans.queryBuilder().where().eq("type", 7).and().eq("name", "core_blast").countOf());
        // Every exercise of plan 11 must come back with its action set.
        for (Exercise e : plans.queryForId(11).exercises) {
            assertNotNull(e.action);
        }
    }
}
