/*
 * Runs the after-workout feedback screen for one stored workout, chosen by the "id" extra, where
 * the user picks a location and a feeling, writes a comment and attaches a photo. Every handler
 * reads a fresh row through loadWorkout and writes changes back at once through saveWorkout, so
 * the database row holds the state and the fields location and feeling only mirror the current
 * selection. onCreate first decides whether to upload the workout at once or ask if it was normal,
 * then restores the saved choices and wires the listeners. The next button saves everything and,
 * once the workout has a remote ID, syncs it, refreshes daily plan data and opens the share
 * screen. A picked photo is stored locally first and its uploaded URL is saved later.
 */
package com.mivobex.powertrain;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.DailyPlan;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.DensityUtil;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.ImageLoader;
import com.mivobex.powertrain.util.QiniuUploader;
import com.mivobex.powertrain.util.SyncUtils;
import com.mivobex.powertrain.util.WorkoutSync;
import com.mivobex.proto.DailyPlanResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.a.a.a.b;

public class ActivityPlanFeeling extends BasePhotoActivity {
    /**
     * Read from the "id" intent extra in onCreate, with 0 as the default when the extra is absent;
     * every database lookup and the share screen use this key.
     */
    private int workoutId;
    private View pencilView;
    private ImageView photoView;
    private ImageView photoIconView;
    private EditText feedbackComment;

    /**
     * Current location choice, set from the saved workout in onCreate and changed by the location
     * icons; the next button copies it into the row.
     */
    private int location;
    /**
     * Filled in onCreate with the five location icons so that the shared click listener can reset
     * all of them.
     */
    private List<ImageView> whereViews = new ArrayList<>();

    /**
     * Current feeling choice, kept the same way as location.
     */
    private int feeling;
    private List<ImageView> feelingViews = new ArrayList<>();

