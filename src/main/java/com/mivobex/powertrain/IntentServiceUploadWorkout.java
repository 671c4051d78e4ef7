/*
 * Runs on the IntentService worker thread and finishes syncing the current user's workouts, oldest
 * first, that are not yet marked uploadFinish. Workouts missing a start or end time are skipped. A
 * workout with remoteID 0 is first sent through WorkoutSync.uploadWorkout, unless it is a daily
 * plan, and then continues to uploadWorkout. A workout with a non-zero remoteID goes to
 * uploadWorkout directly. uploadWorkout handles the photo stage, and saveWorkout writes each
 * change to the database.
 */
package com.mivobex.powertrain;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.Logger2;
import com.mivobex.powertrain.util.QiniuUploader;
import com.mivobex.powertrain.util.WorkoutSync;

import java.util.List;

public class IntentServiceUploadWorkout extends IntentService {
    private Logger2 logger = new Logger2(getClass().getSimpleName());

    public IntentServiceUploadWorkout() {
        super("IntentServiceUploadWorkout");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<Workout> workouts;
        DatabaseHelper.WorkoutDAO dao = DatabaseHelper.WorkoutDAO.getInstance();
        try {
            workouts = dao.queryBuilder()
                    .orderBy("createTime", true)
                    .where().eq("user_id", UserProfile.getCurrent().userId)
                    .and().eq("uploadFinish", false).query();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            dao.close();
        }
        if (workouts.size() < 1) {
            return;
        }
        for (final Workout workout : workouts) {
            // Unfinished workouts are left for a later run, because they still match the query.
            if (workout.startTime == null || workout.endTime == null) {
                continue;
            }
            if (workout.remoteID == 0) {
                // Daily-plan workouts that have no remote ID are neither uploaded nor marked
                // finished, so they match the query on every run.
                if (workout.type != Workout.Type.DailyPlan) {
                    WorkoutSync.uploadWorkout(workout, new WorkoutSync.WorkoutCallback() {
                        @Override
                        public void onSuccess() {
                            uploadWorkout(workout);
                        }

                        @Override
                        public void onError(String message) {
                            logger.error("upload workout err: " + message);
                        }
                    });
                }
            } else {
                uploadWorkout(workout);
            }
        }
    }

    private void uploadWorkout(final Workout workout) {
        // A workout without a photo has nothing left to send, so it is marked finished at once.
        if (TextUtils.isEmpty(workout.photoPath)) {
            workout.uploadFinish = true;
            saveWorkout(workout);
        } else if (TextUtils.isEmpty(workout.photoUrl)) {
            // After the photo uploads, its URL is saved and the info is synced, but uploadFinish
            // stays false. The next run reads the workout again and the branch on the URL prefix
            // decides how it ends.
            QiniuUploader.uploadWorkoutShot(workout.photoPath, new QiniuUploader.UploadCallback() {
                @Override
                public void onSuccess(String url) {
                    workout.photoUrl = url;
                    saveWorkout(workout);
                    WorkoutSync.syncWorkoutInfo(workout, new WorkoutSync.WorkoutCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(String message) {
                            logger.warn("update workout err: " + message);
                        }
                    });
                }

                @Override
                public void onError(String message) {
                    logger.error(message);
                }
            });
        } else if (workout.photoUrl.startsWith("http")) {
            workout.uploadFinish = true;
            saveWorkout(workout);
        } else {
            WorkoutSync.syncWorkoutInfo(workout, new WorkoutSync.WorkoutCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(String message) {
                    logger.warn("update workout err: " + message);
                }
            });
        }
    }

    /**
     * Each save opens its own DAO and closes it in finally, so it can run from upload callbacks as
     * well as from the loop.
     */
    private void saveWorkout(Workout workout) {
        DatabaseHelper.WorkoutDAO dao = DatabaseHelper.WorkoutDAO.getInstance();
        try {
            dao.update(workout);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
    }
}
