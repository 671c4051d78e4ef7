/*
 * Shows the end-of-workout screen: it loads a stored workout by the "id" extra, shows its energy
 * breakdown and asks the user to rate the effort before moving on. When the workout has no energy
 * total yet, calculateEnergy builds a request from its exercises. fetchEnergy then sends that
 * request remotely, saves the returned values on the workout and redraws the chart, and offers
 * tap-to-retry on failure. The three rating buttons share one listener that stores the rating and
 * update time, marks a linked daily plan finished, then opens ActivityPlanResultReview with the
 * same id. The workout field is loaded once in onCreate and is shared by the click handler and the
 * network callbacks.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivobex.powertrain.actionui.EnergyBarView;
import com.mivobex.powertrain.util.DensityUtil;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.proto.CalculateEnergyRequest;
import com.mivobex.proto.Payload;
import com.mivobex.proto.UserInfo;
import com.mivobex.proto.UserRecord;
import com.mivobex.powertrain.model.orm.DailyPlan;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.model.orm.WorkoutExercise;
import com.mivobex.powertrain.util.DatabaseHelper;

import java.util.Date;

/**
 * 锻炼完成界面
 */
public class ActivityPlanFinish extends BaseActivity {
    /**
     * Loaded in onCreate and not null afterwards, because a missing row throws; the rating handler
     * and the energy callbacks both change and save this same instance.
     */
    private Workout workout;
    private EnergyBarView energyChart;
    /**
     * Shows the energy total; it is hidden while a calculation is in flight and shown again when a
     * response arrives.
     */
    private TextView topTimeView;
    /**
     * Shows progress during an energy request; after a failure it shows an error text and also
     * acts as the retry button.
     */
    private TextView loadingView;

    /**
     * Back does nothing, so the screen can only be left through one of the three rating buttons.
     */
    @Override
    public void onBackPressed() {
        // disable back action
    }

