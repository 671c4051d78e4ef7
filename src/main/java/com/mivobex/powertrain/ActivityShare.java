/*
 * Shows a finished workout, looked up by the intent's "id", as a shareable summary. It loads the
 * workout, starts the upload service when a local photo has no URL yet, and resolves the exercise
 * list from the daily plan, single plan or the workout's own exercises, depending on its type. It
 * then fills the photo or a stock asset image, the end time, location and feeling icons, one row
 * per non-pause action with summed quantities, and the total time. The share button passes the
 * workout's remoteID to ShareHelper, and leaving broadcasts reloadFragment.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivobex.powertrain.model.orm.DailyPlan;
import com.mivobex.powertrain.model.orm.Exercise;
import com.mivobex.powertrain.model.orm.ExerciseBase;
import com.mivobex.powertrain.model.orm.SinglePlan;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.model.orm.WorkoutExercise;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FormatUtils;
import com.mivobex.powertrain.util.ImageLoader;
import com.mivobex.powertrain.util.ShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.TreeMap;

public class ActivityShare extends BaseActivity {

    private Workout workout;

    @Override
    protected void onDestroy() {
        sendBroadcast(new Intent("com.mivobex.powertrain.reloadFragment"));
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requirePermissions(new String[]{"plan.exercise.share.enter"});
        setContentView(R.layout.activity_share);

        // With no extra, id 0 is looked up; no matching row leads to finish() below.
        final int id = getIntent().getIntExtra("id", 0);
        final DatabaseHelper.WorkoutDAO workoutDAO = DatabaseHelper.WorkoutDAO.getInstance();
        Collection<Exercise> exercises = null;
        try {
            workout = workoutDAO.queryForId(id);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        } finally {
            workoutDAO.close();
        }

        if (workout == null) {
            logger.d("invalid workout!");
            finish();
            return;
        }

        // Upload is triggered only when a local photo path exists but no remote URL has been
        // recorded.
        if (!TextUtils.isEmpty(workout.photoPath) && TextUtils.isEmpty(workout.photoUrl)) {
            startService(new Intent(self, IntentServiceUploadWorkout.class));
        }

        ImageView ivImg = findView(R.id.iv_img);
        TextView tvTime = findView(R.id.tv_time);
        TextView tvTitle = findView(R.id.tv_title);
        TextView tvTitleTime = findView(R.id.tv_title_time);
        TextView tvComment = findView(R.id.tv_comment);
        ImageView ivLocation = findView(R.id.iv_location);
        ImageView ivFeeling = findView(R.id.iv_feeling);
        LinearLayout llExercises = findView(R.id.ll_exercises);

        findView(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                self.onBackPressed();
            }
        });

        findView(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.share(self, workout.remoteID);
            }
        });

        // A query exception finishes the screen, but a missing plan row throws, as does an unknown
        // workout type.
        if (workout.type == Workout.Type.DailyPlan) {
            final DatabaseHelper.DailyPlanDAO dailyPlanDAO = DatabaseHelper.DailyPlanDAO.getInstance();
            DailyPlan dailyPlan = null;
            try {
                dailyPlan = dailyPlanDAO.queryForId(workout.planID);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                return;
            } finally {
                dailyPlanDAO.close();
            }

            if (dailyPlan == null) {
                throw new RuntimeException("invalid dailyPlan: " + workout.planID);
            }

            exercises = dailyPlan.exercises;
            // The title is filled from the plan's weekly plan week and its day number.
            tvTitle.setText(String.format(getString(R.string.tip_plan_info), dailyPlan.weeklyPlan.week, dailyPlan.day));
        } else if (workout.type == Workout.Type.OneshotPlan) {
            final DatabaseHelper.SinglePlanDAO singlePlanDAO = DatabaseHelper.SinglePlanDAO.getInstance();
            SinglePlan singlePlan = null;
            try {
                singlePlan = singlePlanDAO.queryForId((int) workout.planID);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                return;
            } finally {
                singlePlanDAO.close();
            }
            if (singlePlan == null) {
                throw new RuntimeException("invalid singlePlan: " + workout.planID);
            }
            exercises = singlePlan.exercises;
            tvTitle.setText(singlePlan.name);
        } else if (workout.type == Workout.Type.Challenge) {
            exercises = new ArrayList<>();
            Exercise exercise = null;
            // The title uses the last exercise, e.g. quantity 20 with UNIT_SECOND gives "20", the
            // seconds tip, then the action alias.
            for (WorkoutExercise workoutExercise : workout.exercises) {
                exercise = workoutExercise.exercise;
                exercises.add(exercise);
            }
            if (exercise != null) {
                tvTitle.setText(exercise.quantity + ((exercise.unit == ExerciseBase.UNIT_SECOND) ? getString(R.string.tip_second) : getString(R.string.tip_repeat)) + exercise.action.alias);
            }
        } else {
            throw new RuntimeException("un handel workout type: " + workout.type);
        }

        if (!TextUtils.isEmpty(workout.photoPath) && new File(workout.photoPath).isFile()) {
            ImageLoader.load(workout.photoPath, ivImg, R.color.grey4);
        } else {
            // pick a stock image from the assets based on the workout id
            int demoImgIndex = (int) (workout.remoteID % 10);
            String url, demoImgPath = "image/action_complete";
            try {
                String[] imgs = getAssets().list(demoImgPath);
                url = String.format("file:///android_asset/%s/%s", demoImgPath, imgs[1 + demoImgIndex]);
                ImageLoader.load(url, ivImg, R.color.grey4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // endTime is in milliseconds and is divided by 1000 because formatDate is given seconds.
        tvTime.setText(FormatUtils.formatDate("yyyy-MM-dd HH:mm", workout.endTime.getTime() / 1000));

        tvComment.setText(workout.comment);
        int locationImgId;
        switch (workout.location) {
            // default shares the Home case, so any unlisted location shows the home icon.
            default:
            case Workout.Location.Home:
                locationImgId = R.mipmap.home_selected;
                break;
            case Workout.Location.Workplace:
                locationImgId = R.mipmap.company_selected;
                break;
            case Workout.Location.Park:
                locationImgId = R.mipmap.outdoor_selected;
                break;
            case Workout.Location.Hotel:
                locationImgId = R.mipmap.hotel_selected;
                break;
            case Workout.Location.Gym:
                locationImgId = R.mipmap.gym_selected;
                break;
        }

        ivLocation.setImageResource(locationImgId);

        // 0 marks an unlisted feeling, for which the icon is cleared rather than left at the
        // layout's image.
        int feelingImgId = 0;
        switch (workout.feeling) {
            case Workout.Feeling.Great:
                feelingImgId = R.mipmap.taibangle_selected;
                break;
            case Workout.Feeling.Enjoy:
                feelingImgId = R.mipmap.tinghaode_selected;
                break;
            case Workout.Feeling.Soso:
                feelingImgId = R.mipmap.mengbile;
                break;
            case Workout.Feeling.Unhappy:
                feelingImgId = R.mipmap.youdianzaogao_selected;
                break;
            case Workout.Feeling.Injured:
                feelingImgId = R.mipmap.canburendu_selected;
                break;
        }

        if (feelingImgId == 0) {
            ivFeeling.setImageDrawable(null);
        } else {
            ivFeeling.setImageResource(feelingImgId);
        }

        // TreeMap keyed by action id lists rows in ascending id order; exerciseMap keeps the first
        // exercise per action for its alias and unit. Example: actions 7 (10), 3 (15), 7 (5) give
        // rows 3:15 then 7:15.
        TreeMap<Integer, Integer> stat = new TreeMap<>();
        HashMap<Integer, Exercise> exerciseMap = new HashMap<>();

        for (Exercise exercise : exercises) {
            if (exercise.action.isPause)
                continue;

            if (!exerciseMap.containsKey(exercise.action.id)) {
                exerciseMap.put(exercise.action.id, exercise);
            }

            if (stat.containsKey(exercise.action.id)) {
                stat.put(exercise.action.id, stat.get(exercise.action.id) + exercise.quantity);
            } else {
                stat.put(exercise.action.id, exercise.quantity);
            }
        }

        String tipSeconds = getString(R.string.tip_second);
        for (int i : stat.keySet()) {
            Exercise exercise = exerciseMap.get(i);
            View view = getLayoutInflater().inflate(R.layout.item_action_count, llExercises, false);
            TextView tvName = view.findViewById(R.id.tv_action_name);
            TextView tvCount = view.findViewById(R.id.tv_action_count);
            TextView tvUnit = view.findViewById(R.id.tv_action_unit);
            tvName.setText(exercise.action.alias);
            tvCount.setText(String.valueOf(stat.get(i)));

            // Only non-UNIT_ONCE actions get the seconds label; once-counted ones keep the
            // layout's default unit text.
            if (exercise.unit != ExerciseBase.UNIT_ONCE)
                tvUnit.setText(tipSeconds);

            llExercises.addView(view);
        }

        // Sums time over the workout's own exercises for every type, not over the resolved plan
        // exercises.
        int time = 0;
        for (WorkoutExercise workoutExercise : workout.exercises) {
            time += workoutExercise.time;
        }

        // The total is passed to the same formatter as the end time above with an mm:ss pattern.
        tvTitleTime.setText(FormatUtils.formatDate("mm:ss", time));
    }
}