    /**
     * Used for every workout upload on this screen. Success needs no action here, and an error
     * message is shown to the user as a snackbar.
     */
    private WorkoutSync.WorkoutCallback uploadCallback = new WorkoutSync.WorkoutCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(String error) {
            showSnackbar(error);
        }
    };

    /**
     * The workout is reloaded here because it may have changed or been deleted since onCreate.
     */
    @Override
    protected void onDestroy() {
        Workout w;
        try {
            w = loadWorkout();
        } catch (RuntimeException e) {
            // the workout may have been deleted on this screen
            w = null;
        }
        // Without a workout only the screen key is passed; otherwise string pairs for location,
        // feeling, comment length and whether a photo path is set are added.
        if (w == null) {
            ensurePermissions("plan.exercise.activity");
        } else {
            ensurePermissions("plan.exercise.activity",
                    "location", String.valueOf(w.location),
                    "feeling", String.valueOf(w.feeling),
                    "comment_length", TextUtils.isEmpty(w.comment) ? "0" : String.valueOf(w.comment.length()),
                    "has_photo", TextUtils.isEmpty(w.photoPath) ? "false" : "true");
        }
        // Sent after that call and before super.onDestroy, as a broadcast with the reloadFragment
        // action.
        Intent intent = new Intent("com.mivobex.powertrain.reloadFragment");
        sendBroadcast(intent);
        super.onDestroy();
    }

    @Override
    protected org.a.a.a.e createPhotoSource() {
        org.a.a.a.e ps = new org.a.a.a.e(this);
        ps.j = false;
        ps.k = false;
        return ps;
    }

    @Override
    protected void onImageReady(Uri uri) {
        // Moves the camera icon from the centre of the photo to its bottom-right corner with a 32
        // dp margin on both sides, the same layout that onCreate applies when a saved photo
        // exists.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) photoIconView.getLayoutParams();
        lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        int margin = DensityUtil.dpToPx(self, 32.0F);
        lp.setMargins(0, 0, margin, margin);
        photoIconView.setLayoutParams(lp);

        // The destination is photosDir plus the current time in milliseconds, so each pick gets a
        // new file name rather than overwriting an earlier photo.
        String dest = StoragePaths.photosDir + "/" + System.currentTimeMillis();
        b.a(uri.getPath(), dest);

        ImageLoader.load(dest, photoView, R.color.grey4);

        // save local
        Workout w = loadWorkout();
        // The local path is saved before the upload and photoUrl is cleared, so if the upload
        // fails, onCreate later finds a file with an empty URL and uploads it again.
        w.photoPath = dest;
        w.photoUrl = "";
        saveWorkout(w);

        uploadPhoto(w.photoPath);
    }

    private void uploadPhoto(String path) {
        // The callback reloads the workout instead of reusing a captured copy, so edits saved
        // while the upload was running are not overwritten when only photoUrl is set. A failure is
        // only logged and leaves photoUrl empty.
        QiniuUploader.uploadWorkoutShot(path, new QiniuUploader.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                // save remote url
                Workout w = loadWorkout();
                w.photoUrl = url;
                saveWorkout(w);
            }

            @Override
            public void onError(String error) {
                logger.error(error);
            }
        });
    }

    /**
     * Errors from the update are printed and swallowed, so callers never learn that a save failed;
     * the DAO is closed in finally on both paths.
     */
    private void saveWorkout(Workout w) {
        DatabaseHelper.WorkoutDAO dao = DatabaseHelper.WorkoutDAO.getInstance();
        try {
            dao.update(w);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
    }

    private void uploadWorkout(Workout w) {
        WorkoutSync.uploadWorkout(w, uploadCallback);
    }

    /**
     * Asks, with no way to cancel, whether the workout was normal. Yes sets isNormalValue, saves
     * and uploads; no uploads the stored workout unchanged.
     */
    private void showAbnormalDialog() {
        new AlertDialog.Builder(self)
                .setMessage("这是一个正常的锻炼吗？")
                .setCancelable(false)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Workout w = loadWorkout();
                        w.isNormalValue = true;
                        saveWorkout(w);
                        uploadWorkout(w);
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        uploadWorkout(loadWorkout());
                    }
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called with the same screen key that onDestroy uses.
        ensurePermissions("plan.exercise.activity");

        setContentView(R.layout.activity_feeling);

        workoutId = getIntent().getIntExtra("id", 0);
        // Throws if the row cannot be read or is missing, so the rest of onCreate always has a
        // non-null workout.
        Workout w = loadWorkout();

        // A workout with no exercises gets an indefinite snackbar whose action deletes the row and
        // closes the screen. The method does not return here, so the rest of the setup still runs
        // until the user takes that action.
        if (w.exercises.size() == 0) {
            showSnackbarResLength(R.string.msg_invalid_workout, -2,
                    new BaseActivity.SnackbarAction(R.string.tip_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DatabaseHelper.WorkoutDAO dao = DatabaseHelper.WorkoutDAO.getInstance();
                            try {
                                dao.delete(loadWorkout());
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                dao.close();
                            }
                            finish();
                        }
                    }));
        }

        // sync
        if (w.remoteID != 0) {
            logger.d("workout has finish upload!");
            finish();
            return;
        }
        // Logged-in users are asked about every challenge and about other workouts longer than
        // five minutes. Example: 6 minutes gives 360000 ms, which is more than 300000, so the
        // dialog appears; exactly 5 minutes uploads directly. Users who are not logged in always
        // upload without the question.
        if (UserProfile.getCurrent().loggedIn) {
            if (w.type == Workout.Type.Challenge) {
                showAbnormalDialog();
            } else {
                long s = w.endTime.getTime() - w.startTime.getTime();
                if (s > 5 * 60 * 1000L) {
                    showAbnormalDialog();
                } else {
                    uploadWorkout(w);
                }
            }
        } else {
            uploadWorkout(w);
        }

        pencilView = findView(R.id.iv_pencil);
        feedbackComment = (EditText) findView(R.id.et_feedback_comment);
        View next = findView(R.id.btn_next);

        photoView = (ImageView) findView(R.id.iv_photo);
        photoIconView = (ImageView) findView(R.id.iv_photo_icon);
        ImageView whereHome = (ImageView) findView(R.id.iv_where_home);
        ImageView whereOutdoor = (ImageView) findView(R.id.iv_where_outdoor);
        ImageView whereCompany = (ImageView) findView(R.id.iv_where_company);
        ImageView whereGym = (ImageView) findView(R.id.iv_where_gym);
        ImageView whereHotel = (ImageView) findView(R.id.iv_where_hotel);

        ImageView feelingGreat = (ImageView) findView(R.id.iv_feeling_great);
        ImageView feelingEnjoy = (ImageView) findView(R.id.iv_feeling_enjoy);
        ImageView feelingSo = (ImageView) findView(R.id.iv_feeling_so);
        ImageView feelingBad = (ImageView) findView(R.id.iv_feeling_bad);
        ImageView feelingInjured = (ImageView) findView(R.id.iv_feeling_injured);

        // Highlights the saved location. Any value outside the five known constants falls back to
        // Home in the loaded copy; that fallback reaches the database only when a later tap or the
        // next button saves.
        switch (w.location) {
            case Workout.Location.Home:
                whereHome.setImageResource(R.mipmap.home_selected);
                break;
            case Workout.Location.Workplace:
                whereCompany.setImageResource(R.mipmap.company_selected);
                break;
            case Workout.Location.Park:
                whereOutdoor.setImageResource(R.mipmap.outdoor_selected);
                break;
            case Workout.Location.Hotel:
                whereHotel.setImageResource(R.mipmap.hotel_selected);
                break;
            case Workout.Location.Gym:
                whereGym.setImageResource(R.mipmap.gym_selected);
                break;
            default:
                whereHome.setImageResource(R.mipmap.home_selected);
                w.location = Workout.Location.Home;
        }
        location = w.location;

        // An unknown feeling becomes NoFeeling and no feeling icon is highlighted.
        switch (w.feeling) {
            case Workout.Feeling.Great:
                feelingGreat.setImageResource(R.mipmap.taibangle_selected);
                break;
            case Workout.Feeling.Enjoy:
                feelingEnjoy.setImageResource(R.mipmap.tinghaode_selected);
                break;
            case Workout.Feeling.Soso:
                feelingSo.setImageResource(R.mipmap.mengbile);
                break;
            case Workout.Feeling.Unhappy:
                feelingBad.setImageResource(R.mipmap.youdianzaogao_selected);
                break;
            case Workout.Feeling.Injured:
                feelingInjured.setImageResource(R.mipmap.canburendu_selected);
                break;
            default:
                w.feeling = Workout.Feeling.NoFeeling;
        }
        feeling = w.feeling;

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPhotoPicker();
            }
        });
        // A saved photo is shown only if its path still names an existing file. In that case a
        // missing URL means the earlier upload never finished, so it is started again.
        if (!TextUtils.isEmpty(w.photoPath)) {
            if (new File(w.photoPath).isFile()) {
                ImageLoader.load(w.photoPath, photoView, R.color.grey4);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) photoIconView.getLayoutParams();
                lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                int margin = DensityUtil.dpToPx(self, 32.0F);
                lp.setMargins(0, 0, margin, margin);
                photoIconView.setLayoutParams(lp);

                if (TextUtils.isEmpty(w.photoUrl)) {
                    uploadPhoto(w.photoPath);
                }
            }
        }

        // The saved comment is restored before the text watcher is attached below, so restoring it
        // does not hide the pencil hint.
        if (!TextUtils.isEmpty(w.comment)) {
            feedbackComment.setText(w.comment);
        }

        // listeners
        if (next != null) {
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The comment, feeling and location are copied onto a freshly loaded row and
                    // saved before the remote ID is checked, so the user's input is kept on either
                    // branch.
                    Workout w = loadWorkout();

                    // update w
                    w.comment = feedbackComment.getText().toString();
                    w.feeling = feeling;
                    w.location = location;
                    saveWorkout(w);

                    // While the server has not yet given a remote ID, the upload is started again
                    // and the user is asked to retry; the screen stays open.
                    if (w.remoteID == 0) { // 等待上传完成
                        uploadWorkout(w);
                        showSnackbarRes(R.string.msg_retry_again);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                v.performLongClick();
                            }
                        }, 1000);
                    } else {
                        // The workout is synced with no callback, so the result is not awaited
                        // before the screen moves on.
                        WorkoutSync.syncWorkoutInfo(w, null);
                        if (w.type == Workout.Type.DailyPlan) {
                            DatabaseHelper.DailyPlanDAO dao = DatabaseHelper.DailyPlanDAO.getInstance();
                            try {
                                // When the daily plan marks the last day of its week, the weekly
                                // finish screen is started; lookup errors are printed and skipped,
                                // and the DAO is always closed.
                                DailyPlan dp = dao.queryForId(w.planID);
                                if (dp != null && dp.lastDayInWeek) {
                                    Intent intent = new Intent(self, ActivityWeeklyFinish.class);
                                    startActivity(intent);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                dao.close();
                            }
                            // Fetches exercise history for the plan ID in the background; a
                            // non-null response replaces the stored challenges and daily plan, and
                            // failures are only logged.
                            new FitnessClient.FetchExerciseHistoryTask(new GrpcClient.Callback<DailyPlanResponse>() {
                                @Override
                                public void onSuccess(DailyPlanResponse res) {
                                    if (res != null) {
                                        SyncUtils.saveChallenges(res.challenges);
                                        SyncUtils.saveDailyPlan(res.dailyPlan);
                                    }
                                }

                                @Override
                                public void onFailure(String error) {
                                    logger.error("get daily plan err:" + error);
                                }

                                @Override
                                public void onStatusError(int status, String message) {
                                    logger.error("get daily plan err status::::" + status + "?" + message);
                                }
                            }).execute(Long.valueOf(w.planID));
                        }
                        // The share screen is started and this activity finishes on every
                        // daily-plan path and for other workout types alike.
                        openShareActivity();
                        finish();
                    }
                }
            });
        }

        // remove hint
        feedbackComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the comment hides the pencil hint for good; nothing on this screen
                // shows it again.
                pencilView.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        feedbackComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Closes the soft keyboard when the comment box loses focus.
                if (!hasFocus) {
                    hideKeyboardFromView(feedbackComment);
                }
            }
        });

        // These lists are filled only after the switches above have set the initial icons; the
        // click listeners below walk them to reset every icon.
        whereViews.add(whereHome);
        whereViews.add(whereOutdoor);
        whereViews.add(whereCompany);
        whereViews.add(whereGym);
        whereViews.add(whereHotel);

        // The order in this list does not matter, because each view is matched by its ID in the
        // listener.
        feelingViews.add(feelingGreat);
        feelingViews.add(feelingSo);
        feelingViews.add(feelingEnjoy);
        feelingViews.add(feelingBad);
        feelingViews.add(feelingInjured);

        // 1:居家 2:公司 3:户外 4:酒店 5:健身房
        View.OnClickListener whereListener = new View.OnClickListener() {
            // Each click repaints every icon: the tapped one gets its selected image and sets
            // location, and the others get their normal image. Example: tapping the hotel icon
            // selects it, resets the other four and stores Workout.Location.Hotel. The default
            // branch covers the gym icon.
            @Override
            public void onClick(View view) {
                hideKeyboardFromView(feedbackComment);
                for (ImageView iv : whereViews) {
                    int selected, normal;
                    int tag;
                    switch (iv.getId()) {
                        case R.id.iv_where_home:
                            selected = R.mipmap.home_selected;
                            normal = R.mipmap.home_normal;
                            tag = Workout.Location.Home;
                            break;
                        case R.id.iv_where_company:
                            selected = R.mipmap.company_selected;
                            normal = R.mipmap.company_normal;
                            tag = Workout.Location.Workplace;
                            break;
                        case R.id.iv_where_outdoor:
                            selected = R.mipmap.outdoor_selected;
                            normal = R.mipmap.outdoor_normal;
                            tag = Workout.Location.Park;
                            break;
                        case R.id.iv_where_hotel:
                            selected = R.mipmap.hotel_selected;
                            normal = R.mipmap.hotel_normal;
                            tag = Workout.Location.Hotel;
                            break;
                        default:
                            selected = R.mipmap.gym_selected;
                            normal = R.mipmap.gym_normal;
                            tag = Workout.Location.Gym;
                    }
                    if (view == iv) {
                        iv.setImageResource(selected);
                        location = tag;
                    } else {
                        iv.setImageResource(normal);
                    }
                }

                // update w
                Workout w = loadWorkout();
                w.location = location;
                saveWorkout(w);

                // 显示反馈
                showToast((String) view.getTag());
            }
        };
        for (View view : whereViews) {
            view.setOnClickListener(whereListener);
        }

        View.OnClickListener feelingListener = new View.OnClickListener() {
            // Works like the location listener, with the default branch covering the injured icon.
            // The choice is saved immediately and its tag is shown as a toast.
            @Override
            public void onClick(View view) {
                hideKeyboardFromView(feedbackComment);
                for (ImageView iv : feelingViews) {
                    int selected, normal;
                    int tag;
                    switch (iv.getId()) {
                        case R.id.iv_feeling_great:
                            selected = R.mipmap.taibangle_selected;
                            normal = R.mipmap.taibangle_normal;
                            tag = Workout.Feeling.Great;
                            break;
                        case R.id.iv_feeling_enjoy:
                            selected = R.mipmap.tinghaode_selected;
                            normal = R.mipmap.tinghaode_normal;
                            tag = Workout.Feeling.Enjoy;
                            break;
                        case R.id.iv_feeling_so:
                            selected = R.mipmap.mengbile;
                            normal = R.mipmap.mengbile_normal;
                            tag = Workout.Feeling.Soso;
                            break;
                        case R.id.iv_feeling_bad:
                            selected = R.mipmap.youdianzaogao_selected;
                            normal = R.mipmap.youdianzaogao_normal;
                            tag = Workout.Feeling.Unhappy;
                            break;
                        default:
                            selected = R.mipmap.canburendu_selected;
                            normal = R.mipmap.canburendu_normal;
                            tag = Workout.Feeling.Injured;
                    }
                    if (view == iv) {
                        iv.setImageResource(selected);
                        feeling = tag;
                    } else {
                        iv.setImageResource(normal);
                    }
                }

                // update w
                Workout w = loadWorkout();
                w.feeling = feeling;
                saveWorkout(w);

                // 显示反馈
                showToast((String) view.getTag());
            }
        };
        for (View view : feelingViews) {
            view.setOnClickListener(feelingListener);
        }
    }

    /**
     * Passes the same workout ID on under the "id" key so that the share screen opens the same
     * workout.
     */
    private void openShareActivity() {
        Intent intent = new Intent(self, ActivityShare.class);
        intent.putExtra("id", workoutId);
        startActivity(intent);
    }

    /**
     * Every call reads the workout from the database again and closes nothing itself. Both a
     * failed query and a missing row become a RuntimeException, so callers either get a non-null
     * workout or have to catch that exception, as onDestroy does.
     */
    private Workout loadWorkout() {
        DatabaseHelper.WorkoutDAO dao = DatabaseHelper.WorkoutDAO.getInstance();
        Workout w;
        try {
            w = dao.queryForId(workoutId);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("get workout error!");
        }
        if (w == null) {
            throw new RuntimeException("invalid workout!");
        }
        return w;
    }
}
