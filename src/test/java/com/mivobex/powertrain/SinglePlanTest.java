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
import com.mivobex.powertrain.util.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static com.mivobex.powertrain.ActionsStandIn.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A part train (single plan) from the actions tab against the backend stand-in: chosen, run with its warm-up, uploaded, counted. */
@RunWith(RobolectricTestRunner.class)
public class SinglePlanTest {

    @Before
    public void setUp() throws Exception {
        ActionsStandIn.newUser("single-plan");
        ActionsStandIn.loadCatalogue();
        ActionsStandIn.loadSinglePlans();
        // "warm up before training" is on
        DeviceInfo.enableStats = true;
    }

    @After
    public void tearDown() {
        UserProfile.getCurrent().clear();
    }

    private static Activity trains() {
        Activity trains = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Screens.named("ActivityPartTrains")));
        idle(500);
        return trains;
    }

    /** The row of the part trains list at this position (a plan name and its levels). */
    private static View row(Activity trains, int position) {
        ListView list = ((StickyListHeadersListView) trains.findViewById(R.id.list_trains)).getWrappedList();
        return list.getChildAt(position);
    }

    private static void open(Activity trains, int position) {
        ListView list = ((StickyListHeadersListView) trains.findViewById(R.id.list_trains)).getWrappedList();
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private static String text(View view, int id) {
        TextView text = view.findViewById(id);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    @Test
    public void aChosenLevelRunsWithItsWarmUpIsUploadedAndCounted() throws Exception {
        Activity trains = trains();
        assertEquals("core_blast", text(row(trains, 0), R.id.tv_train_name));
        assertEquals("", text(row(trains, 0), R.id.tv_train_count));

        // no record and no choice yet: the lowest level opens; the user picks the middle one
        open(trains, 0);
        Activity plan = Screens.next(trains);
        assertTrue(plan.findViewById(R.id.v_level_easy).isActivated());
        plan.findViewById(R.id.v_level_mid).performClick();
        assertTrue(plan.findViewById(R.id.v_level_mid).isActivated());
        assertTrue(!plan.findViewById(R.id.v_level_easy).isActivated());

        // with no daily plan yet it suggests getting one first; carry on
        plan.findViewById(R.id.tv_plan_start).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        Intent run = shadowOf(plan).getNextStartedActivity();
        assertEquals(12, run.getIntExtra("id", 0));

        // start page, warm-up (jumping jacks, plank), "warm-up done", two rounds of three, finish
        ChallengeActivity challenge = (ChallengeActivity) Screens.start(run);
        int pages = challenge.getRecyclerView().getAdapter().getItemCount();
        assertEquals(1 + 2 + 1 + 6 + 1, pages);
        ActionsStandIn.nextPage(challenge);
        // the warm-up moves on by itself as each timed exercise ends
        for (int page = 1; page <= 2; page++) {
            assertEquals(page, challenge.getCurrentPosition());
            ActionsStandIn.endTimedPage(challenge);
        }
        assertEquals(3, challenge.getCurrentPosition());
        idle(500);
        while (challenge.getCurrentPosition() < pages - 1) {
            int before = challenge.getCurrentPosition();
            ActionsStandIn.nextPage(challenge);
            assertEquals(before + 1, challenge.getCurrentPosition());
        }
        Workout workout = DatabaseHelper.WorkoutDAO.getInstance().queryBuilder().where().eq("type", 1).queryForFirst();
        assertTrue(workout.isFinish);
        assertEquals(12, workout.planID);

        // the upload service sends it; the list counts it, and the plan opens at the chosen level
        ActionsStandIn.uploadWorkouts();
        assertTrue(DatabaseHelper.WorkoutDAO.getInstance().queryForId(workout.id).remoteID > 0);
        trains = trains();
        assertEquals("Done 1 times", text(row(trains, 0), R.id.tv_train_count));
        open(trains, 0);
        assertEquals(12, shadowOf(trains).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void anUnfinishedWorkoutWhosePlanIsNotStoredLeavesANewStart() throws Exception {
        Workout left = new Workout();
        left.userID = UserProfile.getCurrent().userId;
        left.type = Workout.Type.OneshotPlan;
        left.planID = 999;
        DatabaseHelper.WorkoutDAO.getInstance().create(left);

        Activity trains = trains();
        open(trains, 0);
        Activity plan = Screens.next(trains);
        plan.findViewById(R.id.tv_plan_start).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertEquals(ActivityChallengeSinglePlan.class.getName(),
                shadowOf(plan).getNextStartedActivity().getComponent().getClassName());
    }
}