    @Override
    protected void onDestroy() {
        // Uses the same key that onCreate passes to ensurePermissions, and the broadcast is sent
        // before the superclass tears the activity down.
        grantPermissions("plan.exercise.feedback");
        sendBroadcast(new Intent("com.mivobex.powertrain.reloadFragment"));
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ensurePermissions("plan.exercise.feedback");
        setContentView(R.layout.activity_plan_finish);

        // A missing extra falls back to id 0; if no workout has that id the activity throws
        // instead of showing an empty screen.
        int id = getIntent().getIntExtra("id", 0);
        DatabaseHelper.WorkoutDAO workoutDAO = DatabaseHelper.WorkoutDAO.getInstance();
        try {
            workout = workoutDAO.queryForId(id);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("get workout error!");
        } finally {
            // The DAO is closed on every path, including when the query throws.
            workoutDAO.close();
        }
        if (workout == null){
            throw new RuntimeException("invalid workout !");
        }

        topTimeView = (TextView) findViewById(R.id.tv_top_time);
        View easyButton = findViewById(R.id.btn_item_challenge_finish_easy);
        View fineButton = findViewById(R.id.btn_item_challenge_finish_fine);
        View hardButton = findViewById(R.id.btn_item_challenge_finish_hard);
        loadingView = (TextView) findViewById(R.id.tv_loading);
        ViewGroup container = (ViewGroup) findViewById(R.id.ll_challenge_progress2);

        // The chart width is the screen width minus 32 dp on each side. If dpToPx returns 96, a
        // 1080 px wide screen gives 888 px.
        energyChart = new EnergyBarView(container,
                getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(this, 32.0F) * 2);
        // A zero total is treated as not yet calculated, so a workout whose real total is zero is
        // sent for calculation again each time this screen opens.
        if (workout.energyTotal == 0){
            // calculate now
            calculateEnergy();
        } else {
            topTimeView.setText(String.valueOf(workout.energyTotal));
            energyChart.showEnergy(
                    workout.energyUpper, R.string.tip_energy_upper,
                    workout.energyCore, R.string.tip_energy_core,
                    workout.energyLower, R.string.tip_energy_lower,
                    workout.energyOxygen, R.string.tip_energy_aerobic,
                    workout.energyFlexibility, R.string.tip_energy_flex
            );
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int feedback;
                // Any view other than the easy and fine buttons maps to Hard; only these three
                // buttons get this listener, so that means the hard button.
                switch (v.getId()) {
                    case R.id.btn_item_challenge_finish_easy:
                        feedback = Workout.Feedback.Easy;
                        break;
                    case R.id.btn_item_challenge_finish_fine:
                        feedback = Workout.Feedback.Fine;
                        break;
                    default:
                        feedback = Workout.Feedback.Hard;
                        break;
                }
                workout.feedback = feedback;
                // The same timestamp is reused below as the daily plan's finish time so both
                // records agree.
                workout.updateTime = new Date();
                DatabaseHelper.WorkoutDAO workoutDAO = DatabaseHelper.WorkoutDAO.getInstance();
                try {
                    workoutDAO.update(workout);
                } catch (Exception e) {
                    e.printStackTrace();
                    showSnackbarRes(R.string.msg_sys_error);
                    // A failed save keeps the user on this screen so they can tap again; nothing
                    // after this runs.
                    return;
                } finally {
                    workoutDAO.close();
                }

                if (workout.type == Workout.Type.DailyPlan) {
                    DatabaseHelper.DailyPlanDAO dailyPlanDAO = DatabaseHelper.DailyPlanDAO.getInstance();
                    try {
                        DailyPlan dailyPlan = dailyPlanDAO.queryForId(workout.planID);
                        if (dailyPlan != null) {
                            dailyPlan.finishTime = workout.updateTime;
                            dailyPlanDAO.update(dailyPlan);
                        }
                    } catch (Exception e) {
                        // Errors updating the daily plan are only printed; the workout rating is
                        // already saved and navigation continues.
                        e.printStackTrace();
                    } finally {
                        dailyPlanDAO.close();
                    }
                }
                Intent intent = new Intent(self, ActivityPlanResultReview.class);
                intent.putExtra("id", workout.id);
                startActivity(intent);
                // Closing this screen keeps it out of the back stack once the review is open.
                self.finish();
            }
        };
        easyButton.setOnClickListener(onClickListener);
        fineButton.setOnClickListener(onClickListener);
        hardButton.setOnClickListener(onClickListener);
    }

    private void calculateEnergy(){
        CalculateEnergyRequest request = new CalculateEnergyRequest();
        request.warmUpTime = workout.warmUpTime;
        // The array is sized from the exercise list and filled in the list's iteration order, one
        // UserRecord per exercise; an empty list sends zero records with only the warm-up time.
        request.records = new UserRecord[workout.exercises.size()];
        int i = 0;
        for (WorkoutExercise exercise : workout.exercises) {
            UserRecord record = new UserRecord();
            record.exercise = new UserInfo();
            record.exercise.actionId = exercise.exercise.action.id;
            record.exercise.id = exercise.exercise.remoteID;
            record.exercise.unit = exercise.exercise.unit;
            record.exercise.quantity = exercise.exercise.quantity;
            record.exercise.round = exercise.exercise.round;
            record.exercise.sequence = exercise.exercise.sequence;
            record.time = exercise.time;
            request.records[i++] = record;
        }
        // Swap the total for the loading text until fetchEnergy's callback reports back.
        topTimeView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        fetchEnergy(request);
    }

    private void fetchEnergy(final CalculateEnergyRequest request){
        // Clearing the listener stops taps on the error text from starting a second request while
        // this one runs; a failure callback installs it again.
        loadingView.setOnClickListener(null);
        new FitnessClient.FetchEnergyTask(new GrpcClient.Callback<Payload>() {
            @Override
            public void onSuccess(Payload response) {
                // A null response skips saving and charting but still falls through to show the
                // total, which then stays at its previous zero value.
                if (response != null) {
                    workout.energyOxygen = response.energyOxygen;
                    // energyWhole is saved with the others but is not one of the five values the
                    // chart shows.
                    workout.energyWhole = response.energyWhole;
                    workout.energyCore = response.energyCore;
                    workout.energyLower = response.energyLower;
                    workout.energyUpper = response.energyUpper;
                    workout.energyTotal = response.energyTotal;
                    workout.energyFlexibility = response.energyFlexibility;

                    DatabaseHelper.WorkoutDAO workoutDAO = DatabaseHelper.WorkoutDAO.getInstance();
                    try {
                        workoutDAO.update(workout);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showSnackbarRes(R.string.msg_sys_error);
                        // Returning here skips the chart and leaves the loading view visible,
                        // while the workout in memory already holds the new values.
                        return;
                    } finally {
                        workoutDAO.close();
                    }
                    energyChart.showEnergy(
                            workout.energyUpper, R.string.tip_energy_upper,
                            workout.energyCore, R.string.tip_energy_core,
                            workout.energyLower, R.string.tip_energy_lower,
                            workout.energyOxygen, R.string.tip_energy_aerobic,
                            workout.energyFlexibility, R.string.tip_energy_flex
                    );
                }
                // Reached on success or on a null response; switches the loading text back to the
                // total and reveals the power icon.
                topTimeView.setText(String.valueOf(workout.energyTotal));
                topTimeView.setVisibility(View.VISIBLE);
                findViewById(R.id.iv_power_icon).setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String msg) {
                logger.log("calculate energy err:" + msg);
                // Retrying reuses the request built by calculateEnergy, so the exercise records
                // are not rebuilt from the workout.
                loadingView.setText(R.string.msg_load_energy_fail);
                loadingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchEnergy(request);
                    }
                });
            }

            @Override
            public void onStatusError(int status, String msg) {
                // Handled the same way as a plain failure; only the logged text differs, with
                // status and message joined by a question mark.
                logger.log("calculate energy err status:" + status + "?" + msg);
                loadingView.setText(R.string.msg_load_energy_fail);
                loadingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchEnergy(request);
                    }
                });
            }
        }).execute(request);
    }

}
