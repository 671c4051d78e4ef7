/*
 * Runs a whole daily workout end to end against BackendStandIn. setUp creates a user, loads the
 * catalogue and single plans, gives the user a week, and stores today's plan through the same
 * fetch the main screen uses. The tests start ActivityChallengeDailyPlan, move it with simulated
 * swipes and virtual time, and follow it through the finish, review, feeling and share screens via
 * Screens.next, checking the Workout row those screens write. await and planTab poll for work
 * answered from other threads, sleeping for real between rounds.
 */
package com.mivobex.powertrain;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.DailyPlan;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.model.orm.WorkoutExercise;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.SyncUtils;
import com.mivobex.powertrain.viewholderbinder.viewholder.ActionViewHolder;
import com.mivobex.proto.DailyPlanResponse;
import com.mivobex.proto.PostalAddress;
import com.mivobex.standin.BackendStandIn;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Today's workout against the backend stand-in (day 1 of week 1: a warm-up of jumping jacks and
 * plank, then two rounds of push-ups, rest, squats, rest, plank), its timers driven by the clock.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyWorkoutTest {

    /** A 1 x 1 PNG: the photo the user picks. */
    private static final byte[] PHOTO = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC",
            Base64.DEFAULT);

    /**
     * Created for each test by newUser and used in setUp to give the week.
     */
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = ActionsStandIn.newUser("daily");
        ActionsStandIn.loadCatalogue();
        ActionsStandIn.loadSinglePlans();
        standIn.giveWeek(UserProfile.getCurrent().phone);
        // today's plan, fetched and stored as the main screen does
        new FitnessClient.FetchExerciseHistoryTask(new GrpcClient.Callback<DailyPlanResponse>() {
            @Override
            public void onSuccess(DailyPlanResponse response) {
                // The answer is stored the way the main screen stores it, so the workout screen
                // finds today's plan in the local database.
                SyncUtils.saveChallenges(response.challenges);
                SyncUtils.saveDailyPlan(response.dailyPlan);
            }

            @Override
            public void onFailure(String status) {
                // Both failure callbacks throw, so a broken fetch stops setUp here instead of
                // showing up later as a missing plan.
                throw new AssertionError(status);
            }

            @Override
            public void onStatusError(int statusCode, String status) {
                throw new AssertionError(statusCode + " " + status);
            }
        }).execute(0L);
        // This lets the fetch's answer be delivered before any test reads the stored plan.
        idle(0);
    }

    @After
    public void tearDown() {
        // Clearing the saved profile keeps the next test from starting as this user.
        UserProfile.getCurrent().clear();
    }

    @Test
    public void todaysWorkoutIsRunRatedUploadedWithAPhotoAndShared() throws Exception {
        // Today's plan is kept so its id can be compared after the feeling screen fetches the next
        // day's plan.
        DailyPlan today = SyncUtils.getLatestDailyPlan();
        // Worked: the page count is 1 start + 2 warm-up + 1 "warm-up done" + 2 rounds × 5 + 1
        // finish = 15.
        ChallengeActivity run = start();
        // start, 2 warm-up pages, "warm-up done", 2 rounds of 5 pages, finish
        assertEquals(15, run.getRecyclerView().getAdapter().getItemCount());
        // The first swipe starts the warm-up and its clock, which is read before any time passes.
        swipeUp(run);
        // the warm-up clock: each timed page plus its 5..1 and 1.3 s
        assertEquals("00:52", text(run, R.id.tv_challenge_timer));
        // the warm-up pages move on by themselves; its clock stops at 0
        idle(52000);
        // After 52 s of virtual time the warm-up has run itself out, and the screen waits on the
        // "warm-up done" page at position 3.
        assertEquals(3, run.getCurrentPosition());
        assertEquals("00:00", text(run, R.id.tv_challenge_timer));
        swipeUp(run);
        idle(10000);
        ActionViewHolder pushUps = (ActionViewHolder) run.getViewHolder(4);
        assertEquals("俯卧撑", pushUps.tv1.getText().toString());
        assertEquals("00:11", pushUps.tv3.getText().toString());
        // Ten more seconds give the first push-ups page 20 s in all before the loop swipes it.
        idle(10000);
        // Positions 4 to 13 are the two rounds, five pages each: push-ups, rest, squats, rest,
        // plank. Swiping from pages 7 and 12 (page % 5 == 2) lands on a plank, so those get 35 s;
        // the others get 20 s. The swipe from 13 reaches the finish page and closes the run
        // screen.
        for (int page = 4; page < 14; page++) {
            assertEquals(page, run.getCurrentPosition());
            swipeUp(run);
            // a plank counts 5..1 before its 30 s
            idle(page % 5 == 2 ? 35000 : 20000);
        }
        assertTrue(run.isFinishing());

        Workout workout = workout();
        assertTrue(workout.isFinish);
        // The value is -1 until the finish screen is rated; the "fine" tap below sets it to 1.
        assertEquals(-1, workout.feedback);
        assertEquals(52, workout.warmUpTime);
        // each page's time on the clock, with the swipe that leaves it (about 2 s)
        List<String> times = new ArrayList<>();
        for (WorkoutExercise done : workout.exercises) {
            // Worked: a swipe takes 10 × 30 + 10 × 50 = 800 ms of moves plus 1000 ms to settle,
            // 1.8 s. A page left after 20 s logs about 21.8 s. A plank logs 35 s less its 5 s
            // count-in plus 1.8 s, about 31.8 s. Both are within the delta of 1.
            assertEquals(done.exercise.action.unit == 2 && !done.exercise.action.isPause ? 32 : 21.5, done.time, 1);
            times.add(done.round + ":" + done.exercise.action.alias);
        }
        // The rows come grouped by exercise with both rounds together, not in the order the pages
        // ran.
        assertEquals("[1:俯卧撑, 2:俯卧撑, 1:休息, 2:休息, 1:深蹲, 2:深蹲, 1:休息, 2:休息, 1:平板支撑, 2:平板支撑]", times.toString());

        // rated: the energy by body part, then "just right"
        Activity finish = Screens.next(run);
        // The finish screen's top figure is the workout's energyTotal, which must be positive once
        // the pages are done.
        assertEquals(String.valueOf(workout().energyTotal), text(finish, R.id.tv_top_time));
        assertTrue(workout().energyTotal > 0);
        assertEquals(2, ((ViewGroup) finish.findViewById(R.id.ll_challenge_progress2)).getChildCount());
        finish.findViewById(R.id.btn_item_challenge_finish_fine).performClick();
        idle(0);
        assertEquals(1, workout().feedback);
        assertTrue(finish.isFinishing());

        Activity review = Screens.next(finish);
        // The same tip reads 1, 1 here and 1, 2 on the restarted main screen, so the plan moves on
        // by one day.
        assertEquals(review.getString(R.string.tip_plan_info, 1, 1), text(review, R.id.tv_plan_info));
        review.findViewById(R.id.btn_next).performClick();
        idle(0);

        // the feeling screen uploads the workout at once
        Activity feeling = Screens.next(review);
        // remoteID is set before anything on the feeling screen is touched, so the upload happens
        // when the screen opens.
        assertTrue(workout().remoteID > 0);
        feeling.findViewById(R.id.iv_where_gym).performClick();
        feeling.findViewById(R.id.iv_feeling_great).performClick();
        ((EditText) feeling.findViewById(R.id.et_feedback_comment)).setText("Strong today");
        // The photo upload runs on its own thread. await polls until the stored photoUrl carries
        // the upload's key prefix.
        pickPhoto(feeling);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return workout().photoUrl.startsWith("workout/shot/");
            }
        });
        feeling.findViewById(R.id.btn_next).performClick();
        idle(0);
        workout = workout();
        assertEquals(5, workout.location);
        assertEquals(1, workout.feeling);
        assertEquals("Strong today", workout.comment);
        // the stand-in has the photo: its key came back as the URL it serves it under
        assertTrue(workout.uploadFinish);
        assertArrayEquals(PHOTO, download(workout.photoUrl));
        // the next day's plan is fetched and kept
        assertTrue(SyncUtils.getLatestDailyPlan().id != today.id);

        // shared to a WeChat friend; the stand-in counts the share
        Activity share = Screens.next(feeling);
        // The share screen shows the comment entered on the feeling screen.
        assertEquals("Strong today", text(share, R.id.tv_comment));
        share.findViewById(R.id.btn_share).performClick();
        idle(0);
        // The share button opens a dialog whose GridView holds three targets: item 1 is the WeChat
        // friend share and item 2 copies the link.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView options = find(dialog.getWindow().getDecorView(), GridView.class);
        assertEquals(3, options.getAdapter().getCount());
        // WXAPIFactory.nextAnswer is set before the tap, so the share's WeChat call gets this
        // successful response of type 2.
        BaseResp sent = new BaseResp() {
            @Override
            public int getType() {
                return 2;
            }
        };
        sent.errCode = BaseResp.ErrCode.ERR_OK;
        WXAPIFactory.nextAnswer = sent;
        options.performItemClick(options.getChildAt(1), 1, 0);
        // WeChat answers by starting the app's entry screen
        final Intent[] answer = new Intent[1];
        // The answer is a one-element array because the anonymous Callable cannot assign a local.
        // The loop drains the started activities, skipping any others, until the WeChat entry
        // screen appears.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent started;
                while (answer[0] == null && (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (started.getComponent() != null && started.getComponent().getClassName().endsWith(".wxapi.WXEntryActivity")) {
                        answer[0] = started;
                    }
                }
                return answer[0] != null;
            }
        });
        Screens.start(answer[0]);
        assertEquals(1, shares(workout.remoteID));

        // the link copied
        share.findViewById(R.id.btn_share).performClick();
        idle(0);
        options = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        options.performItemClick(options.getChildAt(2), 2, 0);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link must end with /share/ followed by the record's remote id.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/share/" + workout.remoteID));

        // the app started again: today is done, tomorrow's plan waits locked
        ActivityMain main = (ActivityMain) Screens.start(new Intent(app(), ActivityMain.class));
        // planTab waits for the restarted main screen's plan page before its labels are read.
        View plan = planTab(main).getView();
        assertEquals(main.getString(R.string.tip_plan_info, 1, 2), ((TextView) plan.findViewById(R.id.tv_plan_info)).getText().toString());
        assertEquals(main.getString(R.string.msg_challenge_lock), ((TextView) plan.findViewById(R.id.tv_start_train)).getText().toString());
    }

    @Test
    public void aWorkoutLeftHalfwayGoesOnWhereItWasLeft() throws Exception {
        // The first start goes through the warm-up, spends 20 s on push-ups at 4, then 10 s on the
        // rest at 5 before back leaves the screen.
        ChallengeActivity run = start();
        swipeUp(run);
        idle(52000);
        swipeUp(run);
        idle(20000);
        swipeUp(run);
        idle(10000);
        // left on the rest after the push-ups
        run.onBackPressed();
        idle(0);
        assertTrue(run.isFinishing());

        // Starting again brings up a dialog; its positive button resumes the unfinished workout,
        // which the position check then confirms.
        ChallengeActivity again = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(2000);
        // The screen resumes at 5, past the warm-up, so the progress row shows at once.
        assertEquals(5, again.getCurrentPosition());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_challenge_progress1).getVisibility());
        swipeUp(again);
        Workout workout = workout();
        // One swipe after resuming gives lastPosition 6, and the warm-up's 52 s from the first
        // start are kept.
        assertEquals(6, workout.lastPosition);
        assertEquals(52, workout.warmUpTime);
        // the push-ups of the first start are kept; the rest counts from its page's return
        List<String> times = new ArrayList<>();
        // Worked: the push-ups get 20 s plus the 1.8 s swipe, about 22. The rest's 10 s before
        // leaving are not counted; it holds only the seconds since the resumed page returned.
        for (WorkoutExercise done : workout.exercises) {
            times.add(done.exercise.action.alias + " " + done.time);
        }
        assertEquals("[俯卧撑 22, 休息 3]", times.toString());
    }

    /** The plan tab's page once the main screen's start-up calls are answered. */
    private static Fragment planTab(ActivityMain main) throws Exception {
        // This tries up to 500 rounds with 20 ms of real sleep each, about 10 s, so answers from
        // other threads can arrive. Each round first runs what is due on the main looper.
        for (int i = 0; i < 500; i++) {
            idle(0);
            for (Fragment page : main.getSupportFragmentManager().getFragments()) {
                if (page instanceof PlanFragment) {
                    return page;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no plan page");
    }

    private static ChallengeActivity start() {
        return (ChallengeActivity) Screens.start(new Intent(app(), ActivityChallengeDailyPlan.class));
    }

    /**
     * The query runs again on every call, so each assertion sees what the screens last wrote.
     */
    private static Workout workout() throws Exception {
        return DatabaseHelper.WorkoutDAO.getInstance().queryBuilder().queryForFirst();
    }

    /** The photo picked from the gallery (the camera and storage permissions granted). */
    private static void pickPhoto(Activity feeling) throws Exception {
        // The permissions are granted up front, since the test answers no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        feeling.findViewById(R.id.iv_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choice_photo_lib).performClick();
        // The gallery intent the screen started is answered with RESULT_OK and the URI of a cache
        // file holding PHOTO.
        ShadowActivity.IntentForResult pick = shadowOf(feeling).getNextStartedActivityForResult();
        File picked = new File(app().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(PHOTO);
        }
        shadowOf(feeling).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    /** How often the stand-in has counted a share of the record (GetShareDescription). */
    private static int shares(long remoteId) {
        // The count stays at -1 if the call fails, because both failure callbacks do nothing;
        // success copies the address's status.
        final int[] count = {-1};
        new FitnessClient.FetchSessionTask(new GrpcClient.Callback<PostalAddress>() {
            @Override
            public void onSuccess(PostalAddress address) {
                count[0] = address.status;
            }

            @Override
            public void onFailure(String status) {
            }

            @Override
            public void onStatusError(int statusCode, String status) {
            }
        }).execute(remoteId);
        idle(0);
        return count[0];
    }

    private static byte[] download(String url) throws Exception {
        // The stream is read in 4096-byte chunks until read reports its end, and
        // try-with-resources closes it.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The user's swipe up: a slow drag of 40% of a page, held still, let go; the pager settles on the next page. */
    private static void swipeUp(ChallengeActivity run) {
        View pager = run.getRecyclerView();
        // x is the middle of the pager. y starts at 80% of its width, and each of the first ten
        // moves lifts the finger by 4% of the width, 40% in all. The last ten moves stay put for
        // 500 ms, so the release carries almost no speed.
        float x = pager.getWidth() / 2f;
        float y = pager.getWidth() * 0.8f;
        // Every event shares this down time, so the pager sees them as one gesture.
        long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            idle(i <= 10 ? 30 : 50);
            y -= i <= 10 ? pager.getWidth() * 0.04f : 0;
            pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The pager gets 1 s to settle; with the 800 ms of moves, the whole swipe takes 1.8 s of
        // virtual time.
        idle(1000);
    }

    /** Waits for work on threads of their own (the photo upload, the share's picture), which answer on the main looper. */
    private static void await(Callable<Boolean> done) throws Exception {
        // The condition is tried at most 500 times, with 20 ms of real sleep and a main-looper
        // idle between tries. The final assert fails the test if it never held.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertTrue(done.call());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The search is depth first: it returns the view itself if it matches, else the first
        // match among its children, else null.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle(int millis) {
        ActionsStandIn.idle(millis);
    }
}
