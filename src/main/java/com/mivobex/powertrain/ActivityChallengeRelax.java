/*
 * Runs the stretch session: it loads the stretch single plan, feeds its exercises to the challenge
 * pager, and counts down the summed duration of the timed exercises once the end listener fires.
 * The stretchTimer field is created only inside that listener and is paused, resumed and stopped
 * by the lifecycle hooks, so each of them checks it for null. On the finish page it shows a
 * completion animation and clears the relax-tip flag. It also records the stretch seconds on the
 * newest finished daily-plan workout, uploads them, and closes the screen after two seconds.
 */
package com.mivobex.powertrain;

import android.os.Handler;
import android.view.View;

import com.felipecsl.gifimageview.library.GifImageView;
import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.Exercise;
import com.mivobex.powertrain.model.orm.ExerciseBase;
import com.mivobex.powertrain.model.orm.SinglePlan;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FormatUtils;
import com.mivobex.powertrain.util.TimerCounter;
import com.mivobex.powertrain.util.FitnessClient.UploadStretchDataTask;
import com.mivobex.powertrain.util.GrpcClient.Callback;
import com.mivobex.powertrain.viewholderbinder.viewholder.ActionViewHolder;
import com.mivobex.powertrain.viewholderbinder.viewholder.BaseCustomViewHolder;
import com.mivobex.powertrain.viewholderbinder.viewholder.FinishViewHolder;
import com.mivobex.proto.PowerResult;
import com.mivobex.proto.StretchUploadRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Date;

public class ActivityChallengeRelax extends ChallengeActivity {
    /**
     * Created only when the end listener fires and null before that; showFinishInfo uses null to
     * tell that the stretch never started.
     */
    private TimerCounter stretchTimer;
    /**
     * Number of exercises in the stretch plan, returned by getProgressColors as its only element.
     */
    private int exerciseCount;
    /**
     * Seconds the countdown starts from, summed in initProgress.
     */
    private int totalDuration = 0;

    @Override
    protected void onChallengePaused() {
        if(stretchTimer != null) {
            stretchTimer.pause();
        }
    }

