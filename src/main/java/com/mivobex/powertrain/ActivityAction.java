/*
 * Shows one exercise action, loaded from the local database by the "id" intent extra, with a video
 * or image header, a category/level title and a list of target quantities to challenge. Quantities
 * come from repeatOptions when action.unit is 1 and from durationOptions otherwise, and each row
 * shows the best record held in bestRecords for that quantity. onPostResume fetches summary stats
 * from the server to fill the total line and bestRecords. Picking a row starts
 * ActivityChallengeUnitExercise for result with request code 100, and an OK result reloads the
 * action. onStart may show a one-time guide, and onDestroy releases the video view.
 */
package com.mivobex.powertrain;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivobex.proto.ActionRecordResponse;
import com.mivobex.proto.IntArrayMessage;
import com.mivobex.proto.Stats;
import com.mivobex.powertrain.actionui.ActionVideoButton;
import com.mivobex.powertrain.actionui.ActionVideoPlayer;
import com.mivobex.powertrain.actionui.GuideController;
import com.mivobex.powertrain.ijkplayer.IjkVideoView;
import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.orm.Action;
import com.mivobex.powertrain.model.orm.ActionResource;
import com.mivobex.powertrain.util.ActionResourceImages;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.FormatUtils;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.SyncUtils;
import com.mivobex.powertrain.view.MyListView;
import com.mivobex.powertrain.view.RoundProgressBar;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class ActivityAction extends BaseActivity {
    /**
     * Comes from the "id" extra; 0 means it was missing, and the activity finishes at once.
     */
    private int actionId;

    /**
     * Repeat counts, used when action.unit == 1; the list adapter and startChallenge index the
     * same array by row position, so both stay in step.
     */
    private final Integer[] repeatOptions = {10,20,50,100,150,200,300,400,500,1000};
    /**
     * Durations in seconds, used for every unit other than 1.
     */
    private final Integer[] durationOptions = {30,45,60,90,120,180,240,300};
    /**
     * Maps a challenge quantity (stat.minValue) to its best record (stat.maxValue) from the
     * server's mode-1 stats; a quantity with no key shows as 0 in the list.
     */
    private final Map<Integer, Integer> bestRecords = new HashMap<>();

    private Action action;
    private MyListView exerciseList;
    private ArrayAdapter<Integer> repeatAdapter;
    private String timeLabel, repeatLabel, secondLabel;
    private TextView recordText;
    private IjkVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with grantPermissions on the same key in onDestroy, which also runs when the
        // activity finishes early below.
        this.ensurePermissions(new String[]{"learn.action.view"});
        this.setContentView(R.layout.activity_action);
        actionId = getIntent().getIntExtra("id", 0);
        if(actionId==0) {
            self.finish();
            return;
        }

        Toolbar appToolbar = this.findView(R.id.app_bar_toolbar);
        setSupportActionBar(appToolbar);
        appToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                self.finish();
            }
        });

        AppBarLayout actionApp = this.findView(R.id.app_bar);

        final ImageView actionAppImage = this.findView(R.id.app_bar_img);

        ViewGroup videoViewContainer = this.findView(R.id.app_bar_video_container);
        // Built in code and added to the container, then kept in a field so onDestroy can release
        // it.
        videoView = ActionVideoPlayer.createVideoView(this);
        videoViewContainer.addView(videoView);

        final ImageView actionAppTitleImage = this.findView(R.id.app_bar_title_img);
        TextView actionAppTitle = this.findView(R.id.app_bar_title);
        final RoundProgressBar progressBarDownload = this.findView(R.id.progressbar_download);

        exerciseList = this.findView(R.id.lv_unit_exercises);
        recordText = this.findView(R.id.tv_unit_exercise_record);

        timeLabel = getString(R.string.tip_time);
        repeatLabel = getString(R.string.tip_repeat);
        secondLabel = getString(R.string.tip_second);

        // If the row is missing, or the query throws (queryAction swallows SQLException), this is
        // null and the activity finishes.
        action = queryAction(actionId);
        if(action==null){
            finish();
            return;
        }

        getSupportActionBar().setTitle(action.alias);

        String[] actionLevels = getResources().getStringArray(R.array.action_level);

        int actionCategoryResId = 0;
        // Unknown categories fall back to the same "all" label as NoCategory.
        switch (action.category) {
            case Action.Category.NoCategory:
                actionCategoryResId = R.string.tip_action_type_all;
                break;
            case Action.Category.Lower:
                actionCategoryResId = R.string.tip_action_type_lower;
                break;
            case Action.Category.Upper:
                actionCategoryResId = R.string.tip_action_type_upper;
                break;
            case Action.Category.Core:
                actionCategoryResId = R.string.tip_action_type_core;
                break;
            case Action.Category.Whole:
                actionCategoryResId = R.string.tip_action_type_whole;
                break;
            case Action.Category.Oxygen:
                actionCategoryResId = R.string.tip_action_type_aerobic;
                break;
            case Action.Category.Flexibility:
                actionCategoryResId = R.string.tip_action_type_flexibility;
                break;
            default:
                actionCategoryResId = R.string.tip_action_type_all;
        }
        String actionLevel = "";
        // Levels 1 to 3 pick the first three entries of R.array.action_level; any other level
        // leaves an empty string, so the title ends in a bare "/".
        switch (action.level) {
            case 1:
                actionLevel = actionLevels[0];
                break;
            case 2:
                actionLevel = actionLevels[1];
                break;
            case 3:
                actionLevel = actionLevels[2];
                break;
        }
        actionAppTitle.setText(getString(actionCategoryResId) + "/" + actionLevel);

        ActionResource aR = action.getExerciseMovie();
        // Three cases. If there is an exercise movie and the file at aR.data exists, it plays and
        // the instruction-movie button is attached. If the movie exists but is not on disk, a
        // download icon is shown, and tapping it builds the same player and button. If there is no
        // exercise movie, only the instruction button is attached.
        if(aR!=null){
            if (!TextUtils.isEmpty(aR.data) && new File(aR.data).isFile()) {
                requirePermissions(new String[]{"action.movie.play"});
                new ActionVideoPlayer(aR, videoView, actionAppImage, null, true);
                new ActionVideoButton(action.getInstructionMovie(), actionAppTitleImage, progressBarDownload);
            }else{
                actionAppTitleImage.setImageResource(R.mipmap.download);
                actionAppTitleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requirePermissions(new String[]{"action.movie.download"});
                        new ActionVideoPlayer(action.getExerciseMovie(), videoView, actionAppImage, null, true);
                        new ActionVideoButton(action.getInstructionMovie(), actionAppTitleImage, progressBarDownload);
                    }
                });
            }
        }else{
            new ActionVideoButton(action.getInstructionMovie(), actionAppTitleImage, progressBarDownload);
        }
        // The header image loads in every case, with grey4 as its placeholder colour.
        ActionResourceImages.loadImage(action.getExerciseImage(), actionAppImage, R.color.grey4);

        ViewGroup.LayoutParams appLayoutParameters = actionApp.getLayoutParams();
        // Makes the app bar square by setting its height to the screen width in pixels; a
        // 1080-pixel-wide screen gives a 1080-pixel-tall header.
        appLayoutParameters.height = this.getResources().getDisplayMetrics().widthPixels;
        actionApp.setLayoutParams(appLayoutParameters);

        // The total starts at 0 until the fetch in onPostResume replaces it.
        recordText.setText(getString(R.string.tip_unit_exercise_total, 0,
                action.unit == 1?repeatLabel:secondLabel,
                action.alias));

        // The base adapter writes each integer into tv_repeat_count_ico; getView then fills the
        // labelled count and the best-record text.
        repeatAdapter = new ArrayAdapter<Integer>(this, R.layout.item_action_repeat, R.id.tv_repeat_count_ico, action.unit == 1?repeatOptions:durationOptions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView repeatCountText = (TextView)view.findViewById(R.id.tv_repeat_count);
                TextView recordText = (TextView)view.findViewById(R.id.tv_repeat_record);

                int repeat = getItem(position);
                if(action.unit==1)
                    repeatCountText.setText(repeat+repeatLabel);
                else
                    repeatCountText.setText(repeat+secondLabel);
                // Shows the best record for this quantity, or 0 when there is none, formatted by
                // FormatUtils.formatDate with timeLabel.
                recordText.setText(FormatUtils.formatDate(timeLabel, bestRecords.containsKey(repeat)?bestRecords.get(repeat):0L));
                return view;
            }
        };
        exerciseList.setAdapter(repeatAdapter);
        exerciseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // With no daily plan, a non-cancelable dialog forces a choice: the positive button
                // opens ActivityMain and finishes this screen, and the negative button goes on to
                // the challenge.
                if (SyncUtils.getLatestDailyPlan() == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(self);
                    builder.setMessage("建议你先获取锻炼计划并根据计划锻炼。掌握一些基础后，再来挑战单个动作。")
                            .setTitle("获取锻炼计划")
                            .setCancelable(false)
                            .setPositiveButton("获取计划", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(self, ActivityMain.class);
                                    startActivity(intent);
                                    finish();
                                }
                            })
                            .setNegativeButton("继续挑战", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    startChallenge(position);
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }else{
                    startChallenge(position);
                }
            }
        });
    }

    private void startChallenge(int position){
        Intent intent = new Intent(self, ActivityChallengeUnitExercise.class);
        // Indexes the same array as the adapter, so position 2 gives 50 when unit is 1, and
        // position 1 gives 45 otherwise.
        int quantity = (action.unit==1?repeatOptions:durationOptions)[position];
        intent.putExtra("id", action.id);
        intent.putExtra("quantity", quantity);
        intent.putExtra("best", bestRecords.get(quantity));
        // Request code 100 is matched in onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The guide shows only while the setting flag is set. It waits for a layout pass so the
        // list's first row exists as its anchor, and the listener removes itself so it runs once.
        if(AppSettings.getCurrent().userGuideChallengeEnable) {
            exerciseList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    exerciseList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    GuideController gc = new GuideController(self, new GuideController.OnFinishListener() {
                        @Override
                        public void onFinish() {

                        }
                    });
                    try {
                        // Errors from building or starting the guide are printed and skipped, and
                        // the flag below is still cleared and saved.
                        gc.addSteps(new GuideController.GuideStep(exerciseList.getChildAt(0), getString(R.string.guide_single_action), 0));
                        gc.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppSettings current = AppSettings.getCurrent();
                    current.userGuideChallengeEnable = false;
                    current.save();
                }
            });
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Asks for the summary of this single action id with mode 0; this runs on every resume, so
        // coming back from a challenge refreshes the totals.
        IntArrayMessage request = new IntArrayMessage();
        request.values = new int[]{actionId};
        request.mode = 0;
        (new FitnessClient.FetchSummaryTask(new GrpcClient.Callback<ActionRecordResponse>() {
            @Override
            public void onSuccess(ActionRecordResponse response) {
                // Only the first record is used, and an empty response leaves the text and the map
                // unchanged. Only mode-1 stats are stored; existing keys are overwritten and none
                // are removed.
                if(response.records.length!=0) {
                    recordText.setText(getString(R.string.tip_unit_exercise_total, response.records[0].total, action.unit == 1 ? repeatLabel : secondLabel, action.alias));

                    for (Stats stat : response.records[0].stats) {
                        if(stat.mode==1)
                            bestRecords.put(stat.minValue, stat.maxValue);
                    }
                    repeatAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String message) {
                logger.error("get all action record err:" + message);
                showToast(message);
            }

            @Override
            public void onStatusError(int errcode, String errmsg) {
                logger.error("get all action record status err:" + errcode + "-" + errmsg);
                showToast(errcode + "-" + errmsg);
            }
        })).execute(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK && requestCode == 100){
            // Reassigns the field that the adapter's getView reads, then redraws the rows.
            action = queryAction(actionId);
            repeatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null when the row is absent or the query throws; the DAO is closed in finally either
     * way.
     */
    private Action queryAction(int id) {
        Action action = null;
        DatabaseHelper.ActionDAO dao = DatabaseHelper.ActionDAO.getInstance();

        try {
            action = dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
        return action;
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate returned early on a missing id, before the view was created.
        if(videoView!=null)
            videoView.release();
        this.grantPermissions(new String[]{"learn.action.view"});
        super.onDestroy();
    }
}
