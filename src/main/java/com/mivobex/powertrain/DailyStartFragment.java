/*
 * Decides what the daily-start screen's enter button does, based on the current user's newest
 * daily plan and that plan's newest workout. A database failure, a missing plan or an unfinished
 * workout throws a RuntimeException out of onCreateView. Otherwise the checks run in order: no
 * workout asks the activity to reload its fragment, and a workout without feedback leads to the
 * plan-finish screen. A workout with remoteID below 1 leads to the plan-feeling screen, and any
 * other starts a server fetch whose result is saved locally while the button requests a reload.
 */
package com.mivobex.powertrain;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.stmt.Where;
import com.mivobex.proto.DailyPlanResponse;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.DailyPlan;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.Logger2;
import com.mivobex.powertrain.util.SyncUtils;

public class DailyStartFragment extends com.mivobex.powertrain.BaseFragment {

    /**
     * Separate from the inherited logger but tagged with the same class name; the fetch callbacks
     * use this one.
     */
    Logger2 logger2 = new Logger2(this.getClass().getSimpleName());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_daily_start, container, false);
        View button = view.findViewById(R.id.btn_enter);

        DailyPlan dailyPlan = null;

        DatabaseHelper.DailyPlanDAO dailyPlanDAO = DatabaseHelper.DailyPlanDAO.getInstance();
        try {
            // Ordering by id descending and taking the first row picks this user's plan with the
            // highest id.
            Where<DailyPlan,Long> where = dailyPlanDAO.queryBuilder().orderBy("id", false).where();
            Where<DailyPlan, Long> result = where.eq("user_id", UserProfile.getCurrent().userId);
            dailyPlan = result.queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
            // Query errors are rethrown unchecked, so the fragment fails to create its view rather
            // than showing a partial screen.
            throw new RuntimeException("get daily plan error!");
        } finally {
            dailyPlanDAO.close();
        }

        if (dailyPlan == null)
            throw new RuntimeException("invalid daily plan!");

        DatabaseHelper.WorkoutDAO workoutDAO = DatabaseHelper.WorkoutDAO.getInstance();
        final Workout workout;
        try {
            // Same newest-first pattern, limited to workouts of that plan and user.
            Where<Workout,Integer> where = workoutDAO.queryBuilder().orderBy("id",false).where();
            Where<Workout,Integer> result = where.eq("planID",dailyPlan.id)
                    .and()
                    .eq("user_id",UserProfile.getCurrent().userId);

            workout = result.queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("get workout error!");
        } finally {
            workoutDAO.close();
        }

        // With no workout, the reload broadcast goes out immediately and the button gets no
        // listener.
        if (workout == null) {
            getActivity().sendBroadcast(new Intent("com.mivobex.powertrain.reloadFragment"));
            return view;
        }

        if (!workout.isFinish) {
            throw new RuntimeException("My Daily is not finish!");
        }

        // Both prompt branches return before the fetch below, so nothing is requested from the
        // server until the workout has feedback and a remoteID of at least 1.
        if (workout.feedback == Workout.Feedback.NULL) { // need Plan Finish
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(R.string.msg_need_daily_feedback)
                            .setPositiveButton(R.string.tip_sure, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(getContext(),ActivityPlanFinish.class);
                                    intent.putExtra("id",workout.id);
                                    startActivity(intent);
                                }
                            });
                    builder.create().show();
                }
            });
            return view;
        }

        if (workout.remoteID < 1) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(R.string.msg_need_daily_feedback)
                            .setPositiveButton(R.string.tip_sure, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The dialog can outlive the fragment's attachment; in that
                                    // case the tap is ignored.
                                    if (getContext() == null) {
                                        return;
                                    }
                                    Intent intent = new Intent(getContext(),ActivityPlanFeeling.class);
                                    intent.putExtra("id",workout.id);
                                    startActivity(intent);
                                }
                            });
                    builder.create().show();
                }
            });
            return view;
        }

        // Fetches by the workout's planID in the background. A non-null response has its daily
        // plan and challenge saved locally, and a null one is ignored.
        new FitnessClient.FetchExerciseHistoryTask(new com.mivobex.powertrain.util.GrpcClient.Callback<DailyPlanResponse>() {
            @Override
            public void onSuccess(DailyPlanResponse response) {
                if (response != null) {
                    SyncUtils.saveDailyPlan(response.dailyPlan);
                    SyncUtils.saveChallenge(response.challenge);
                }
            }

            @Override
            public void onFailure(String msg) {
                logger2.error("get daily plan error:::" + msg);
                // Shows a toast only while attached, since showToast builds its toast from
                // getContext.
                if (getActivity() != null) {
                    showToast(msg);
                }
            }

            @Override
            public void onStatusError(int status, String msg) {

                // Status 2 sends the same reload broadcast as the button; any other status is
                // logged and shown with its number and message.
                if (status == 2) {

                    if (getActivity() != null) {
                        getActivity().sendBroadcast(new Intent("com.mivobex.powertrain.reloadFragment"));
                    }
                } else {
                    logger2.error("get daily plan error status::::" + status + "-" + msg);
                    if (getActivity() != null) {
                        showToast(getString(R.string.msg_sys_error) + ":" + status + "-" + msg);
                    }
                }
            }
        }).execute(workout.planID);


        // The button requests a reload whether or not the fetch has finished.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().sendBroadcast(new Intent("com.mivobex.powertrain.reloadFragment"));
            }
        });
        return view;
    }
}
