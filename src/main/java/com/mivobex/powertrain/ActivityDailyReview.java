/*
 * Shows a summary of the current user's most recent workout. It loads the newest workout row, its
 * daily plan and its exercises through the DAO singletons, then builds a warm-up block and one
 * block per round listing each exercise with its time. Each query closes its DAO in a finally
 * block, and a query that throws finishes the activity before the list is built. The next button
 * opens the feeling screen and finishes this one, and onDestroy ends the timing started in
 * onCreate and broadcasts a reload intent.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.DailyPlan;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.model.orm.WorkoutExercise;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FormatUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class ActivityDailyReview extends BaseActivity {




    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // This key must match the one passed to endTiming in onDestroy.
        beginTiming("plan.exercise.timing.report");

        setContentView(R.layout.activity_daily_review);

        // get myDaily with last id
        DatabaseHelper.WorkoutDAO myDailyDAO = DatabaseHelper.WorkoutDAO.getInstance();
        Workout myDaily;
        try {
            // Sorting by id descending and taking the first row picks the current user's workout
            // with the highest id.
            myDaily = myDailyDAO.queryBuilder().orderBy("id", false).where().eq("user_id", UserProfile.getCurrent().userId).queryForFirst();
        } catch (Exception e) {

            e.printStackTrace();

            this.finish();
            return;
        } finally {

            // close
            myDailyDAO.close();
        }

        // Being outside the try block, a user with no workout rows reaches this throw instead of
        // the finish() path.
        if (null == myDaily) {

            throw new RuntimeException("invalid myDaily!");
        }

        // get dayily-plan
        DatabaseHelper.DailyPlanDAO dailyPlanDAO = DatabaseHelper.DailyPlanDAO.getInstance();
        DailyPlan dailyPlan;
        try {
            dailyPlan = dailyPlanDAO.queryForId(myDaily.planID);

            if (null == dailyPlan) {

                // Thrown inside the try, so the catch below treats a missing plan like a failed
                // query and finishes the activity.
                throw new RuntimeException("invalid dailyPlan!");
            }

        } catch (Exception e) {

            e.printStackTrace();

            this.finish();
            return;
        } finally {

            // close
            dailyPlanDAO.close();
        }

        ImageView iv_top = (ImageView) this.findView(R.id.iv_top);
        TextView tv_plan_info = (TextView) this.findView(R.id.tv_plan_info);
        TextView tv_plan_time = (TextView) this.findView(R.id.tv_plan_time);
        LinearLayout ll_exercise_result_list = (LinearLayout) this.findView(R.id.ll_exercise_result_list);

        this.findView(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityFeeling.class);
                ActivityDailyReview.this.startActivity(intent);
                ActivityDailyReview.this.finish();
            }
        });

        // get daily exercise
        DatabaseHelper.WorkoutExerciseDAO myDailyExerciseDAO = DatabaseHelper.WorkoutExerciseDAO.getInstance();
        List<WorkoutExercise> myDailyExercises;
        try {
            // Sorting by round, then by sequence, keeps each round's exercises adjacent, and the
            // grouping loop below depends on that.
            myDailyExercises = myDailyExerciseDAO.queryBuilder().orderBy("round", true).orderBy("sequence", true).where().eq("workout_id", myDaily.id).query();
        } catch (Exception e) {

            e.printStackTrace();

            this.finish();
            return;
        } finally {

            // close
            myDailyExerciseDAO.close();
        }

        int round = 0;
        int sequence = 0;
        int round_time = 0;
        int totlal_time = 0;
        SimpleDateFormat sdf_HHmmss = new SimpleDateFormat(getString(R.string.tip_time));


        // This first group holds the warm-up and only gets a title and time, because no exercise
        // rows are added to its ll_round_list.
        View round_group = this.getLayoutInflater().inflate(R.layout.item_exercise_round_result_group, null, false);

        TextView tv_exercise_round_title = (TextView) round_group.findViewById(R.id.tv_exercise_round_title);
        TextView tv_exercise_round_time = (TextView) round_group.findViewById(R.id.tv_exercise_round_time);
        ViewGroup ll_round_list;

        tv_exercise_round_title.setText(R.string.tip_warm_up);
        tv_exercise_round_time.setText(FormatUtils.formatDate(sdf_HHmmss, myDaily.warmUpTime));

        ll_exercise_result_list.addView(round_group);


        // 累加整个时间方便下面显示
        totlal_time += myDaily.warmUpTime;
        // The total is the warm-up time plus every exercise time, and round ends as the highest
        // round number. For example, rounds 1, 1, 2, 3 give round = 3.
        for(WorkoutExercise mde : myDailyExercises){
            totlal_time += mde.time;
            round = mde.round > round ? mde.round : round ;
        }

        tv_plan_info.setText(String.format(getString(R.string.tip_plan_info), dailyPlan.weeklyPlan.week, dailyPlan.day));
        tv_plan_time.setText(FormatUtils.formatDate(new SimpleDateFormat(getString(R.string.tip_time)), totlal_time));
        // Starting at -1 makes the first exercise open a new group, even when its round is 0. From
        // here on, sequence holds the round currently being drawn.
        sequence = -1;
        String formatRoundString = getString(R.string.tip_round);

        tv_exercise_round_time = null;
        ll_round_list = null;
        round_time = 0;

        for(WorkoutExercise mde : myDailyExercises){

            // 轮次不同创建新的容器
            if(sequence != mde.round) {

                sequence = mde.round;

                round_group = this.getLayoutInflater().inflate(R.layout.item_exercise_round_result_group, null, false);
                ll_exercise_result_list.addView(round_group);

                tv_exercise_round_title = (TextView) round_group.findViewById(R.id.tv_exercise_round_title);
                tv_exercise_round_time = (TextView) round_group.findViewById(R.id.tv_exercise_round_time);
                ll_round_list = (ViewGroup) round_group.findViewById(R.id.ll_round_list);
                // The format gets the current round and the highest round, for example 2 and 3.
                tv_exercise_round_title.setText(String.format(formatRoundString, sequence,round));

                // Each group's time label restarts from zero.
                round_time = 0;
            }

            round_time += mde.time;
            // The label is rewritten after every exercise, so it ends with the round's sum. For
            // example, times 30 and 45 leave it showing the format of 75.
            tv_exercise_round_time.setText(FormatUtils.formatDate(sdf_HHmmss, round_time));


            View rc = this.getLayoutInflater().inflate(R.layout.item_exercise_round_result_item, null, false);

            ll_round_list.addView(rc);

            TextView tv_exercise_title = (TextView) rc.findViewById(R.id.tv_exercise_title);

            TextView tv_exercise_time = (TextView) rc.findViewById(R.id.tv_exercise_time);

            tv_exercise_title.setText(mde.exercise.action.alias);
            tv_exercise_time.setText(FormatUtils.formatDate(sdf_HHmmss, mde.time));


        }
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, including the finish() after a failed query.
        endTiming(new String[]{"plan.exercise.timing.report"});
        // Receivers registered for this action are told to reload, whether the activity closes
        // through the next button or through an early finish.
        Intent intent = new Intent("com.mivobex.powertrain.reloadFragment");
        sendBroadcast(intent);
        super.onDestroy();
    }
}
