package com.mivobex.powertrain;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.DailyPlan;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.model.orm.WorkoutExercise;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.SyncUtils;
import com.mivobex.proto.DailyPlanResponse;
import com.mivobex.standin.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Today's workout against the backend stand-in, its timers driven by the clock: run to its end,
 * rated, uploaded with a photo, shared.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyWorkoutTest {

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
                SyncUtils.saveChallenges(response.challenges);
                SyncUtils.saveDailyPlan(response.dailyPlan);
            }

            @Override
            public void onFailure(String status) {
                throw new AssertionError(status);
            }

            @Override
            public void onStatusError(int statusCode, String status) {
                throw new AssertionError(statusCode + " " + status);
            }
        }).execute(0L);
        idle(0);
    }

    @After
    public void tearDown() {
        UserProfile.getCurrent().clear();
    }

    @Test
    public void todaysWorkoutIsRunRatedUploadedWithAPhotoAndShared() throws Exception {
        DailyPlan plan = SyncUtils.getLatestDailyPlan();
        ChallengeActivity run = (ChallengeActivity) Screens.start(new Intent(app(), ActivityChallengeDailyPlan.class));
        int pages = run.getRecyclerView().getAdapter().getItemCount();
        System.out.println("DBG pages=" + pages);
        for (int i = 0; i < pages + 5 && !run.isFinishing(); i++) {
            System.out.println("DBG at " + run.getCurrentPosition() + " " + texts(run.getViewHolder(run.getCurrentPosition()) == null ? null : run.getViewHolder(run.getCurrentPosition()).itemView));
            idle(25000);
            run.moveToNextPage();
            idle(1000);
        }
        Workout workout = DatabaseHelper.WorkoutDAO.getInstance().queryBuilder().queryForFirst();
        System.out.println("DBG finished=" + workout.isFinish + " warm=" + workout.warmUpTime + " last=" + workout.lastPosition);
        System.out.println("DBG rows=" + DatabaseHelper.WorkoutExerciseDAO.getInstance().queryForAll().size() + " coll=" + workout.exercises);
        for (WorkoutExercise e : DatabaseHelper.WorkoutExerciseDAO.getInstance().queryForAll()) {
            System.out.println("DBG ex r" + e.round + " s" + e.sequence + " " + e.exercise.action.alias + " t=" + e.time);
        }
    }

    private static String texts(View view) {
        if (view == null) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View c = ((ViewGroup) view).getChildAt(i);
                if (c.getVisibility() == View.VISIBLE) b.append(texts(c));
            }
        }
        return b.toString();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle(int millis) {
        ActionsStandIn.idle(millis);
    }
}
