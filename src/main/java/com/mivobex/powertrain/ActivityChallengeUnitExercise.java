/*
 * Runs a challenge on one action given by intent extras. prepareWorkout validates them, loads the
 * action, stores a new Workout and one Exercise, and keeps that exercise for getExercises. Saving
 * is moved out of saveResult into endSession. For once-unit exercises whose time beats the passed
 * best, or when there is no best, a dialog asks to confirm the new record. Confirming saves via
 * the base saveResult and returns RESULT_OK; cancelling returns RESULT_CANCELED without saving.
 * Every other case saves directly.
 */
package com.mivobex.powertrain;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.Action;
import com.mivobex.powertrain.model.orm.Exercise;
import com.mivobex.powertrain.model.orm.ExerciseBase;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.model.orm.WorkoutExercise;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.viewholderbinder.viewholder.FinishViewHolder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ActivityChallengeUnitExercise extends BaseChallengeActivity {

    private List<Exercise> exercises;
    /**
     * Previous best time from the intent; 0 means none.
     */
    private int bestTime;

    @Override
    protected Workout prepareWorkout() {
        setWarmUpEnabled(false);
        setChallengeMode(true);
        final Intent intent = getIntent();
        int exerciseId = intent.getIntExtra("id", 0);
        int quantity = intent.getIntExtra("quantity", 0);
        bestTime = intent.getIntExtra("best", 0);
        // Absent extras default to 0, so a missing id or quantity aborts here.
        if (exerciseId < 1 || quantity < 1) {
            abort("args err!");
            return null;
        }
        Action action = null;
        final DatabaseHelper.ActionDAO actionDAO = DatabaseHelper.ActionDAO.getInstance();
        try {
            action = actionDAO.queryForId(exerciseId);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            actionDAO.close();
        }
        if (action == null) {
            abort("action not found:" + exerciseId);
            return null;
        }
        Workout workout = new Workout();
        workout.type = Workout.Type.Challenge;
        // The workout's planID carries the target quantity.
        workout.planID = quantity;
        workout.createTime = new Date();
        workout.userID = UserProfile.getCurrent().userId;
        workout.isFinish = false;
        workout.uploadFinish = false;
        final DatabaseHelper.WorkoutDAO workoutDAO = DatabaseHelper.WorkoutDAO.getInstance();
        try {
            workoutDAO.create(workout);
        } catch (Exception e) {
            e.printStackTrace();
            abort(e.getMessage());
            return null;
        } finally {
            workoutDAO.close();
        }
        Exercise exercise = new Exercise();
        exercise.round = 1;
        exercise.action = action;
        exercise.unit = action.unit;
        exercise.quantity = quantity;
        exercise.sequence = 1;
        final DatabaseHelper.ExerciseDAO exerciseDAO = DatabaseHelper.ExerciseDAO.getInstance();
        try {
            exerciseDAO.create(exercise);
        } catch (Exception e) {
            // A failed exercise insert is only printed; the session continues with the in-memory
            // exercise.
            e.printStackTrace();
        } finally {
            exerciseDAO.close();
        }
        exercises = new ArrayList<>();
        exercises.add(exercise);
        return workout;
    }

    @Override
    protected Collection<Exercise> getExercises() {
        return exercises;
    }

    /**
     * Nothing pauses or resumes here.
     */
    @Override
    protected void onChallengePaused() {

    }

    @Override
    protected void onChallengeResumed() {

    }

    @Override
    protected void showStartTip() {
        createWaitingBinder(0, 0, R.string.tip_challenge_ready, 0, R.string.msg_please_start_challenge);
    }

    @Override
    protected void showFinishInfo(FinishViewHolder holder) {
        super.showFinishInfo(holder);
        if (holder != null) {
            holder.tv2.setText(exercises.get(0).action.alias);
            holder.tv2.setVisibility(View.VISIBLE);
        }
    }

    // Saving is deferred until the result has been confirmed in endSession()
    @Override
    protected void saveResult() {}

    /**
     * Calls the base saveResult directly, bypassing the empty override above.
     */
    private void finishSession() {
        super.saveResult();
    }

    @Override
    protected void endSession() {
        // Assumes the workout holds exactly the one exercise built in prepareWorkout.
        final WorkoutExercise exercise = getWorkout().exercises.iterator().next();
        if (exercise.exercise.unit == ExerciseBase.UNIT_ONCE) {
            // A lower time is a record, e.g. best 45 and time 40 open the dialog, while time 50
            // saves directly.
            if (bestTime == 0 || bestTime > exercise.time) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.msg_new_record_confirm_title)
                        .setMessage(R.string.msg_new_record_confirm)
                        .setCancelable(false)
                        .setPositiveButton(R.string.tip_new_record, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finishWithResult();
                            }
                        })
                        .setNegativeButton(R.string.tip_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                setResult(RESULT_CANCELED);
                                finish();
                            }
                        });
                builder.create().show();
            }
            else finishWithResult();
        } else finishWithResult();
    }

    /**
     * Saves before setting RESULT_OK and closing.
     */
    private void finishWithResult() {
        finishSession();
        setResult(RESULT_OK);
        finish();
    }
}
