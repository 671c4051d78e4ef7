/*
 * Runs a daily-plan challenge: prepareWorkout looks up the current user's newest daily plan and
 * refuses it while its unlock time is still ahead. It then reuses or creates the Workout row tied
 * to that plan. The plan is kept in a field so getExercises can hand its exercises to the base
 * challenge flow, so prepareWorkout has to succeed before getExercises is called. When the session
 * ends, endSession arms the relax tip with a deadline 30 minutes out and closes the screen.
 */
package com.mivobex.powertrain;

import android.os.Handler;

import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.DailyPlan;
import com.mivobex.powertrain.model.orm.Exercise;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.ResourceDownloadHelper;

import java.util.Collection;
import java.util.Date;

public class ActivityChallengeDailyPlan extends BaseChallengeActivity {
    private DailyPlan dailyPlan;

    @Override
    protected Workout prepareWorkout() {
        DatabaseHelper.DailyPlanDAO dailyPlanDAO = DatabaseHelper.DailyPlanDAO.getInstance();
        try {
            // Ordering by id descending and taking the first row picks the most recently inserted
            // plan for this user.
            dailyPlan = dailyPlanDAO.queryBuilder().orderBy("id", false).where()
                    .eq("user_id", UserProfile.getCurrent().userId).queryForFirst();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            showError(ex.getMessage());
            return null;
        }
        finally {
            dailyPlanDAO.close();
        }

        // Having no plan at all is thrown as a RuntimeException, while a failed query above shows
        // an error and returns null.
        if (dailyPlan == null) {
            throw new RuntimeException("Daily plan invalid!");
        }

        // Compares epoch milliseconds, so a plan whose unlock time equals the current instant is
        // allowed.
        if (dailyPlan.unlockTime.getTime() > new Date().getTime()) {
            showError("Time error!");
            return null;
        }

        Workout workout;
        DatabaseHelper.WorkoutDAO workoutDAO = DatabaseHelper.WorkoutDAO.getInstance();
        try {
            workout = workoutDAO.queryBuilder().orderBy("id", false).where()
                    .eq("planID", dailyPlan.id).and()
                    .eq("user_id", UserProfile.getCurrent().userId).queryForFirst();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            showError(ex.getMessage());
            return null;
        }
        finally {
            workoutDAO.close();
        }

        // A missing workout means this plan has not been started, so a fresh unfinished,
        // not-uploaded row is stored. An existing unfinished one is resumed as is, and a finished
        // one ends preparation with an error.
        if (workout == null) {
            workout = new Workout();
            workout.createTime = new Date();
            workout.type = Workout.Type.DailyPlan;
            workout.planID = dailyPlan.id;
            workout.userID = UserProfile.getCurrent().userId;
            workout.isFinish = false;
            workout.uploadFinish = false;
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

            // initWorkout runs only for a newly created workout, not for a resumed one.
            initWorkout();
        }
        else if (workout.isFinish) {
            showError("Daily plan is started, and finish, Retry!");
            return null;
        }

        // The download of resources for the selected actions is posted to run 5000 ms later on the
        // current thread's looper, after the workout has already been returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ResourceDownloadHelper.downloadSelectedActionResources(self);
            }
        }, 5000);

        return workout;
    }

    @Override
    protected Collection<Exercise> getExercises() {
        return dailyPlan.exercises;
    }

    @Override
    protected void showStartTip() {
        showTip(0, 0, R.string.tip_lets_warm_up, 0, R.string.tip_start_warm_up);
    }

    @Override
    protected void endSession() {
        AppSettings appSettings = AppSettings.getCurrent();
        appSettings.showRelaxTip = true;
        // The deadline is in epoch seconds: current milliseconds divided by 1000, plus 1800. For
        // example, 1,000,000,000 ms now gives 1,000,000 + 1800 = 1,001,800.
        appSettings.showRelaxTipTimeout = new Date().getTime() / 1000 + 30 * 60;
        appSettings.save();
        finish();
    }


}
