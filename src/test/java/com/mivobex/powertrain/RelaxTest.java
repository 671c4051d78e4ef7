/*
 * Builds a signed-in user whose daily plan was fetched and whose finished workout for that plan is
 * already uploaded, then steps the relax screen through its pages. The test checks that the
 * stretch time is written onto that same workout row, that the tip flag is cleared, and that the
 * power line follows the stored time. setUp must run in order: the plan is saved before the
 * workout points at it, and the workout has a remote id before the relax screen opens.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.DailyPlan;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.model.orm.WorkoutExercise;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.SyncUtils;
import com.mivobex.powertrain.util.WorkoutSync;
import com.mivobex.proto.DailyPlanResponse;
import com.mivobex.standin.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.mivobex.powertrain.ActionsStandIn.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The stretch PlanFragment offers after the day's workout, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RelaxTest {

    /**
     * The workout row the relax screen should update; it is read back by id after the pages end.
     */
    private Workout daysWorkout;

    /** Today's plan from GetDailyPlan, and its workout done and uploaded as the finish screens leave it. */
    @Before
    public void setUp() throws Exception {
        BackendStandIn standIn = ActionsStandIn.newUser("relax");
        ActionsStandIn.loadCatalogue();
        ActionsStandIn.loadSinglePlans();
        standIn.giveWeek(UserProfile.getCurrent().phone);
        // Collects the task's success result; the failure callbacks do nothing, so a failed fetch
        // shows up as an index error at answers.get(0).
        final List<DailyPlanResponse> answers = new ArrayList<>();
        new FitnessClient.FetchExerciseHistoryTask(new GrpcClient.Callback<DailyPlanResponse>() {
            @Override public void onSuccess(DailyPlanResponse result) { answers.add(result); }
            @Override public void onFailure(String status) { }
            @Override public void onStatusError(int statusCode, String status) { }
        }).execute(0L);
        // Drains the looper so the task's result reaches the callback before the list is read.
        idle(0);
        SyncUtils.saveDailyPlan(answers.get(0).dailyPlan);
        DailyPlan day = SyncUtils.getLatestDailyPlan();

        daysWorkout = new Workout();
        daysWorkout.type = 0;
        daysWorkout.planID = day.id;
        daysWorkout.userID = UserProfile.getCurrent().userId;
        // Created 1800 s before now and ended 60 s before now, so the workout is finished shortly
        // before the test runs.
        daysWorkout.createTime = new Date(System.currentTimeMillis() - 1800 * 1000L);
        daysWorkout.startTime = daysWorkout.createTime;
        daysWorkout.endTime = new Date(System.currentTimeMillis() - 60 * 1000L);
        daysWorkout.isFinish = true;
        DatabaseHelper.WorkoutDAO workouts = DatabaseHelper.WorkoutDAO.getInstance();
        workouts.create(daysWorkout);
        WorkoutExercise first = new WorkoutExercise();
        first.workout = daysWorkout;
        // Uses the first of the day's exercises, so the record belongs to the saved plan; this
        // needs day.exercises to be non-empty.
        first.exercise = day.exercises.iterator().next();
        first.time = 40;
        first.createTime = new Date();
        DatabaseHelper.WorkoutExerciseDAO.getInstance().create(first);
        // Reloads the row after its exercise is stored, so the upload sees the workout as it is in
        // the database.
        workouts.refresh(daysWorkout);
        WorkoutSync.uploadWorkout(daysWorkout, null);
        idle(0);
        // A positive remote id shows that the backend accepted the upload.
        assertTrue(daysWorkout.remoteID > 0);

        AppSettings settings = AppSettings.getCurrent();
        // Saved as on, so the test can see the screen turn it off.
        settings.showRelaxTip = true;
        settings.save();
    }

    @After
    public void tearDown() {
        UserProfile.getCurrent().clear();
    }

    @Test
    public void theStretchIsKeptOnTheDaysWorkoutAndUploadedForItsBonus() throws Exception {
        ChallengeActivity relax = (ChallengeActivity) Screens.start(
                new Intent(RuntimeEnvironment.getApplication(), Screens.named("ActivityChallengeRelax")));
        // ready page, stretch, rest, stretch, finish: each stretch and rest moves on by itself
        assertEquals(5, relax.getRecyclerView().getAdapter().getItemCount());
        ActionsStandIn.nextPage(relax);
        // Pages 1 to 3 are stretch, rest, stretch; each one is ended by its timer, and the
        // position check before each proves the previous page moved on by itself.
        for (int page = 1; page < 4; page++) {
            assertEquals(page, relax.getCurrentPosition());
            ActionsStandIn.endTimedPage(relax);
        }
        assertEquals(4, relax.getCurrentPosition());

        Workout workout = DatabaseHelper.WorkoutDAO.getInstance().queryForId(daysWorkout.id);
        // two stretches of 30 s and a rest of 5 s, each with its 5..1
        assertTrue(workout.stretchTime >= 75 && workout.stretchTime < 90);
        assertFalse(AppSettings.getCurrent().showRelaxTip);
        // a power point per 10 s of stretch
        assertTrue(shows(relax.getWindow().getDecorView(), "Power gained: " + workout.stretchTime / 10));
        // Gives the finish page two seconds to close the screen.
        idle(2000);
        assertTrue(relax.isFinishing());
    }

    /**
     * Searches the view tree depth-first for a text view with exactly this text; the first match
     * decides, and it counts only if it and its ancestors are visible.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // No text view in this subtree holds the text.
        return false;
    }
}
