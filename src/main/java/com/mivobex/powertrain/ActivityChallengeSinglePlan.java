/*
 * Runs a one-off single-plan challenge chosen through the intent extras "id" and "workout".
 * prepareWorkout first tries to resume the unfinished workout named by the workout extra.
 * Otherwise it loads the plan named by id and stores a new OneshotPlan workout for it. Both paths
 * set the singlePlan field and turn warm-up on or off from the plan's warmupStretch value, which
 * showStartTip then reads. getExercises depends on prepareWorkout having set that field.
 */
package com.mivobex.powertrain;

import android.content.Intent;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.Exercise;
import com.mivobex.powertrain.model.orm.SinglePlan;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.util.DatabaseHelper;

import java.util.Collection;
import java.util.Date;

public class ActivityChallengeSinglePlan extends BaseChallengeActivity {
    private SinglePlan singlePlan;

    /**
     * Builds and persists an unfinished, not-uploaded workout for the plan. It shows an error and
     * returns null if the insert fails.
     */
    private Workout createWorkout(SinglePlan singlePlan) {
        Workout workout = new Workout();
        workout.createTime = new Date();
        workout.type = Workout.Type.OneshotPlan;
        workout.planID = singlePlan.id;
        workout.userID = UserProfile.getCurrent().userId;
        workout.isFinish = false;
        workout.uploadFinish = false;
        DatabaseHelper.WorkoutDAO workoutDAO = DatabaseHelper.WorkoutDAO.getInstance();
        try {
            workoutDAO.create(workout);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            showError(ex.getMessage());
            return null;
        }
        finally {
            workoutDAO.close();
        }
        return workout;
    }

    /**
     * Returns null both when no plan has that id and when the query throws, so callers cannot tell
     * the two apart.
     */
    private SinglePlan loadSinglePlan(int id) {
        DatabaseHelper.SinglePlanDAO singlePlanDAO = DatabaseHelper.SinglePlanDAO.getInstance();
        try {
            return singlePlanDAO.queryForId(id);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        finally {
            singlePlanDAO.close();
        }
    }

    @Override
    protected Workout prepareWorkout() {
        // Controls are disabled before any lookup, and nothing in this method turns them back on.
        setControlsEnabled(false);
        Intent intent = getIntent();
        // Both extras default to 0, and a workout extra of 0 or less skips the resume path.
        int id = intent.getIntExtra("id", 0);
        int workoutID = intent.getIntExtra("workout", 0);
        Workout workout;
        if (workoutID > 0) {
            DatabaseHelper.WorkoutDAO workoutDAO = DatabaseHelper.WorkoutDAO.getInstance();
            // an unfinished workout with a known plan is resumed, otherwise a new one is created below
            boolean resumed = false;
            try {
                workout = workoutDAO.queryForId(workoutID);
                if (workout != null && !workout.isFinish) {
                    // The plan comes from the stored workout's planID, not from the id extra.
                    singlePlan = loadSinglePlan((int)workout.planID);
                    if (singlePlan != null) {
                        // Warm-up is on for WarmupAndStretch and WarmupOnly and off for any other
                        // value.
                        if(singlePlan.warmupStretch == SinglePlan.WarmupStretch.WarmupAndStretch || singlePlan.warmupStretch == SinglePlan.WarmupStretch.WarmupOnly) {
                            setWarmUpEnabled(true);
                        }
                        else {
                            setWarmUpEnabled(false);
                        }
                        resumed = true;
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                showError(ex.getMessage());
                return null;
            }
            finally {
                workoutDAO.close();
            }
            // A finished workout, a missing one, or one whose plan no longer loads falls through
            // to creating a new workout from the id extra.
            if (resumed) {
                return workout;
            }
        }
        singlePlan = loadSinglePlan(id);
        // For example, an absent id extra gives 0; if no plan has id 0, this shows "SinglePlan not
        // found: 0" and returns null.
        if (singlePlan == null) {
            showError("SinglePlan not found: " + id);
            workout = null;
        }
        else {
            if(singlePlan.warmupStretch == SinglePlan.WarmupStretch.WarmupAndStretch || singlePlan.warmupStretch == SinglePlan.WarmupStretch.WarmupOnly) {
                setWarmUpEnabled(true);
            }
            else {
                setWarmUpEnabled(false);
            }
            workout = createWorkout(singlePlan);
        }
        return workout;
    }

    @Override
    protected Collection<Exercise> getExercises() {
        return singlePlan.exercises;
    }

    @Override
    protected void showStartTip() {
        // Picks the start tip from the warm-up flag that prepareWorkout set.
        if(isWarmUpEnabled()) {
            showTip(0, 0, R.string.tip_lets_warm_up, 0, R.string.tip_start_warm_up);
        }
        else {
            showTip(0, 0, R.string.tip_challenge_ready, 0, R.string.msg_please_start_challenge);
        }
    }

    @Override
    protected void endSession() {
        // Unlike the daily-plan session, ending here only closes the screen and does not arm the
        // relax tip.
        finish();
    }
}
