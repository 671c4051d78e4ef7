/*
 * Shows the after-workout feedback screen for the current user's newest stored workout, where the
 * user picks a location and a feeling, writes a comment and attaches a photo. When the screen is
 * created, the workout is sent to the server once to get a remote ID and energy figures. Before
 * that, logged-in users are asked whether a workout longer than five minutes was normal. The Next
 * button saves the choices to the local database. It then either retries that submission or, once
 * a remote ID exists, sends the feedback, opens the follow-up screens and refreshes the daily plan
 * before closing. Every database read of the workout goes through getLatestDaily, so each step
 * works on a fresh copy of the same row.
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

import com.mivobex.proto.DailyPlanResponse;
import com.mivobex.proto.CalculateEnergyRequest;
import com.mivobex.proto.Record3;
import com.mivobex.proto.Timestamp;
import com.mivobex.proto.UpdateActivityResponse;
import com.mivobex.proto.UploadWorkoutRequest;
import com.mivobex.proto.UploadWorkoutResponse;
import com.mivobex.proto.UserInfo;
import com.mivobex.proto.UserRecord;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.DailyPlan;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.model.orm.WorkoutExercise;
import com.mivobex.powertrain.util.ActivityApiClient;
import com.mivobex.powertrain.util.GrpcClient.Callback;
import com.mivobex.powertrain.util.SyncUtils;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.DensityUtil;
import com.squareup.picasso.Picasso;

import photo.picker.lib.core.ImageFiles;
import photo.picker.lib.core.PickerOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityFeeling extends BaseActivity2{

    /**
     * The five location icons; the location click handler walks this list to mark the tapped icon
     * selected and reset the others. The list is filled near the end of onCreate.
     */
    private List<ImageView> locationViews = new ArrayList<>();

    /**
     * The five feeling icons, used by the feeling click handler in the same way as the location
     * list.
     */
    private List<ImageView> feelingViews = new ArrayList<>();

    private ImageView photoView;

    /**
     * Pencil hint over the comment box; it is hidden as soon as the comment text changes.
     */
    private View pencilIcon;

    private EditText feedbackComment;

    /**
     * The location and feeling codes currently chosen on screen; they are copied into the workout
     * row only when Next is pressed.
     */
    private int location, feeling;

    /**
     * DAO set up in onCreate and used by getLatestDaily and by the server callbacks; it is closed
     * in onDestroy.
     */
    private DatabaseHelper.WorkoutDAO myDailyDao;

    /**
     * Sent as normalValue when the workout is submitted. It starts true, onCreate sets it false
     * for logged-in users, and the dialog answer sets it again.
     */
    private boolean normalWorkout = true;

    /**
     * Camera icon drawn over the photo; it moves from the centre to the bottom-right corner once a
     * photo is shown.
     */
    private ImageView photoIconView;

    @Override
    protected void onDestroy() {
        // Reports the row as it is stored, so choices the user made on screen but never saved with
        // Next are not counted.
        Workout mMyDaily = getLatestDaily();
        if (mMyDaily == null) {
            trackEvent("plan.exercise.activity");
        } else {
            trackEvent("plan.exercise.activity",
                    "location", String.valueOf(mMyDaily.location),
                    "feeling", String.valueOf(mMyDaily.feeling),
                    "comment_length", TextUtils.isEmpty(mMyDaily.comment) ? "0" : String.valueOf(mMyDaily.comment.length()),
                    "has_photo", TextUtils.isEmpty(mMyDaily.photoPath) ? "false" : "true");
        }
        if (myDailyDao != null) {
            myDailyDao.close();
        }
        // Notifies any receiver registered for this action that it should reload, as the screen
        // goes away.
        sendBroadcast(new Intent("com.mivobex.powertrain.reloadFragment"));
        super.onDestroy();
    }

    @Override
    protected PickerOptions createPickerOptions() {
        PickerOptions session = new PickerOptions(this);
        session.cropEnabled = false;
        session.compressEnabled = false;
        return session;
    }

    @Override
    protected void onPhotoPicked(final Uri uri) {

        // Moves the camera icon from the centre to the bottom-right corner, with a 32 dp margin on
        // the right and bottom; onCreate applies the same layout when it restores a stored photo.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoIconView.getLayoutParams();
        params.removeRule(RelativeLayout.CENTER_IN_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        int paddingEnd = DensityUtil.dpToPx(context, 32);
        params.setMargins(0, 0, paddingEnd, paddingEnd);
        photoIconView.setLayoutParams(params);

        // save the picked image locally
        final String savedPath = AppPaths.photoDir + "/" + System.currentTimeMillis();
        // The copy is named after the current time in milliseconds inside the app photo folder,
        // and the workout keeps the path of this copy.
        ImageFiles.copy(uri.getPath(), savedPath);
        Picasso.with(this).load(new File(savedPath)).b().into(photoView);

        // save the new photo path to db
        Workout myDaily = getLatestDaily();
        // An empty photoUrl marks the photo as not uploaded yet; onCreate restarts the upload
        // service for a stored photo whose URL is empty.
        myDaily.photoPath = savedPath;
        myDaily.photoUrl = "";
        try {
            // A failed update is only logged; the photo is still shown and the upload service is
            // still started.
            myDailyDao.update(myDaily);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // start upload image
        startService(new Intent(context, IntentServiceUploadImage.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tracked here with no parameters; onDestroy sends the same event name again with details
        // taken from the stored row.
        trackEvent("plan.exercise.activity");

        setContentView(R.layout.activity_feeling);

        myDailyDao = DatabaseHelper.WorkoutDAO.getInstance();

        final Workout mMyDaily = getLatestDaily();

        // A daily that already has a remote ID (for example after the activity is recreated) is
        // not submitted again; Next sends its feedback via uploadDaily.
        if (mMyDaily.remoteID == 0) {
            // not uploaded yet
        } else {
            // already submitted
        }

        // For logged-in users the flag starts as false. The dialog appears only when end minus
        // start is more than 300,000 ms, and either answer submits with the chosen flag. Example:
        // a run of 270,000 ms shows no dialog and submits nothing here, so the Next button submits
        // it later with normalWorkout still false.
        if (UserProfile.getCurrent().loggedIn) {
            normalWorkout = false;
            if (mMyDaily.endTime.getTime() - mMyDaily.startTime.getTime() > 5 * 60 * 1000) {
                // more than 5 min
                new AlertDialog.Builder(context)
                        .setMessage("这是一个正常的锻炼吗？")
                        .setCancelable(false)
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                normalWorkout = true;
                                submitWorkout(mMyDaily);
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                normalWorkout = false;
                                submitWorkout(mMyDaily);
                            }
                        })
                        .show();
            }
        } else {
            // Users who are not logged in are submitted straight away, with normalWorkout still
            // true.
            submitWorkout(mMyDaily);
        }

        pencilIcon = findView(R.id.iv_pencil);
        feedbackComment = (EditText)findView(R.id.et_feedback_comment);
        View mBtnNext = findView(R.id.btn_next);

        photoView = (ImageView)findView(R.id.iv_photo);
        photoIconView = (ImageView)findView(R.id.iv_photo_icon);

        ImageView iv_where_home = findImageView(R.id.iv_where_home);
        ImageView iv_where_outdoor = findImageView(R.id.iv_where_outdoor);
        ImageView iv_where_company = findImageView(R.id.iv_where_company);
        ImageView iv_where_gym = findImageView(R.id.iv_where_gym);
        ImageView iv_where_hotel = findImageView(R.id.iv_where_hotel);

        ImageView iv_feeling_great = findImageView(R.id.iv_feeling_great);
        ImageView iv_feeling_so = findImageView(R.id.iv_feeling_so);
        ImageView iv_feeling_enjoy = findImageView(R.id.iv_feeling_enjoy);
        ImageView iv_feeling_bad = findImageView(R.id.iv_feeling_bad);
        ImageView iv_feeling_injured = findImageView(R.id.iv_feeling_injured);


        // Highlights the stored location. An unknown code falls back to Home, both on the field
        // and on the in-memory row; the row is written only when Next saves it.
        switch (mMyDaily.location) {

            case Workout.Location.Home:
                iv_where_home.setImageResource(R.mipmap.home_selected);
                break;

            case Workout.Location.Workplace:
                iv_where_company.setImageResource(R.mipmap.company_selected);
                break;

            case Workout.Location.Park:
                iv_where_outdoor.setImageResource(R.mipmap.outdoor_selected);
                break;

            case Workout.Location.Hotel:
                iv_where_hotel.setImageResource(R.mipmap.hotel_selected);
                break;

            case Workout.Location.Gym:
                iv_where_gym.setImageResource(R.mipmap.gym_selected);
                break;

            default:
                iv_where_home.setImageResource(R.mipmap.home_selected);
                location = mMyDaily.location = Workout.Location.Home;
        }

        // Copies the location, which may just have been defaulted, into the on-screen selection.
        location = mMyDaily.location;

        // Highlights the stored feeling. An unknown code becomes NoFeeling, and no feeling icon is
        // highlighted.
        switch (mMyDaily.feeling) {

            case Workout.Feeling.Great:
                iv_feeling_great.setImageResource(R.mipmap.taibangle_selected);
                break;

            case Workout.Feeling.Enjoy:
                iv_feeling_enjoy.setImageResource(R.mipmap.tinghaode_selected);
                break;

            case Workout.Feeling.Soso:
                iv_feeling_so.setImageResource(R.mipmap.mengbile);
                break;

            case Workout.Feeling.Unhappy:
                iv_feeling_bad.setImageResource(R.mipmap.youdianzaogao_selected);
                break;

            case Workout.Feeling.Injured:
                iv_feeling_injured.setImageResource(R.mipmap.canburendu_selected);
                break;

            default:
                feeling = mMyDaily.feeling = Workout.Feeling.NoFeeling;
        }

        feeling = mMyDaily.feeling;

        // Tapping the photo opens the picker; its result arrives in onPhotoPicked.
        photoView.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             pickPhoto();
                                         }
                                     });
        // The photo is restored only when the stored path still names an existing file; otherwise
        // the placeholder stays and no upload is resumed.
        if (!TextUtils.isEmpty(mMyDaily.photoPath) && new File(mMyDaily.photoPath).isFile()) {
            Picasso.with(context).load(new File(mMyDaily.photoPath)).into(photoView);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoIconView.getLayoutParams();
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            int paddingEnd = DensityUtil.dpToPx(context, 32);
            params.setMargins(0, 0, paddingEnd, paddingEnd);
            photoIconView.setLayoutParams(params);
            // An empty URL means the earlier upload of this photo never finished, so the upload
            // service is started again.
            if (TextUtils.isEmpty(mMyDaily.photoUrl)) { // resume
                startService(new Intent(context, IntentServiceUploadImage.class));
            }
        }

        // The comment is restored before the text watcher below is attached, so restoring it does
        // not hide the pencil.
        if (!TextUtils.isEmpty(mMyDaily.comment)) {
            feedbackComment.setText(mMyDaily.comment);
        }

        // The click handler is attached only when the layout contains the Next button.
        if (mBtnNext != null)
            mBtnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // save current edit text content
                    Workout myDaily = getLatestDaily();
                    // Writes the on-screen choices into a fresh copy of the row before any network
                    // call, so later reads, such as the one in submitWorkout's success callback,
                    // see them.
                    myDaily.comment = feedbackComment.getText().toString();
                    myDaily.feeling = feeling;
                    myDaily.location = location;

                    // Uses its own DAO from getInstance and closes it after the update. If the
                    // update throws, the screen closes without contacting the server.
                    DatabaseHelper.WorkoutDAO dao = DatabaseHelper.WorkoutDAO.getInstance();
                    try {
                        dao.update(myDaily);
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                        return;
                    } finally {
                        dao.close();
                    }

                    // submit daily request to backend
                    if (myDaily.remoteID == 0) {
                        submitWorkout(myDaily);
                        showToast(R.string.msg_retry_again);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.performLongClick();
                            }
                        }, 1000);
                    } else {
                        // With a remote ID, the feedback is sent, the weekly screen may open, the
                        // share screen opens, and the daily plan is refreshed. The activity
                        // finishes in each of the plan callbacks.
                        uploadDaily(myDaily);

                        // show weekly plan achievement if possible
                        DatabaseHelper.DailyPlanDAO planDao = DatabaseHelper.DailyPlanDAO.getInstance();
                        try {
                            DailyPlan p = planDao.queryForId(myDaily.planID);
                            if (p != null && p.lastDayInWeek) {
                                Intent intent = new Intent(context, ActivityWeeklyFinish.class);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            planDao.close();
                        }

                        // Started after the possible weekly screen, on every press that reaches
                        // this branch.
                        startActivity(new Intent(context, ActivityShare.class));

                        // Fetches the plan for this workout's planID. A non-null response replaces
                        // the stored challenges and daily plan. Success, failure and status error
                        // all finish the screen; the last two show a toast first.
                        new ActivityApiClient.GetDailyPlanTask(new Callback<DailyPlanResponse>() {
                            @Override
                            public void onSuccess(DailyPlanResponse dailyPlan) {

                                if (dailyPlan != null) {
                                    SyncUtils.saveChallenges(dailyPlan.challenges);
                                    SyncUtils.saveDailyPlan(dailyPlan.dailyPlan);
                                }

                                finish();
                            }

                            @Override
                            public void onFailure(String errMsg) {
                                showToast(errMsg);
                                finish();
                            }

                            @Override
                            public void onStatusError(int errCode, String errMsg) {
                                showToast(getString(R.string.msg_sys_error) + ":" + errCode + "-" + errMsg);
                                logger.log("get daily plan err status::::" + errCode + "?" + errMsg);
                                finish();
                            }
                        }).execute(myDaily.planID);
                    }

                }
            });

        // Any change to the comment hides the pencil, and the pencil is not shown again when the
        // text is cleared.
        feedbackComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 编辑框要显示了, 隐藏铅笔
                pencilIcon.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 失焦时隐藏键盘
        feedbackComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    hideKeyboard(feedbackComment);
                }
            }
        });

        // The order of these lists does not affect selection, because the handlers match each view
        // by its id.
        locationViews.add(iv_where_home);
        locationViews.add(iv_where_outdoor);
        locationViews.add(iv_where_company);
        locationViews.add(iv_where_gym);
        locationViews.add(iv_where_hotel);

        feelingViews.add(iv_feeling_great);
        feelingViews.add(iv_feeling_so);
        feelingViews.add(iv_feeling_enjoy);
        feelingViews.add(iv_feeling_bad);
        feelingViews.add(iv_feeling_injured);

        // The tapped icon gets its selected image and sets location; every other icon gets its
        // normal image. Any id not listed, which here is the gym icon, uses the gym images and
        // code. Example: tapping hotel sets location to Hotel and resets home, outdoor, company
        // and gym.
        View.OnClickListener mHandler4selectLocation = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard(feedbackComment);

                for (ImageView iv : locationViews) {
                    int where = 0, resId_selected = 0, resId_normal = 0;
                    switch (iv.getId()) {
                        case R.id.iv_where_home:
                            resId_selected = R.mipmap.home_selected;
                            resId_normal = R.mipmap.home_normal;
                            where = Workout.Location.Home;
                            break;
                        case R.id.iv_where_company:
                            resId_selected = R.mipmap.company_selected;
                            resId_normal = R.mipmap.company_normal;
                            where = Workout.Location.Workplace;
                            break;
                        case R.id.iv_where_outdoor:
                            resId_selected = R.mipmap.outdoor_selected;
                            resId_normal = R.mipmap.outdoor_normal;
                            where = Workout.Location.Park;
                            break;
                        case R.id.iv_where_hotel:
                            resId_selected = R.mipmap.hotel_selected;
                            resId_normal = R.mipmap.hotel_normal;
                            where = Workout.Location.Hotel;
                            break;
                        default:
                            resId_selected = R.mipmap.gym_selected;
                            resId_normal = R.mipmap.gym_normal;
                            where = Workout.Location.Gym;
                    }

                    if (v == iv) {
                        iv.setImageResource(resId_selected);
                        location = where;
                    } else {
                        iv.setImageResource(resId_normal);
                    }
                }
                // The tapped view's tag is cast to String and used as the click name, so the tag
                // must be a String or null.
                trackClick((String)v.getTag());
            }
        };
        for (View v : locationViews) {
            v.setOnClickListener(mHandler4selectLocation);
        }

        // Works like the location handler. The local feeling variable hides the field of the same
        // name, so the field is assigned through ActivityFeeling.this. The default branch covers
        // the great icon.
        View.OnClickListener mHandler4selectFeeling = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard(feedbackComment);

                for (ImageView iv : feelingViews) {
                    int feeling = 0, resId_selected = 0, resId_normal = 0;
                    switch (iv.getId()) {
                        case R.id.iv_feeling_enjoy:
                            resId_selected = R.mipmap.tinghaode_selected;
                            resId_normal = R.mipmap.tinghaode_normal;
                            feeling = Workout.Feeling.Enjoy;
                            break;

                        case R.id.iv_feeling_so:
                            resId_selected = R.mipmap.mengbile;
                            resId_normal = R.mipmap.mengbile_normal;
                            feeling = Workout.Feeling.Soso;
                            break;

                        case R.id.iv_feeling_bad:
                            resId_selected = R.mipmap.youdianzaogao_selected;
                            resId_normal = R.mipmap.youdianzaogao_normal;
                            feeling = Workout.Feeling.Unhappy;
                            break;

                        case R.id.iv_feeling_injured:
                            resId_selected = R.mipmap.canburendu_selected;
                            resId_normal = R.mipmap.canburendu_normal;
                            feeling = Workout.Feeling.Injured;
                            break;

                        default:
                            resId_selected = R.mipmap.taibangle_selected;
                            resId_normal = R.mipmap.taibangle_normal;
                            feeling = Workout.Feeling.Great;
                    }

                    if (v == iv) {
                        iv.setImageResource(resId_selected);
                        ActivityFeeling.this.feeling = feeling;
                    } else {
                        iv.setImageResource(resId_normal);
                    }
                }

                trackClick((String)v.getTag());
            }};
        for (View v : feelingViews) {
            v.setOnClickListener(mHandler4selectFeeling);
        }

    }


    /**
     * Sends the feedback for the workout identified by its remote ID, with the ref type fixed at
     * 2. On success it sets uploadFinish on the passed copy and writes that whole copy back;
     * failures only show toasts.
     */
    private void uploadDaily(final Workout myDaily) {

        Record3 dailyUploadRequest = new Record3();
        Timestamp requestHeader = new Timestamp();
        requestHeader.id = myDaily.remoteID;
        requestHeader.type = 2;
        dailyUploadRequest.ref = requestHeader;
        dailyUploadRequest.feeling = myDaily.feeling;
        dailyUploadRequest.location = myDaily.location;
        dailyUploadRequest.comment = myDaily.comment;
        dailyUploadRequest.photoUrl = TextUtils.isEmpty(myDaily.photoUrl) ? "" : myDaily.photoUrl.startsWith("http") ? "" : myDaily.photoUrl;
        // hasPhoto depends only on a local path being stored, whether or not the photo upload has
        // finished.
        dailyUploadRequest.hasPhoto = !TextUtils.isEmpty(myDaily.photoPath);

        new ActivityApiClient.UpdateDailyTask(new Callback<UpdateActivityResponse>() {
            @Override
            public void onSuccess(UpdateActivityResponse dr) {
                myDaily.uploadFinish = true;
                try {
                    myDailyDao.update(myDaily);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                showToast(errMsg);
            }

            @Override
            public void onStatusError(int errCode, String errMsg) {
                showToast(getString(R.string.msg_sys_error) + ":" + errCode + "-" + errMsg);
            }
        }).execute(dailyUploadRequest);
    }

    /**
     * Returns at once when the passed workout already has a remote ID. Otherwise it builds the
     * request from the plan, the feedback, the warm-up time, the end time and the exercise
     * records, and stores the server's answer.
     */
    private void submitWorkout(final Workout mMyDaily) {
        if (mMyDaily.remoteID != 0) {
            return; // already submitted
        }
        // send request to the server
        UploadWorkoutRequest mDailyRequest = new UploadWorkoutRequest();
        mDailyRequest.normalValue = normalWorkout;
        mDailyRequest.type = 0;
        mDailyRequest.planId = mMyDaily.planID;
        mDailyRequest.feedback = mMyDaily.feedback;
        CalculateEnergyRequest workoutRequest = new CalculateEnergyRequest();
        workoutRequest.warmUpTime = mMyDaily.warmUpTime;
        // The array has the same size as the exercise list and is filled in list order, one record
        // per exercise.
        workoutRequest.records = new UserRecord[mMyDaily.exercises.size()];
        mDailyRequest.energyRequest = workoutRequest;
        mDailyRequest.activity = new Record3();
        mDailyRequest.activity.endTime = new com.google.protobuf.nano.Timestamp();
        // Turns milliseconds into whole seconds by integer division; for example, 90,500 ms
        // becomes 90.
        mDailyRequest.activity.endTime.seconds = mMyDaily.endTime.getTime() / 1000;

        int index = 0;
        for (WorkoutExercise e : mMyDaily.exercises) {
            UserRecord exerciseRequest = new UserRecord();
            exerciseRequest.exercise = new UserInfo();
            exerciseRequest.exercise.actionId = e.exercise.action.id;
            exerciseRequest.exercise.id = e.exercise.remoteID;
            exerciseRequest.exercise.unit = e.exercise.unit;
            exerciseRequest.exercise.quantity = e.exercise.quantity;
            exerciseRequest.exercise.round = e.exercise.round;
            exerciseRequest.exercise.sequence = e.exercise.sequence;
            exerciseRequest.time = e.time;

            workoutRequest.records[index++] = exerciseRequest;
        }

        new ActivityApiClient.SubmitDailyTask(new Callback<UploadWorkoutResponse>() {

            @Override
            public void onSuccess(final UploadWorkoutResponse rsp) {

                // Setting the ID on the passed object makes later submitWorkout calls with that
                // same object return early.
                mMyDaily.remoteID = rsp.remoteId;
                // The row is read again so newer local edits are kept.
                Workout latest = getLatestDaily();
                // A null here means the query failed, and the screen is already finishing, so the
                // response is dropped.
                if (latest == null) {
                    return;
                }
                latest.remoteID = rsp.remoteId;
                // Energy values are copied only when the response includes them; otherwise the
                // stored values are kept.
                if (rsp.energy != null) {
                    latest.energyTotal = rsp.energy.energyTotal;
                    latest.energyUpper = rsp.energy.energyUpper;
                    latest.energyLower = rsp.energy.energyLower;
                    latest.energyCore = rsp.energy.energyCore;
                    latest.energyWhole = rsp.energy.energyWhole;
                    latest.energyOxygen = rsp.energy.energyOxygen;
                }
                try {
                    myDailyDao.update(latest);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.msg_sys_error);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                showToast(errMsg);
            }

            @Override
            public void onStatusError(int errCode, String errMsg) {
                showToast(getString(R.string.msg_sys_error) + ":" + errCode + "-" + errMsg);
            }
        }).execute(mDailyRequest);
    }

    private ImageView findImageView(int resId) {
        return (ImageView) findViewById(resId);
    }

    /**
     * Returns the current user's workout row with the highest id. If the query throws, it logs the
     * error, finishes the activity and returns null. If no row exists, it throws a
     * RuntimeException.
     */
    private Workout getLatestDaily() {
        try {
            Workout myDaily = myDailyDao.queryBuilder().orderBy("id", false).where().eq("user_id", UserProfile.getCurrent().userId).queryForFirst();
            if (myDaily != null) {
                return myDaily;
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return null;
        }
        throw new RuntimeException("invalid myDaily!");
    }
}
