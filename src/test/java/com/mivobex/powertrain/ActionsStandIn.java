package com.mivobex.powertrain;

import android.os.Looper;

import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.SyncUtils;
import com.mivobex.proto.SyncRequest;
import com.mivobex.standin.BackendStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the actions tab's tests: a fresh database and a new user of the backend stand-in, filled by
 * the app's own syncs (the action catalogue, the one-shot plans) and upload service.
 */
final class ActionsStandIn {

    /**
     * Only static helpers live here, so nothing creates an instance.
     */
    private ActionsStandIn() {
    }

    /** A new user of the stand-in (its session token is new, so it has no records yet), on a fresh install. */
    static BackendStandIn newUser(String name) throws Exception {
        // The settings and the database are opened once per class loader; each test starts the
        // app afresh on its own.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing these static fields makes the next access open them again against the restarted
        // application.
        instance.set(null, null);
        Field preferences = AppSettings.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
        RuntimeEnvironment.getApplication().onCreate();
        BackendStandIn standIn = BackendStandIn.startForApp();
        // the screens' tasks run their call in place; their results come through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        playsShippedSounds();
        UserProfile user = new UserProfile();
        user.accessToken = "13800000088";
        user.refreshToken = "secret1";
        // The nanoTime suffix makes the value differ on every run, even when two tests pass the
        // same name.
        user.phone = name + "-" + System.nanoTime();
        user.userId = 8800L;
        user.save();
        return standIn;
    }

    /** The host decodes no audio: the shipped voice cues are playable media of no length. */
    static void playsShippedSounds() {
        // Every source reports default media info, so preparing a player succeeds and the cues
        // finish at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** The start-up catalogue load (GetInitialData2), which writes on a thread of its own. */
    static void loadCatalogue() throws Exception {
        final CountDownLatch loaded = new CountDownLatch(1);
        SyncUtils.loadActions(new SyncUtils.SyncCallbackAdapter<SyncRequest>() {
            // Only success counts the latch down, so a failed load shows up as the 10-second wait
            // below timing out.
            @Override public void afterSuccess(SyncRequest result) { loaded.countDown(); }
            @Override public void afterFailure(String status) { }
            @Override public void afterStatusFailure(int statusCode, String status) { }
        });
        // idle(0) runs the main-looper work already posted, without moving the clock forward.
        idle(0);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        // A completed load also marks the settings as initialised.
        assertTrue(AppSettings.getCurrent().isInit);
    }

    /** The one-shot plans (GetOneshotPlans): warm-up, stretch and part trains. */
    static void loadSinglePlans() throws Exception {
        SyncUtils.updateOneShotPlans();
        idle(0);
        long until = System.currentTimeMillis() + 10000;
        // A version of 0 means no plans have been stored yet. The loop polls for about 10 seconds
        // without idling the looper, so it relies on the write happening off the main thread.
        while (AppSettings.getCurrent().singlePlanVersion == 0 && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertTrue(AppSettings.getCurrent().singlePlanVersion > 0);
    }

    /** One pass of the upload service ActivityMain starts: finished workouts other than the day's. */
    static void uploadWorkouts() {
        // The upload runs on the calling thread, with a null intent, in a single pass; idling
        // afterwards delivers what it posted.
        Robolectric.buildIntentService(IntentServiceUploadWorkout.class).create().get().onHandleIntent(null);
        idle(0);
    }

    /** Lets the current page's timed exercise run until it moves on by itself (its 5..1, then its seconds). */
    static void endTimedPage(ChallengeActivity run) {
        int page = run.getCurrentPosition();
        // The 5 extra seconds cover the 5-to-1 countdown. Example: waitSecond 30 gives 35, so at
        // most 36 one-second idles, and the loop stops as soon as the page changes.
        int seconds = run.getViewHolder(page).getWaitSecond() + 5;
        for (int s = 0; s <= seconds && run.getCurrentPosition() == page; s++) {
            idle(1000);
        }
    }

    /** On to the workout's next page, as the user's swipe does. */
    static void nextPage(ChallengeActivity run) {
        run.moveToNextPage();
        // The second of idling after the swipe also counts towards the next page's elapsed time.
        idle(1000);
    }

    static void idle(int millis) {
        // Moves the paused looper's clock forward by millis and runs every task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
