/*
 * Shows the summary after a workout is rated: a random completion image, a plan caption, the total
 * time, and the exercise times grouped by round under a warm-up row. The workout is loaded by the
 * "id" extra. Its exercises are queried separately, ordered by round then sequence, and that order
 * drives both the totals and the grouping loop. The caption comes from the daily plan, the single
 * plan or the first exercise, depending on the workout type. The next button either opens
 * ActivityPlanFeeling with the same id or, for a workout with no exercises, offers to delete it
 * and close.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivobex.powertrain.model.orm.DailyPlan;
import com.mivobex.powertrain.model.orm.ExerciseBase;
import com.mivobex.powertrain.model.orm.SinglePlan;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.model.orm.WorkoutExercise;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FormatUtils;
import com.mivobex.powertrain.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Random;

public class ActivityPlanResultReview extends BaseActivity {
    /**
     * Back is ignored, so the next button, or the delete action it can offer, is the only way out.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Uses the same key passed to ensurePermissions in onCreate, then broadcasts before the
        // superclass is destroyed.
        grantPermissions("plan.exercise.timing.report");
        sendBroadcast(new Intent("com.mivobex.powertrain.reloadFragment"));
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ensurePermissions("plan.exercise.timing.report");
        setContentView(R.layout.activity_plan_result_review);

        int id = getIntent().getIntExtra("id", 0);
        DatabaseHelper.WorkoutDAO workoutDAO = DatabaseHelper.WorkoutDAO.getInstance();
        // Final so the button listeners can use it; a failed query or a missing row throws rather
        // than showing an empty summary.
        final Workout workout;
        try {
            workout = workoutDAO.queryForId(id);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("get workout error!");
        } finally {
            workoutDAO.close();
        }
        if (workout == null){
            throw new RuntimeException("invalid workout!");
        }
        ImageView topImage = (ImageView) findView(R.id.iv_top);
        TextView planInfo = (TextView) findView(R.id.tv_plan_info);
        TextView planTime = (TextView) findView(R.id.tv_plan_time);
        LinearLayout rootList = (LinearLayout) findView(R.id.ll_exercise_result_list);
        View btnNext = findView(R.id.btn_next);

        // Cleared first so the caption stays empty when the type matches no case below or its
        // lookup fails.
        planInfo.setText("");
        try {
            String imageDir = "image/action_complete";
            String[] files = getAssets().list(imageDir);
            // Picks one asset name at random; with three files nextInt(3) gives 0, 1 or 2. An
            // empty folder makes nextInt(0) throw, which the catch absorbs, and the image is left
            // unset.
            String imageUrl = String.format("file:///android_asset/%s/%s", imageDir, files[new Random().nextInt(files.length)]);
            ImageLoader.load(imageUrl, topImage, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the workout's own exercises collection, not the list queried further
                // down.
                if (workout.exercises.size() == 0) {
                    showSnackbarResLength(R.string.msg_invalid_workout, -2,
                            new SnackbarAction(R.string.tip_delete, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // delete the empty workout
                                    DatabaseHelper.WorkoutDAO workoutDAO = DatabaseHelper.WorkoutDAO.getInstance();
                                    try {
                                        // Delete failures are only printed and the activity still
                                        // closes.
                                        workoutDAO.delete(workout);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        workoutDAO.close();
                                    }
                                    // close this activity
                                    finish();
                                }
                            }));
                } else {
                    Intent intent = new Intent(self, ActivityPlanFeeling.class);
                    intent.putExtra("id", workout.id);
                    startActivity(intent);
                    finish();
                }
            }
        });

        DatabaseHelper.WorkoutExerciseDAO workoutExerciseDAO = DatabaseHelper.WorkoutExerciseDAO.getInstance();
        List<WorkoutExercise> exercises;
        try {
            // Ordering by round then sequence is required: the grouping loop below starts a new
            // round group whenever the round number changes, so unsorted rows would split a round
            // into several groups.
            exercises = workoutExerciseDAO.queryBuilder()
                    .orderBy("round", true)
                    .orderBy("sequence", true)
                    .where()
                    .eq("workout_id", workout.id)
                    .query();
        } catch (Exception e) {
            e.printStackTrace();
            // If the exercises cannot be loaded, the summary is abandoned and the activity closes.
            finish();
            return;
        } finally {
            workoutExerciseDAO.close();
        }

        SimpleDateFormat timeformat = new SimpleDateFormat(getString(R.string.tip_time));

        View warmUpGroup = getLayoutInflater().inflate(R.layout.item_exercise_round_result_group, null, false);
        TextView warmUpTitle = (TextView) warmUpGroup.findViewById(R.id.tv_exercise_round_title);
        TextView warmUpTimeView = (TextView) warmUpGroup.findViewById(R.id.tv_exercise_round_time);

        warmUpTitle.setText(R.string.tip_warm_up);
        warmUpTimeView.setText(FormatUtils.formatDate(timeformat, workout.warmUpTime));

        rootList.addView(warmUpGroup);

        // Total time is warm-up plus every exercise time, and the round count is the highest round
        // seen; a warm-up of 60 with exercises of 30 and 45 gives 135.
        int planTotalTime = workout.warmUpTime;
        int roundTotal = 0;
        for (WorkoutExercise exercise : exercises) {
            planTotalTime += exercise.time;
            roundTotal = exercise.round > roundTotal ? exercise.round : roundTotal;
        }
        switch (workout.type) {
            case Workout.Type.DailyPlan:
                DatabaseHelper.DailyPlanDAO dailyPlanDAO = DatabaseHelper.DailyPlanDAO.getInstance();
                try {
                    DailyPlan dailyPlan = dailyPlanDAO.queryForId(workout.planID);
                    if (dailyPlan != null) {
                        planInfo.setText(String.format(getString(R.string.tip_plan_info), dailyPlan.weeklyPlan.week, dailyPlan.day));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dailyPlanDAO.close();
                }
                break;
            case Workout.Type.OneshotPlan:
                DatabaseHelper.SinglePlanDAO singlePlanDAO = DatabaseHelper.SinglePlanDAO.getInstance();
                try {
                    // Single plans are looked up with planID cast to int, whereas the daily plan
                    // lookup passes it unchanged.
                    SinglePlan singlePlan = singlePlanDAO.queryForId((int) workout.planID);
                    if (singlePlan != null) {
                        planInfo.setText(singlePlan.name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    singlePlanDAO.close();
                }
                break;
            case Workout.Type.Challenge:
                // The caption comes from the first row, which under the ordering above has the
                // lowest round and sequence; it joins quantity, the second or repeat word, and the
                // action alias with no separator.
                WorkoutExercise exercise = exercises.size() > 0 ? exercises.get(0) : null;
                if (exercise != null) {
                    planInfo.setText(exercise.exercise.quantity +
                            (exercise.exercise.unit == ExerciseBase.UNIT_SECOND ? getString(R.string.tip_second) : getString(R.string.tip_repeat)) +
                            exercise.exercise.action.alias);
                }
                break;
        }
        planTime.setText(FormatUtils.formatDate(timeformat, planTotalTime));
        // Starts at -1 so the first exercise opens a group, as long as no round is numbered -1;
        // roundList and roundTime are set there before any use.
        int lastRound = -1;

        ViewGroup roundList = null;
        TextView roundTime = null;
        int roundTimeSel = 0;
        for (WorkoutExercise exercise : exercises) {
            if (lastRound != exercise.round) {
                lastRound = exercise.round;
                View roundGroup = getLayoutInflater().inflate(R.layout.item_exercise_round_result_group, null, false);
                rootList.addView(roundGroup);
                TextView title = (TextView) roundGroup.findViewById(R.id.tv_exercise_round_title);
                roundTime = (TextView) roundGroup.findViewById(R.id.tv_exercise_round_time);
                roundList = (ViewGroup) roundGroup.findViewById(R.id.ll_round_list);
                // The title is formatted from this round's number and roundTotal, the highest
                // round found earlier.
                title.setText(getString(R.string.tip_round, lastRound, roundTotal));
                roundTimeSel = 0;
            }
            roundTimeSel += exercise.time;
            // The round's time label is rewritten after each exercise, so it ends up as the
            // round's sum; times of 30 then 40 show 30, then 70.
            roundTime.setText(FormatUtils.formatDate(timeformat, roundTimeSel));

            View item = getLayoutInflater().inflate(R.layout.item_exercise_round_result_item, null, false);
            roundList.addView(item);

            TextView title = (TextView) item.findViewById(R.id.tv_exercise_title);
            TextView time = (TextView) item.findViewById(R.id.tv_exercise_time);

            title.setText(exercise.exercise.action.alias);
            time.setText(FormatUtils.formatDate(timeformat, exercise.time));
        }
    }
}
