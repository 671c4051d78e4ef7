package com.mivobex.powertrain;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.model.orm.WorkoutExercise;
import com.mivobex.powertrain.util.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.mivobex.powertrain.ActionsStandIn.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One action's page and its single-action challenge against the backend stand-in: the challenge
 * is kept as a personal record, and once uploaded the page shows it as the best for its target.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionChallengeTest {

    /**
     * Action ids passed as the "id" extra: SQUAT to the action page and PLANK to the timed
     * challenge.
     */
    private static final int SQUAT = 2;
    private static final int PLANK = 3;

    @Before
    public void setUp() throws Exception {
        // The new user resets the database first; the catalogue load that follows must fill the
        // fresh one.
        ActionsStandIn.newUser("action-challenge");
        ActionsStandIn.loadCatalogue();
    }

    @After
    public void tearDown() {
        // Clearing the profile leaves the next test signed out.
        UserProfile.getCurrent().clear();
    }

    private static Activity actionPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Screens.named("ActivityAction"));
        intent.putExtra("id", SQUAT);
        Activity page = Screens.start(intent);
        // 500 ms of looper time lets the page's loads post their results before any rows are read.
        idle(500);
        return page;
    }

    /** The best time the page shows for its first target (10 repeats). */
    private static String bestForTen(Activity page) {
        ListView targets = page.findViewById(R.id.lv_unit_exercises);
        // Checking the row's repeat count first makes sure the record read next belongs to the
        // 10-repeat target.
        assertEquals("10 reps", ((TextView) targets.getChildAt(0).findViewById(R.id.tv_repeat_count)).getText().toString());
        return ((TextView) targets.getChildAt(0).findViewById(R.id.tv_repeat_record)).getText().toString();
    }

    private static void press(int button) {
        // The latest dialog is the one the previous step opened; 100 ms of idling lets its button
        // handler finish.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(button).performClick();
        idle(100);
    }

    @Test
    public void aUnitExerciseIsKeptAsARecordAndShownAsTheActionsBestOnceUploaded() throws Exception {
        Activity page = actionPage();
        // There is no record yet, so the best shows as zero.
        assertEquals("00:00", bestForTen(page));
        // on a new install the movies are fetched on a tap; the instruction video's button stays offered
        page.findViewById(R.id.app_bar_title_img).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.app_bar_title_img).getVisibility());

        // 10 squats; with no daily plan yet the page first suggests getting one
        ListView targets = page.findViewById(R.id.lv_unit_exercises);
        targets.performItemClick(targets.getChildAt(0), 0, 0);
        press(DialogInterface.BUTTON_NEGATIVE);
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        // The page starts the challenge for a result with request code 100, so it can reload when
        // the challenge returns.
        assertEquals(100, started.requestCode);
        assertEquals(SQUAT, started.intent.getIntExtra("id", 0));
        assertEquals(10, started.intent.getIntExtra("quantity", 0));
        // With no earlier time, the challenge is handed 0 as the best to beat.
        assertEquals(0, started.intent.getIntExtra("best", 0));

        // ready page, the squats (done in 23 s: 22 s, and the swipe's second), finish page
        ChallengeActivity challenge = (ChallengeActivity) Screens.start(started.intent);
        ActionsStandIn.nextPage(challenge);
        // After the swipe, position 1 is the squat page, not the ready page at 0.
        assertEquals(1, challenge.getCurrentPosition());
        idle(22000);
        ActionsStandIn.nextPage(challenge);
        // a first time is a new record: kept once confirmed
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(challenge.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(challenge).getResultCode());

        // The first workout of type 2 is the row this challenge saved, since the database started
        // empty.
        Workout workout = DatabaseHelper.WorkoutDAO.getInstance().queryBuilder().where().eq("type", 2).queryForFirst();
        assertTrue(workout.isFinish);
        // The test expects planID to hold the 10 repeats asked for.
        assertEquals(10, workout.planID);
        WorkoutExercise squats = workout.exercises.iterator().next();
        assertEquals(23, squats.time);

        // the upload service sends it; the action's page now shows it as the best for 10
        ActionsStandIn.uploadWorkouts();
        // The page is opened again so it reads the records after the upload.
        page = actionPage();
        assertEquals("00:23", bestForTen(page));
        assertEquals("Total: 10 reps of 深蹲", ((TextView) page.findViewById(R.id.tv_unit_exercise_record)).getText().toString());
    }

    @Test
    public void aTimedUnitExerciseMovesOnWhenItsTimeIsUpAndIsKeptWithoutAsking() throws Exception {
        // Starting the challenge screen directly, without the action page, leaves out the plan
        // suggestion dialog.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Screens.named("ActivityChallengeUnitExercise"));
        intent.putExtra("id", PLANK);
        // For the timed plank the quantity is a length in seconds, 30 here.
        intent.putExtra("quantity", 30);
        ChallengeActivity challenge = (ChallengeActivity) Screens.start(intent);
        ActionsStandIn.nextPage(challenge);
        ActionsStandIn.endTimedPage(challenge);

        assertTrue(challenge.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(challenge).getResultCode());
        // The database was emptied in setUp, so the first exercise row is this plank.
        WorkoutExercise plank = DatabaseHelper.WorkoutExerciseDAO.getInstance().queryBuilder().queryForFirst();
        assertEquals(PLANK, plank.exercise.action.id);
        // The saved time equals the quantity, because the page ran until its clock finished.
        assertEquals(30, plank.time);
    }
}
