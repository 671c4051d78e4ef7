package com.mivobex.powertrain;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.Challenge;
import com.mivobex.powertrain.model.orm.DailyPlan;
import com.mivobex.powertrain.model.orm.MyPlan;
import com.mivobex.powertrain.model.orm.WeeklyPlan;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.SyncUtils;
import com.mivobex.powertrain.util.TimerCounter;
import com.mivobex.proto.DailyPlanRequest;
import com.mivobex.proto.DailyPlanResponse;
import com.mivobex.proto.UploadWorkoutRequest;
import com.mivobex.standin.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import static com.mivobex.powertrain.ActionsStandIn.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The physical test and the weekly plan against the backend stand-in: a new user answers the
 * questions, takes the test and starts a week; the week's start refused, then the last week's
 * challenge result shown as the next starts; the test skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class PhysicalTestTest {

    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = ActionsStandIn.newUser("physical-test");
        // The phone is "139" plus the low eight digits of System.nanoTime(), zero-padded, so each
        // run signs up its own number: a nanoTime of 987654321012 gives 54321012 and
        // "13954321012", and a remainder of 42 pads to "13900000042".
        Accounts.signIn(standIn, "139" + String.format("%08d", System.nanoTime() % 100000000), "secret1");
        ActionsStandIn.loadCatalogue();
        ActionsStandIn.loadSinglePlans();
        // on Wi-Fi; "warm up before training" is off, so the test starts at its first exercise
        DeviceInfo.isVip = true;
        AppSettings settings = AppSettings.getCurrent();
        settings.warmUpBeforeTrain = false;
        // Saving persists the changed setting, so screens that read AppSettings.getCurrent() later
        // see warm-up off.
        settings.save();
    }

    @After
    public void tearDown() {
        // Clears the signed-in profile so no user or plan state carries into the next test's
        // setUp.
        UserProfile.getCurrent().clear();
    }

    @Test
    public void aNewUserTakesTheTestAndStartsAWeek() throws Exception {
        // Before any test is taken the server answers status 3, test needed, per the legend on
        // dailyPlan.
        assertEquals(3, dailyPlan().status);
        // the test-needed page's button leaves the user's plan row for the answers
        createMyPlan("");
        Activity screen = Screens.start(new Intent(app(), ActivityTestWelcome.class));
        // The welcome screen's next button leads to the first question; each later tap replaces
        // screen with the activity that tap opened.
        screen = next(screen, screen.findViewById(R.id.next));

        // five questions, from the first; a run of 3-5 km asks for the hard test
        int[] answers = {0, 1, 2, 0, 1};
        // The index picks a child of ll_choices, counting from 0, and each pick moves on to the
        // next question's screen.
        for (int answer : answers) {
            ViewGroup choices = screen.findViewById(R.id.ll_choices);
            screen = next(screen, choices.getChildAt(answer));
        }
        MyPlan plan = myPlan();
        // The stored answers join five "id@choice" pairs with ";" in the order the questions were
        // asked.
        assertEquals("4@减脂;1@每周1-2次;5@3-5公里;6@胸部;3@30分钟", plan.questionAnswers);
        assertTrue(plan.isLevelHard);

        // 170 cm and 140 jin (70 kg), kept by the server
        ((AbstractWheelPicker) screen.findViewById(R.id.wheel_picker_height)).selectItem(70);
        ((AbstractWheelPicker) screen.findViewById(R.id.wheel_picker_weight)).selectItem(110);
        // With the height wheel counting from 100, index 70 is 170 cm. Next sends both values to
        // the server before the exercise list opens.
        screen = next(screen, screen.findViewById(R.id.btn_next));
        // The server keeps height at ten times the centimetres and weight at a thousand times the
        // kilograms: 170 becomes 1700 and 70 becomes 70000.
        assertEquals(1700, Accounts.serverProfile().height);
        assertEquals(70000, Accounts.serverProfile().weight);

        // the hard test for this (not male) user: push-ups, squats, crunches, a minute each
        RecyclerView rows = screen.findViewById(R.id.rv_exercises);
        // The adapter's count is checked rather than the laid-out children, so all three rows are
        // counted even if fewer are attached.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("俯卧撑", text(rows.getChildAt(0), R.id.tv_action_name_1));
        // The exercise's time is shown as mm:ss, so one minute reads "01:00".
        assertEquals("01:00", text(rows.getChildAt(0), R.id.tv_action_time_1));
        screen = next(screen, screen.findViewById(R.id.next));

        // the test's media arrive, then its instruction videos play one after the other
        final Activity download = screen;
        // Media arrive asynchronously, so the test waits until the download screen has started its
        // next activity; the final local lets the lambda read it.
        Accounts.await(() -> shadowOf(download).peekNextStartedActivity() != null);
        Intent videos = shadowOf(download).getNextStartedActivity();
        String[] urls = videos.getStringArrayExtra("url");
        assertEquals(3, urls.length);
        for (String url : urls) {
            // The MediaMetadataRetriever shadow has no metadata for a URL until it is added, so
            // each clip is given a 3000 ms duration for the player to read.
            ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        }
        screen = Screens.start(videos);
        // Ten seconds cover the three 3-second clips, 9 s in all, before the play button is
        // tapped.
        idle(10000);
        Activity run = next(screen, screen.findViewById(R.id.btn_play_2));

        // each exercise runs its minute, then its count is picked on the wheel; a rest follows
        ChallengeActivity test = (ChallengeActivity) run;
        // The wheel indexes picked for push-ups, squats and crunches; the crunches' 10 is
        // corrected to 30 on the results screen.
        int[] counts = {30, 15, 10};
        idle(1000);
        // The first swipe moves onto the first exercise's page, so getCurrentPosition is that
        // exercise when the loop reads it.
        nextPage(test);
        for (int i = 0; i < counts.length; i++) {
            int action = test.getCurrentPosition();
            // The timer is first brought to 5 s, then to 60 s. The minute's end moves to the count
            // page just after the exercise, as the next assertion checks.
            endTimer(test, action, 5);
            endTimer(test, action, 60);
            assertEquals(action + 1, test.getCurrentPosition());
            // The count question is the page after its exercise; the picker's selected index is
            // taken as the count.
            ChoiceViewHolder question = (ChoiceViewHolder) test.getViewHolder(action + 1);
            question.picker.selectItem(counts[i]);
            // No rest follows the last exercise, so the final pass skips the rest checks.
            if (i < counts.length - 1) {
                // on to the rest 5 s after the pick; the rest's end brings the next exercise
                idle(5000);
                // Pages run exercise, count, rest: from an exercise at p, the rest is p+2 and ends
                // at 30 s, which brings the next exercise at p+3.
                assertEquals(action + 2, test.getCurrentPosition());
                endTimer(test, action + 1, 30);
                assertEquals(action + 3, test.getCurrentPosition());
            }
        }
        nextPage(test);
        // Leaving the last page starts the results screen, which Screens.next returns.
        screen = Screens.next(run);

        // the crunches were 30, not 10: corrected before the upload, which scores 30/30, 15/30
        // and 30/30 of one repeat per 2 s
        ListView list = screen.findViewById(R.id.lv_test_result);
        // Row 2 is the crunches, still showing the 10 picked on the wheel.
        assertEquals("10", text(list.getChildAt(2), R.id.tv_result_action_count));
        // Clicking row 2 (position 2, id 2) opens its count wheel, where index 30 replaces the 10.
        list.performItemClick(list.getChildAt(2), 2, 2);
        ((AbstractWheelPicker) list.getChildAt(2).findViewById(R.id.wheel_picker_result_count)).selectItem(30);
        screen = next(screen, screen.findViewById(R.id.btn_test_finish));
        // Once the results are finished the server moves to status 2: test taken, no week yet.
        assertEquals(2, dailyPlan().status);

        assertEquals("83", text(screen, R.id.tv_test_score));
        assertEquals("运动达人", text(screen, R.id.tv_group));
        assertEquals("5/5", text(screen, R.id.tv_upper_score));
        assertEquals("3/5", text(screen, R.id.tv_lower_score));
        // Child 2 of the result layout is the crunches, now showing the corrected 30.
        assertEquals("30", text(((ViewGroup) screen.findViewById(R.id.ll_test_result)).getChildAt(2), R.id.tv_action_count));

        // the plan: the light week (two days), the running target, the new challenge
        screen = next(screen, screen.findViewById(R.id.btn_get_my_plane));
        // The plan screen's first offer is the first week.
        assertEquals("Week 1", text(screen, R.id.tv_plan_week));
        screen = next(screen, screen.findViewById(R.id.btn_plan1));
        // the top level's base distance (score 83)
        assertEquals("15.0", text(screen, R.id.tv_kilometer));
        screen = next(screen, screen.findViewById(R.id.btn_enter));
        assertEquals("本周挑战", text(screen, R.id.tv_challenge_title));
        // The challenge's day count is 2, matching the light week's two days.
        assertEquals("2", text(screen, R.id.tv_challenge_day));
        int energy = Integer.parseInt(text(screen, R.id.tv_challenge_energy));
        // The energy value is not fixed by the test; it is read from the screen and the calories
        // label must show the same number.
        assertEquals(String.valueOf(energy), text(screen, R.id.tv_challenge_calories));

        // the stand-in hands out the week's first day, and its challenge for the plan tab's header
        DailyPlan today = SyncUtils.getLatestDailyPlan();
        // The latest stored daily plan is week 1, day 1.
        assertEquals(1, today.weeklyPlan.week);
        assertEquals(1, today.day);
        // The first stored challenge row is taken; it must belong to the signed-in user and carry
        // three targets.
        Challenge challenge = DatabaseHelper.ChallengeDAO.getInstance().queryForAll().get(0);
        assertEquals("本周挑战", challenge.name);
        assertEquals(UserProfile.getCurrent().userId, challenge.userID);
        assertEquals(3, challenge.targets.size());
    }

    @Test
    public void aWeekIsNotStartedWithoutATestTwiceOrTooEarly() throws Exception {
        // With no test taken, the start button refuses; startWeek(true) returns the snackbar's
        // text.
        assertEquals("Take the physical test first.", startWeek(true));

        // a running week: the screen only fetches its day and closes
        standIn.giveWeek(UserProfile.getCurrent().phone);
        assertNull(startWeek(false));
        assertEquals(1, SyncUtils.getLatestDailyPlan().day);

        // every day done (with no energy): the next week starts tomorrow
        for (DailyPlanResponse day = dailyPlan(); day.status == 1; day = dailyPlan()) {
            // the challenge as the day's feeling screen refreshes it
            SyncUtils.saveChallenges(day.challenges);
            // Uploading a workout with only its plan id completes that day and leaves the energy
            // unset. The loop re-reads the status and stops once it is no longer 1, so it runs
            // once per open day.
            UploadWorkoutRequest workout = new UploadWorkoutRequest();
            workout.planId = day.dailyPlan.id;
            assertEquals(1, FitnessClient.getStub2(10000).uploadWorkout(workout).status);
        }
        // the weekly summary keeps how the week went for the next week's start
        Activity summary = Screens.start(new Intent(app(), ActivityWeeklyFinish.class));
        assertEquals("Week 1 done", text(summary, R.id.tv_plan_week));
        // The hard-feedback button closes the summary and stores the feedback on the latest weekly
        // plan.
        Accounts.click(summary.findViewById(R.id.btn_feedback_hard));
        assertTrue(summary.isFinishing());
        assertEquals(WeeklyPlan.Feedback.Hard, SyncUtils.getLatestDailyPlan().weeklyPlan.feedback);
        // With every day done but the next week not yet open, the refusal is "to early!", spelled
        // as the app shows it.
        assertEquals("to early!", startWeek(true));

        // three days later (a day of the week opens each midnight) week 2 starts: week 1 had its
        // days but not its energy
        standIn.daysPass(UserProfile.getCurrent().phone, 3);
        assertEquals(app().getString(R.string.msg_challenge_finish), nextWeekShows());
        // week 2 runs out with two of its three days done, the latest with a hard workout on the
        // phone, and no run for its running target: week 3 shows week 2 failed
        for (int i = 0; i < 2; i++) {
            // Two uploads complete two of week 2's three days.
            UploadWorkoutRequest workout = new UploadWorkoutRequest();
            workout.planId = dailyPlan().dailyPlan.id;
            assertEquals(1, FitnessClient.getStub2(10000).uploadWorkout(workout).status);
        }
        // Saves the current day's challenges locally, as the feeling screen would.
        SyncUtils.saveChallenges(dailyPlan().challenges);
        Workout hard = new Workout();
        hard.planID = SyncUtils.getLatestDailyPlan().id;
        hard.energyTotal = 5000;
        // This workout exists only in the local database, tied to the latest plan by planID and
        // carrying 5000 energy; it is not uploaded.
        DatabaseHelper.WorkoutDAO.getInstance().create(hard);
        // Seven more days close week 2, and the next start shows its challenge result.
        standIn.daysPass(UserProfile.getCurrent().phone, 7);
        assertEquals(app().getString(R.string.msg_challenge_finish), nextWeekShows());
    }

    @Test
    public void skippingTheTestGetsAPlanFromTheAnswers() throws Exception {
        // The answers are written straight to the plan row, so the project screen opens without
        // the question screens.
        createMyPlan("4@减脂;1@不锻炼;5@1公里以内;6@胸部;3@15分钟");
        Activity project = Screens.start(new Intent(app(), ActivityTestProject.class));
        // these answers give the easy test, and the hard one is offered: stay easy, then leave and
        // skip the test
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The first dialog's negative button keeps the easy test. Back then asks to leave, and the
        // second negative button skips the test.
        project.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the work queued by the last click run before the screen's state is checked.
        idle(0);

        assertTrue(project.isFinishing());
        // Skipping finishes the project screen and opens ActivityPlan.
        assertEquals(ActivityPlan.class.getName(), shadowOf(project).getNextStartedActivity().getComponent().getClassName());
        // A positive remote id shows the server created a test record from the answers alone, and
        // the status then reads 2.
        assertTrue(myPlan().testRemoteID > 0);
        assertEquals(2, dailyPlan().status);
    }

    /**
     * The running target screen's start button (a week of intensity 1): the snackbar it shows,
     * or null when it closes; it never opens the challenge.
     */
    private static String startWeek(boolean staysOpen) {
        // The count extra is the week's intensity, 1. The button click is followed by idle(0) so
        // its posted work completes.
        Activity target = Screens.start(new Intent(app(), ActivitySettingRunningTarget.class).putExtra("count", 1));
        target.findViewById(R.id.btn_enter).performClick();
        idle(0);
        // Both outcomes require that nothing was started; only whether the screen closes differs.
        assertNull(shadowOf(target).getNextStartedActivity());
        // Staying open means a refusal, so the snackbar text is returned. Closing returns null, so
        // a caller that passes the wrong flag fails here.
        assertEquals(!staysOpen, target.isFinishing());
        return staysOpen ? Accounts.snackbar(target) : null;
    }

    /** The running target screen's start button, once a week has ended: the last week's challenge result. */
    private static String nextWeekShows() {
        Activity target = Screens.start(new Intent(app(), ActivitySettingRunningTarget.class).putExtra("count", 1));
        target.findViewById(R.id.btn_enter).performClick();
        idle(0);
        // the new week's challenge opens, then the last week's result on top of it
        Activity result = Screens.next(target);
        assertEquals(ActivityFinishChallenge.class, result.getClass());
        return text(result, R.id.tv_challenge_status);
    }

    /** The user's plan row, as the test-needed page's button makes it. */
    private static void createMyPlan(String answers) throws Exception {
        // myPlan looks the row up by userId, so the user id is the row's key; createOrUpdate
        // replaces any row the user already has. An empty answers string means no questions have
        // been answered yet.
        MyPlan plan = new MyPlan();
        plan.userID = UserProfile.getCurrent().userId;
        plan.exerciseTests = "";
        plan.questionAnswers = answers;
        DatabaseHelper.MyPlanDAO.getInstance().createOrUpdate(plan);
    }

    private static MyPlan myPlan() throws Exception {
        return DatabaseHelper.MyPlanDAO.getInstance().queryForId(UserProfile.getCurrent().userId);
    }

    /** What the server says of the user's plan (GetDailyPlan: 3 test needed, 2 no week, 1 a day). */
    private static DailyPlanResponse dailyPlan() {
        // An empty request: the stub answers for the signed-in user, and only the response's
        // status, day and challenges are read.
        DailyPlanRequest request = new DailyPlanRequest();
        return FitnessClient.getStub2(10000).getDailyPlan(request);
    }

    /** The page's timer reaches these seconds (a tick delivered as its clock would). */
    private static void endTimer(ChallengeActivity run, int page, int seconds) {
        // The elapsed time is set in milliseconds, 60 s becoming 60000, then one tick runs.
        // idle(1000) lets whatever the tick posted, such as a page move, complete.
        TimerCounter timer = run.getTimer(page);
        timer.setElapsed(seconds * 1000);
        timer.run();
        idle(1000);
    }

    /** On to the next page, as the user's swipe does. */
    private static void nextPage(ChallengeActivity run) {
        // Moves the pager directly, then idles for a second so the page change settles before the
        // next position read.
        run.moveToNextPage();
        idle(1000);
    }

    /** Taps the view and goes on to the screen it opens. */
    private static Activity next(Activity screen, View view) {
        // The click, then idle(0) for its posted work, must both happen before Screens.next can
        // see the activity the tap started.
        Accounts.click(view);
        idle(0);
        return Screens.next(screen);
    }

    /**
     * Both overloads cast the view under id to TextView and return its text; a view of another
     * type throws ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