    @Override
    protected void onChallengeResumed() {
        if(stretchTimer != null) {
            stretchTimer.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before super.onDestroy so it stops updating tv_challenge_timer once the
        // activity is torn down.
        if(stretchTimer != null) {
            stretchTimer.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        // The stretch session runs without a warm-up phase.
        setWarmUpEnabled(false);
    }

    @Override
    protected void onPageChanged(int lastPage, int currentPage, BaseCustomViewHolder holder) {
        // Only pages bound to an ActionViewHolder step the progress view forward; other page kinds
        // leave it unchanged.
        if (holder instanceof ActionViewHolder) {
            progressView.stepForward();
        }
    }

    @Override
    protected void showStartTip() {
        showTip(0, 0, R.string.tip_lets_relax, 0, R.string.msg_please_start_challenge);
    }

    @Override
    protected void initProgress() {
        DatabaseHelper.SinglePlanDAO singlePlanDAO = DatabaseHelper.SinglePlanDAO.getInstance();
        SinglePlan singlePlan;
        try {
            // The first plan of type Stretch is used. A missing one is turned into an exception so
            // it takes the same catch path, which closes the activity.
            singlePlan = singlePlanDAO.queryBuilder().where()
                    .eq("type", SinglePlan.Type.Stretch).queryForFirst();
            if(singlePlan == null) {
                throw new Exception("invalid single plan of stretch");
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            finish();
            return;
        }
        finally {
            singlePlanDAO.close();
        }
        exerciseCount = singlePlan.exercises.size();

        // timed exercises add their duration plus a fixed pause to the countdown
        for(Exercise exercise : singlePlan.exercises) {
            // Each seconds-unit exercise adds 6 on top of its quantity. For example, two exercises
            // of 30 and 20 seconds give 36 + 26 = 62, and exercises in other units add nothing.
            if (exercise.unit == ExerciseBase.UNIT_SECOND) {
                totalDuration += 5 + 1 + exercise.quantity;
            }
        }
        // The countdown starts only when the end listener fires, and scrolling is locked from then
        // on.
        addEndListener(new PositionCallback() {
            @Override
            public void onPositionReached(int previousPosition) {
                setScrollable(false);
                playEffect("start_stretch");
                stretchTimer = new TimerCounter() {
                    @Override
                    public void notifySecond(int seconds) {
                        // Shows the remaining time, totalDuration minus elapsed seconds, and stops
                        // updating once elapsed passes the total, so the label never goes
                        // negative. With a total of 62, second 10 shows 52.
                        if(totalDuration >= seconds) {
                            tv_challenge_timer.setText(FormatUtils.formatDate(timeFormat, totalDuration - seconds));
                        }
                    }

                    @Override
                    public void notifyMillis(int millis) {

                    }
                }.start();
            }
        });
        addExercises(singlePlan.exercises);
    }

    @Override
    protected int[] getProgressColors() {
        return new int[] {exerciseCount};
    }

    @Override
    protected void addFinishBinder() {
        super.addFinishBinder();
        // The finish page gets its own progress step on top of the exercise steps.
        progressView.addSteps(1);
    }

    @Override
    protected void showFinishInfo(FinishViewHolder holder) {
        super.showFinishInfo(holder);
        // A null timer means the stretch never started, so the screen closes without recording
        // anything.
        if (stretchTimer == null) {
            finish();
            return;
        }
        stretchTimer.stop();
        playEffect("finish_stretch");
        if(holder != null) {
            holder.tv2.setText(R.string.tip_relax);
            holder.tv2.setVisibility(View.VISIBLE);
        }
        holder.ico2.setVisibility(View.VISIBLE);
        GifImageView ico = (GifImageView) holder.ico2;
        // The raw GIF resource is read fully into memory in 512-byte chunks because the GIF view
        // is given a byte array.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        int len;
        InputStream is = getResources().openRawResource(R.raw.exercise_complete);
        try {
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            ico.setBytes(os.toByteArray());
            ico.startAnimation();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Clears the relax tip that the daily-plan session armed, now that a stretch has finished.
        AppSettings appSettings = AppSettings.getCurrent();
        appSettings.showRelaxTip = false;
        appSettings.save();

        DatabaseHelper.WorkoutDAO workoutDAO = DatabaseHelper.WorkoutDAO.getInstance();
        try {
            // Targets the most recently created finished daily-plan workout of the current user.
            Workout workout = workoutDAO.queryBuilder().orderBy("createTime", false).where()
                    .eq("isFinish", true).and().eq("type", Workout.Type.DailyPlan).and()
                    .eq("user_id", UserProfile.getCurrent().userId).queryForFirst();
            // A stretch time already recorded is left untouched, so repeating the stretch neither
            // overwrites it nor uploads again.
            if(workout == null || workout.stretchTime != 0) {
                //ignore
            }
            else {
                // Elapsed seconds are read from the timer after it was stopped and saved locally
                // before the upload. The upload refers to the workout by its remote id.
                workout.stretchTime = stretchTimer.getSeconds();
                workout.updateTime = new Date();
                workoutDAO.update(workout);
                StretchUploadRequest stretchUploadRequest = new StretchUploadRequest();
                stretchUploadRequest.workoutID = workout.remoteID;
                stretchUploadRequest.stretchTime = workout.stretchTime;
                // The upload reports back through callbacks: success shows the gained power in a
                // snackbar, and failures and status errors are only logged.
                new UploadStretchDataTask(new Callback<PowerResult>() {
                    @Override
                    public void onSuccess(PowerResult power) {
                        showSnackbar(getString(R.string.msg_get_power) + power.gainedPower);
                    }

                    @Override
                    public void onFailure(String message) {
                        logger.log("upload work out err:" + message);
                    }

                    @Override
                    public void onStatusError(int code, String desc) {
                        logger.log("upload work out stretch err status:" + code + "?" + desc);
                    }
                }).execute(stretchUploadRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            workoutDAO.close();
        }
        // Closing is delayed by 2000 ms so the finish page and its animation stay visible briefly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }
}
