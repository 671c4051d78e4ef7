/*
 * Builds the training-plan screen: a horizontal pager of preview cards for the newest daily plan,
 * a sticky-header list of that plan's estimate, warm-up and rounds, and a challenge header with
 * progress bars. onCreateView reads the plan and its exercises once, fills both adapters and wires
 * the upward drag that moves from the preview area to the list. onResume reads the plan again to
 * set the locked state, and it calls refreshChallengeInfo to redraw the challenge data. Challenge
 * choice is stored in the database through each challenge's selected flag, which
 * refreshChallengeInfo, switchChallenge and promptChallengeSwitch read and write; currentChallenge
 * and hasTwoChallenges keep the result for click handlers and showGuides. Result cards and the
 * join card appear in the winLayer overlay. Preview videos start at bind for position 0 and
 * otherwise when a page settles fully visible; holders release them when scrolled away or paused.
 */
package com.mivobex.powertrain;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.j256.ormlite.stmt.Where;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.mivobex.powertrain.actionui.ActionVideoButton;
import com.mivobex.powertrain.actionui.ActionVideoPlayer;
import com.mivobex.powertrain.actionui.GuideController;
import com.mivobex.powertrain.ijkplayer.IjkVideoView;
import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.Action;
import com.mivobex.powertrain.model.orm.ActionResource;
import com.mivobex.powertrain.model.orm.Challenge;
import com.mivobex.powertrain.model.orm.ChallengeTarget;
import com.mivobex.powertrain.model.orm.DailyPlan;
import com.mivobex.powertrain.model.orm.DailyPlanPreview;
import com.mivobex.powertrain.model.orm.Exercise;
import com.mivobex.powertrain.model.orm.ExerciseBase;
import com.mivobex.powertrain.model.orm.SinglePlan;
import com.mivobex.powertrain.util.ActionResourceImages;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.DensityUtil;
import com.mivobex.powertrain.util.FlurryEvents;
import com.mivobex.powertrain.util.FormatUtils;
import com.mivobex.powertrain.util.ImageLoader;
import com.mivobex.powertrain.view.MyRecyclerViewPager;
import com.mivobex.powertrain.view.RoundProgressBar;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class PlanFragment extends BaseFragment {
    /**
     * Bound to the looper of the thread that constructs the fragment; it delays the
     * challenge-switch dialog by 800 ms and the release of preview video players by 100 ms.
     */
    private Handler handler = new Handler();

    /**
     * Set in onResume from the daily plan's unlockTime: true while that time is still ahead of
     * now. It decides whether the start button opens the plan and whether the relax tip may be
     * shown.
     */
    private boolean locked = false;
    /**
     * Screen width in pixels: it becomes the height of the pager's parent, which makes that area
     * square, and it is subtracted when sizing startTopLayout.
     */
    private int screenWidth;
    private ActivityMain mainActivity;
    private PtrClassicFrameLayout refreshLayout;
    private View historyView;
    private View relaxTipView;
    private TextView planInfoText;
    private TextView progressText;
    private TextView planNameText;
    private TextView timeText;
    private ExpandableStickyListHeadersListView exerciseList;
    private MyRecyclerViewPager exercisePager;
    private TextView startButton;
    private View dayView;
    private View runView;
    private View energyView;
    private TextView reviewText;
    private View progressTopView;
    private ImageView challengeLogo;
    private ProgressBar challengeProgress;
    private TextView joinButton;
    private View challengeInfoView;
    /**
     * One indicator dot per preview exercise, in pager order. PreviewAdapter and the page-change
     * listener index it by pager position, so it must stay as long as the pager's exercise list.
     */
    private List<TextView> pointViews;
    private View returnView;
    /**
     * Navigator height read at the first move of a drag. The navigator follows the finger only
     * while its offset from the resting Y is below this value.
     */
    private int scrollRange;
    private ImageView reviewIcon;
    /**
     * Suffixes placed after an exercise quantity: repeatText for UNIT_ONCE exercises, secondText
     * for all others, in both the list rows and the preview cards.
     */
    private String repeatText;
    private String secondText;
    /**
     * Holds the single view shown in the overlay; showOverlay clears it before adding a new one,
     * so only the latest card is shown.
     */
    private ViewGroup contentContainer;
    private View winLayer;

    /**
     * Set by refreshChallengeInfo when both a personal and a group challenge remain after its
     * filter. It enables the logo's switch click and the challenge-exchange guide.
     */
    private boolean hasTwoChallenges = false;
    /**
     * Challenge shown in the header. Chosen by refreshChallengeInfo and read by switchChallenge
     * and the group join button at click time. switchChallenge can run only after hasTwoChallenges
     * is set, and by then a personal challenge exists, so this field is already non-null.
     */
    private Challenge currentChallenge;

    /**
     * Offers to move the selection from currChallenge to targetChallenge in a dialog that cannot
     * be cancelled and appears after 800 ms. Nothing happens when either is null, when both have
     * the same id, or when the target already has a finish result. Each button marks one challenge
     * as selected and saves it. Only the switch button then calls refreshChallengeInfo, whose loop
     * adopts the newly selected challenge.
     */
    private void promptChallengeSwitch(final Challenge currChallenge, final Challenge targetChallenge) {
        if (currChallenge == null || targetChallenge == null || currChallenge.id.equals(targetChallenge.id) || targetChallenge.finishType != Challenge.FinishType.NotDetermined) {
            return;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable fires after 800 ms, when the fragment may no longer be attached; in
                // that case no context exists and no dialog is built.
                Context context = PlanFragment.this.getContext();
                if (context == null) {
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(PlanFragment.this.getString(R.string.msg_challenge_going, targetChallenge.name))
                        .setCancelable(false)
                        .setPositiveButton("切换", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Saving the flag is all that is needed: the next
                                // refreshChallengeInfo loop sees this challenge as selected and
                                // makes it currentChallenge.
                                targetChallenge.selected = true;

                                DatabaseHelper.ChallengeDAO challengeDAO = DatabaseHelper.ChallengeDAO.getInstance();
                                try {
                                    challengeDAO.update(targetChallenge);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                refreshChallengeInfo();
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining saves the current challenge as selected, so a later
                                // refreshChallengeInfo, even in a new fragment instance, finds a
                                // selection and does not offer the switch again.
                                currChallenge.selected = true;

                                DatabaseHelper.ChallengeDAO challengeDAO = DatabaseHelper.ChallengeDAO.getInstance();
                                try {
                                    challengeDAO.update(currChallenge);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }, 800);
    }

    /**
     * Returns the detail text of the first Stretch-type single plan. When there is none, or the
     * query throws, it returns an empty string, which onResume treats as no tip. The DAO is closed
     * on every path.
     */
    private String queryRelaxTip() {
        DatabaseHelper.SinglePlanDAO singlePlanDAO = DatabaseHelper.SinglePlanDAO.getInstance();
        try {
            SinglePlan singlePlan = singlePlanDAO.queryBuilder().where().eq("type", SinglePlan.Type.Stretch).queryForFirst();
            if (singlePlan != null) {
                return singlePlan.detail;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            singlePlanDAO.close();
        }
        return "";
    }

    /**
     * Builds the whole screen once. It binds the views and their listeners, sizes the pager area,
     * loads the newest daily plan and its exercises, picks the preview exercises, asks a download
     * service for their missing movies, and fills the pager and the grouped list. A failed plan or
     * exercise query ends the process, and a missing plan throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_exercises, container, false);
        // The cast requires the host to be ActivityMain; the drag handler and the refresh handler
        // call its navigator methods through this field.
        mainActivity = (ActivityMain) getActivity();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        repeatText = getString(R.string.tip_repeat);
        secondText = getString(R.string.tip_second);

        challengeLogo = (ImageView)layout.findViewById(R.id.iv_challenge_logo);
        challengeProgress = (ProgressBar)layout.findViewById(R.id.progressBar_challenge);
        relaxTipView = layout.findViewById(R.id.v_relax_tip);
        // Hidden at start; only onResume shows the tip, and only while the plan is locked and the
        // tip timeout has not passed.
        relaxTipView.setVisibility(View.GONE);
        planInfoText = (TextView)layout.findViewById(R.id.tv_plan_info);
        planNameText = (TextView)layout.findViewById(R.id.tv_plan_name);
        progressText = (TextView)layout.findViewById(R.id.tv_plan_progress);
        timeText = (TextView)layout.findViewById(R.id.tv_plan_time);
        exerciseList = (ExpandableStickyListHeadersListView)layout.findViewById(R.id.list_exercises);
        startButton = (TextView) layout.findViewById(R.id.tv_start_train);
        // Stays hidden until an upward drag of more than 180 px on the preview shows the list. A
        // pull-to-refresh on the list hides it again.
        startButton.setVisibility(View.GONE);
        refreshLayout = (PtrClassicFrameLayout) layout.findViewById(R.id.pull_to_refresh);
        historyView = layout.findViewById(R.id.ll_history);
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ActivityWeb.class);
                intent.putExtra("title", getString(R.string.title_history));
                // The history page address is built from the configured webHost in AppSettings and
                // opened in ActivityWeb with a title extra.
                intent.putExtra("url", "https://" + AppSettings.getCurrent().webHost + "/v1/front/activities/");
                startActivity(intent);
            }
        });
        exercisePager = (MyRecyclerViewPager) layout.findViewById(R.id.rv_exercises);

        LinearLayout pointsLayout = (LinearLayout) layout.findViewById(R.id.ll_exercise_points);

        RelativeLayout startTopLayout = (RelativeLayout) layout.findViewById(R.id.v_exercise_start_top);
        reviewText = (TextView) layout.findViewById(R.id.tv_review_exercises);
        reviewIcon = (ImageView) layout.findViewById(R.id.iv_review_exercises_icon);

        View previewLayout = layout.findViewById(R.id.v_preview_layout);
        progressTopView = layout.findViewById(R.id.ll_progress_top);
        challengeInfoView = layout.findViewById(R.id.ll_challenge_info);
        energyView = layout.findViewById(R.id.ll_progress_energy);
        dayView = layout.findViewById(R.id.ll_progress_day);
        runView = layout.findViewById(R.id.ll_progress_run);
        joinButton = (TextView)layout.findViewById(R.id.tv_challenge_join);
        returnView = layout.findViewById(R.id.rl_return);
        View exerciseInfoLayout = layout.findViewById(R.id.ll_exercise_info_layout);

        winLayer = layout.findViewById(R.id.rl_win);
        contentContainer = (ViewGroup)layout.findViewById(R.id.fl_content);
        winLayer.setVisibility(View.GONE);
        // Returning true consumes every touch while the overlay is visible, so nothing beneath the
        // card reacts. hideOverlay makes the layer GONE again.
        winLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        challengeLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching is offered only when both a personal and a group challenge are active;
                // with a single challenge a tap on the logo does nothing.
                if (hasTwoChallenges) {
                    switchChallenge();
                }
            }
        });

        // Every touch event on the challenge details, moves and releases included, clicks
        // returnView and so brings back the summary header; the event is always consumed.
        challengeInfoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                returnView.performClick();
                return true;
            }
        });

        exerciseInfoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN toggles the header. If the summary is visible, its click opens
                // the details; otherwise returnView's click restores the summary. Other actions
                // return false so they pass on.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (progressTopView.getVisibility() == View.VISIBLE) {
                        progressTopView.performClick();
                    }
                    else {
                        returnView.performClick();
                    }

                    return true;
                }

                return false;
            }
        });

        challengeInfoView.setVisibility(View.GONE);
        energyView.setVisibility(View.GONE);
        dayView.setVisibility(View.GONE);
        runView.setVisibility(View.GONE);

        // Restores the summary header: history, progress and plan info shown, challenge details,
        // plan name and time hidden. The progressTopView click below does the exact opposite.
        returnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                historyView.setVisibility(View.VISIBLE);
                progressTopView.setVisibility(View.VISIBLE);
                challengeInfoView.setVisibility(View.GONE);
                progressText.setVisibility(View.VISIBLE);
                planInfoText.setVisibility(View.VISIBLE);
                planNameText.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
            }
        });

        progressTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The summary and history use INVISIBLE instead of GONE, so they keep their space
                // and the header layout does not shift while the details are shown.
                view.setVisibility(View.INVISIBLE);
                historyView.setVisibility(View.INVISIBLE);
                challengeInfoView.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.GONE);
                planInfoText.setVisibility(View.GONE);
                planNameText.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
            }
        });

        // The pager's parent is made as tall as the screen is wide, which makes the preview area
        // square.
        ViewGroup layoutView = (ViewGroup)exercisePager.getParent();
        ViewGroup.LayoutParams layoutParams = layoutView.getLayoutParams();
        layoutParams.height = screenWidth;
        layoutView.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = startTopLayout.getLayoutParams();
        // startTopLayout gets the height left after the square pager area and 150 dp. Example: on
        // a 1080 x 1920 px screen where dpToPx returns 450 for 150 dp, it gets 1920 - 450 - 1080 =
        // 390 px.
        layoutParams1.height = screenHeight - DensityUtil.dpToPx(getContext(), 150) - screenWidth;
        startTopLayout.setLayoutParams(layoutParams1);

        refreshLayout.setHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_preview, null, false));
        // A pull on the list reloads nothing. It hides the list, restores the navigator height and
        // hides the start button, undoing what the upward drag on the preview did, and then ends
        // the refresh at once.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshLayout.setVisibility(View.GONE);
                mainActivity.restoreNavigatorHeight();
                startButton.setVisibility(View.GONE);
                refreshLayout.refreshComplete();
            }
        });

        // Drag-up gesture on the preview area. startY and startNaviY are taken at the first move
        // and then kept, so every later drag measures from the same resting positions; startRawY
        // is cleared on each release. A value of -1 means not yet captured.
        previewLayout.setOnTouchListener(new View.OnTouchListener() {
            private float startY = -1;
            private float startRawY = -1;
            private float startNaviY = -1;

            @Override
            public boolean onTouch(View v, MotionEvent e) {

                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Captured on the first ACTION_MOVE instead of ACTION_DOWN, which breaks
                        // out without recording anything.
                        if (startY == -1) {
                            startY = v.getY();
                        }

                        if (startRawY == -1) {
                            startRawY = e.getRawY();
                        }

                        float moveY = e.getRawY();
                        // The view follows the finger's raw movement. Example: resting Y 400 and a
                        // finger moving from raw 1200 to 1100 gives newY = 400 + (1100 - 1200) =
                        // 300. A downward drag gives newY above startY and is ignored.
                        float newY = startY + (moveY - startRawY);
                        if (newY > startY) {
                            break;
                        }

                        // The view follows only while it is less than 300 px above its resting Y.
                        // The check uses the position before this move, so one event's distance
                        // can go past the limit.
                        if (Math.abs(v.getY() - startY) < 300) {
                            v.setY(newY);
                        }

                        if (startNaviY == -1) {
                            startNaviY = mainActivity.getNavigatorY();
                            scrollRange = mainActivity.getNavigatorHeight();
                        }

                        // The navigator moves down by the distance the finger moved up, for as
                        // long as its offset from startNaviY is below scrollRange. Example:
                        // startNaviY 1800, finger up 100 px gives navigator Y 1900.
                        float rangeY = Math.abs(mainActivity.getNavigatorY() - startNaviY);
                        if (rangeY < scrollRange) {
                            mainActivity.setNavigatorY(startNaviY + (startRawY - moveY));
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        if (startY != -1) {
                            float diffY = Math.abs(v.getY() - startY);
                            // More than 180 px of upward travel commits to the list. Example: a
                            // view resting at 400 and released at 200 has diffY 200, so the list
                            // is shown; released at 300, it animates back over 200 ms along with
                            // the navigator.
                            if (diffY > 180) {
                                refreshLayout.setVisibility(View.VISIBLE);
                                mainActivity.setNavigatorHeight(0);
                                mainActivity.setNavigatorY(startNaviY);
                                startButton.setVisibility(View.VISIBLE);
                                // Snaps the preview back to its resting Y right away; the list
                                // covering it is now visible.
                                v.setY(startY);

                                FlurryEvents.logEvent("plan.view");

                                // Called after refreshLayout has become visible, so showGuides can
                                // choose the list guide when the preview guide is already used up.
                                showGuides();
                            }
                            else {
                                v.animate().y(startY).setDuration(200).start();
                                mainActivity.animateNavigatorY(startNaviY);
                            }

                            startRawY = -1;
                        }
                        break;
                }

                return true;
            }
        });

        DatabaseHelper.DailyPlanDAO dailyPlanDAO = DatabaseHelper.DailyPlanDAO.getInstance();
        DailyPlan dailyPlan;
        try {
            // Newest daily plan of the current user: ids sorted descending and the first row
            // taken.
            dailyPlan = dailyPlanDAO.queryBuilder().orderBy("id", false).where().eq("user_id", UserProfile.getCurrent().userId).queryForFirst();
        }
        catch (Exception e) {
            e.printStackTrace();
            // System.exit does not return normally; the return null after it only closes the
            // method's paths. The finally block still closes the DAO.
            System.exit(0);
            return null;
        }
        finally {
            dailyPlanDAO.close();
        }

        if (dailyPlan == null) {
            throw new RuntimeException("Daily plan invalid!");
        }

        // The plan summary is formatted from the weekly plan's week number and the plan's day.
        planInfoText.setText(getString(R.string.tip_plan_info, dailyPlan.weeklyPlan.week, dailyPlan.day));

        DatabaseHelper.ExerciseDAO exerciseDAO = DatabaseHelper.ExerciseDAO.getInstance();
        List<Exercise> exercises;
        try {
            // All exercises of the plan, sorted by round and then by sequence. This order sets the
            // row order inside each round group of the list.
            exercises = exerciseDAO.queryBuilder().orderBy("round", true).orderBy("sequence", true).where().eq("dailyPlan_id", dailyPlan.id).query();
        }
        catch (Exception e) {
            e.printStackTrace();
            System.exit(0);
            return null;
        }
        finally {
            exerciseDAO.close();
        }

        // Highest round number. Round groups below are built for 1 through this value, so
        // exercises with round 0 or less appear in no list group.
        int maxRound = 0;
        for (Exercise exercise : exercises) {
            if (exercise.round > maxRound) {
                maxRound = exercise.round;
            }
        }

        List<Exercise> previewExercises = new ArrayList<>();
        pointViews = new ArrayList<>();
        // Each indicator dot is a 10 dp square with 6 dp margins on all sides, and all dots share
        // one LayoutParams object.
        int size = DensityUtil.dpToPx(getContext(), 10);
        int margin = DensityUtil.dpToPx(getContext(), 6);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);

        // Maps an action id to its exercise, leaving out pause actions. When an action occurs more
        // than once, the later exercise in round and sequence order replaces the earlier one, so
        // each id keeps its last exercise.
        Map<Integer, Exercise> exerciseMap = new HashMap<>();
        for (Exercise exercise : exercises) {
            if (exercise.action != null && !exercise.action.isPause) {
                exerciseMap.put(exercise.action.id, exercise);
            }
        }

        // The preview cards follow the order of the plan's previews, not the exercise order. Each
        // non-pause preview whose action is in the map adds that exercise and one dot, so the dot
        // list and the pager list grow together. A preview that repeats an action adds the same
        // exercise again.
        Iterator<DailyPlanPreview> previewIterator = dailyPlan.previews.iterator();

        while (previewIterator.hasNext()) {
            DailyPlanPreview preview = previewIterator.next();
            if (preview.action != null && !preview.action.isPause) {
                Iterator<Integer> idIterator = exerciseMap.keySet().iterator();
                while (idIterator.hasNext()) {
                    if (idIterator.next() == preview.action.id) {
                        previewExercises.add(exerciseMap.get(preview.action.id));

                        TextView pointView = new TextView(getContext());
                        pointView.setBackgroundResource(R.drawable.shape_point_0);
                        pointView.setLayoutParams(params);
                        pointsLayout.addView(pointView);
                        pointViews.add(pointView);
                        break;
                    }
                }
            }
        }

        // 下载预览的动态图
        final List<Integer> resourceIds = new ArrayList<>();
        // Gathers the ids of exercise movies whose data is empty. Exercises with no movie are
        // skipped.
        for (int i=0;i<previewExercises.size();i++) {
            Exercise previewExercise = previewExercises.get(i);
            ActionResource movie = previewExercise.action.getExerciseMovie();
            if (movie != null) {
                if (TextUtils.isEmpty(movie.data)) {
                    resourceIds.add(movie.id);
                }
            }
        }

        int[] ids = new int[resourceIds.size()];
        for (int i=0;i<resourceIds.size();i++) {
            ids[i] = resourceIds.get(i);
        }

        // The download service gets the "first" command and an int array of movie ids. It is
        // started even when the array is empty.
        Intent intent =  new Intent(getContext(), ServiceDownloadAdvanceResource.class);
        intent.putExtra("cmd", "first");
        intent.putExtra("ids", ids);
        getActivity().startService(intent);

        // Horizontal layout; fixed size lets the RecyclerView skip re-measuring itself when the
        // adapter content changes.
        exercisePager.initLinearLayoutManager(LinearLayoutManager.HORIZONTAL);
        exercisePager.setHasFixedSize(true);
        exercisePager.setAdapter(new PreviewAdapter(previewExercises));
        exercisePager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldIndex, int newIndex) {
                // Marks only the new page's dot active and resets the others, including dots that
                // bindHolder marked when binding neighbour pages.
                for (int i=0;i<pointViews.size();i++) {
                    if (i == newIndex) {
                        pointViews.get(i).setBackgroundResource(R.drawable.shape_point_1);
                    }
                    else {
                        pointViews.get(i).setBackgroundResource(R.drawable.shape_point_0);
                    }
                }
            }
        });

        exercisePager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds the last scroll state. It starts at 0, which is SCROLL_STATE_IDLE, so
            // onScrolled does nothing until a drag or settle is reported.
            int state;

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
                // While the pager is moving, both edge pages stop their videos, so a video does
                // not keep playing while its page slides off.
                if (state != RecyclerView.SCROLL_STATE_IDLE) {
                    MyRecyclerViewPager myRecyclerViewPager = (MyRecyclerViewPager) recyclerView;
                    LinearLayoutManager layoutManager = myRecyclerViewPager.getLinearLayoutManager();
                    int first = layoutManager.findFirstVisibleItemPosition();
                    PreviewHolder holder = (PreviewHolder) myRecyclerViewPager.findViewHolderForLayoutPosition(first);
                    if (holder != null && holder.videoController != null) {
                        holder.releaseVideo();
                    }

                    int last = layoutManager.findLastVisibleItemPosition();
                    holder = (PreviewHolder) myRecyclerViewPager.findViewHolderForLayoutPosition(last);
                    if (holder != null && holder.videoController != null) {
                        holder.releaseVideo();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                state = newState;
                // When scrolling stops, a video is created only for the page that is completely
                // visible, and only if it has no video view yet and a movie resource. If no page
                // is completely visible, the position is NO_POSITION, the holder lookup returns
                // null, and nothing starts.
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    final LinearLayoutManager layoutManager = exercisePager.getLinearLayoutManager();
                    int index = layoutManager.findFirstCompletelyVisibleItemPosition();
                    final PreviewHolder holder = (PreviewHolder) exercisePager.findViewHolderForLayoutPosition(index);
                    if (holder != null && holder.videoView == null && holder.movieResource != null) {
                        holder.videoView = ActionVideoPlayer.createVideoView(getContext());
                        holder.videoContainer.addView(holder.videoView);
                        holder.videoController = new ActionVideoPlayer(holder.movieResource, holder.videoView, holder.imageView, null, true, true);
                    }
                }
            }
        });

        // The list is one flat list of GroupItem rows whose type also serves as the sticky header
        // id: 0 for the estimate, 1 for the warm-up rows, and round r gets type r + 1. Example:
        // with maxRound 3 the round groups have types 2, 3 and 4. Types rise in build order, so
        // rows that share a header stay next to each other.
        List<GroupItem> items = new ArrayList<>();
        GroupItem groupItem = new GroupItem();
        groupItem.type = 0;
        // The estimate row has a header title but no exercise; estimateDuration goes through
        // FormatUtils.formatDate with the pattern mm:ss, followed by the estimated energy.
        groupItem.title = String.format(getString(R.string.msg_estimate_energy),
                FormatUtils.formatDate("mm:ss", dailyPlan.estimateDuration), dailyPlan.estimateEnergy);
        groupItem.collapsed = true;
        groupItem.collapsible = false;
        groupItem.exercise = null;
        groupItem.highlighted = true;
        items.add(groupItem);

        DatabaseHelper.SinglePlanDAO singlePlanDAO = DatabaseHelper.SinglePlanDAO.getInstance();
        try {
            // Warm-up rows come from the first Warmup-type single plan, one row per exercise, all
            // under the same title. A failed query is only logged, so the list is built without a
            // warm-up.
            SinglePlan singlePlan = singlePlanDAO.queryBuilder().where().eq("type", SinglePlan.Type.Warmup).queryForFirst();
            if (singlePlan != null) {
                Iterable<Exercise> warmExercises = singlePlan.exercises;
                for (Exercise warmExercise : warmExercises) {
                    GroupItem warmItem = new GroupItem();
                    warmItem.type = 1;
                    warmItem.title = getString(R.string.tip_warm_up);
                    warmItem.collapsed = true;
                    warmItem.collapsible = true;
                    warmItem.exercise = warmExercise;
                    items.add(warmItem);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            singlePlanDAO.close();
        }

        // Starts at 1 and is raised before each round, so round i gets header id i + 1 and stays
        // clear of ids 0 and 1.
        int headIndex = 1;
        for (int i=1;i<=maxRound;i++) {
            ++headIndex;
            for (Exercise exercise : exercises) {
                if (exercise.round == i) {
                    groupItem = new GroupItem();
                    groupItem.type = headIndex;
                    // Every row of a round carries the same title, formatted with the round number
                    // and the total number of rounds.
                    groupItem.title = getString(R.string.tip_round, i, maxRound);
                    groupItem.exercise = exercise;
                    items.add(groupItem);
                }
            }
        }

        exerciseList.setDivider(null);
        exerciseList.setDividerHeight(0);
        ExerciseListAdapter exerciseListAdapter = new ExerciseListAdapter(items);
        exerciseList.setAdapter(exerciseListAdapter);
        exerciseList.setOnHeaderClickListener(exerciseListAdapter);
        // Header ids 0 and 1, the estimate and the warm-up, start collapsed, which matches the
        // collapsed flags set on their rows. Round groups start expanded.
        exerciseList.collapse(0);
        exerciseList.collapse(1);

        return layout;
    }

    /**
     * Returns the current user's challenges sorted by ascending startTime, or null when the query
     * throws; callers treat null and empty alike. The DAO is closed on every path.
     */
    private List<Challenge> queryChallenges() {
        DatabaseHelper.ChallengeDAO challengeDAO = DatabaseHelper.ChallengeDAO.getInstance();
        try {
            Where<Challenge, String> where = challengeDAO.queryBuilder().orderBy("startTime", true).where();
            where.eq("userID", UserProfile.getCurrent().userId);
            return where.query();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            challengeDAO.close();
        }

        return null;
    }

    /**
     * Moves the selection to the next challenge after currentChallenge in startTime order,
     * wrapping around and skipping Ended and Finished ones. It saves the change and then redraws
     * through refreshChallengeInfo.
     */
    private void switchChallenge() {
        List<Challenge> challenges = queryChallenges();
        if (challenges == null || challenges.size() < 1) {
            return;
        }

        // One DAO serves the clearing loop and the final update; it is closed only in the finally
        // of that update.
        DatabaseHelper.ChallengeDAO challengeDAO = DatabaseHelper.ChallengeDAO.getInstance();
        int index = 0;
        for (int i=0;i<challenges.size();i++) {
            Challenge challenge = challenges.get(i);
            // If the current challenge is not in the list, index stays 0, and the search begins at
            // the second entry.
            if (challenge.id.equals(currentChallenge.id)) {
                index = i;
            }

            // Every flag is cleared and saved first, so only the challenge chosen below stays
            // selected in the database.
            challenge.selected = false;
            try {
                challengeDAO.update(challenge);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        Challenge challenge;
        int tries = 0;
        while (true) {
            // The search starts at the entry after the current one and wraps around, skipping
            // status 4 and 5. Example: with 3 challenges and the current one at index 2, index 3 %
            // 3 = 0 is checked first. If none qualifies, it stops after one full round, back at
            // the starting entry.
            challenge = challenges.get(++index % challenges.size());
            // tries counts only skipped Ended or Finished entries. Once it reaches the list size,
            // the loop stops, and the last entry checked is selected even if it has ended.
            if ((challenge.status != Challenge.Status.Ended && challenge.status != Challenge.Status.Finished) || ++tries >= challenges.size()) {
                break;
            }
        }

        try {
            challenge.selected = true;
            challengeDAO.update(challenge);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            challengeDAO.close();
        }

        refreshChallengeInfo();
    }

    /**
     * 弹出挑战完成信息
     */
    private void showChallengeStatus(final Challenge challenge) {
        // Shows a result card for a challenge with a Fail or Success result. Any other finishType
        // shows nothing. The card waits for progressTopView's next layout pass, then goes into the
        // overlay. Its button saves showFinish, so refreshChallengeInfo no longer reports that
        // result.
        if (challenge == null) {
            return;
        }

        // 等待布局完成再加入view
        progressTopView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once, so each call shows its card at most once. Each call adds its
                // own listener, though, and the overlay keeps only the card added last.
                progressTopView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                Context context = getContext();
                if (context == null) {
                    return;
                }

                View view = LayoutInflater.from(context).inflate(R.layout.layout_challenge_status, null);
                ImageView logoView = (ImageView) view.findViewById(R.id.iv_challenge_logo);
                TextView statusText = (TextView) view.findViewById(R.id.tv_challenge_status);
                TextView nextText = (TextView) view.findViewById(R.id.tv_challenge_next);
                if (challenge.finishType == Challenge.FinishType.Fail) {
                    logoView.setImageResource(R.mipmap.icon_fail);
                    statusText.setText(R.string.msg_challenge_failed);
                    // A failed personal challenge gets a fixed follow-up text; a failed group
                    // challenge's text includes the challenge name.
                    if (challenge.type == Challenge.Type.Personal) {
                        nextText.setText(R.string.msg_challenge_personal_failed_go_on);
                    }
                    else {
                        nextText.setText(getString(R.string.msg_challenge_group_failed_go_on, challenge.name));
                    }
                } else if (challenge.finishType == Challenge.FinishType.Success) {
                    // 挑战成功
                    ImageLoader.load(challenge.logoUrl, logoView, 0);
                    statusText.setText(R.string.msg_challenge_success);
                    nextText.setText(getString(R.string.msg_challenge_success_go_on, challenge.name));
                } else {
                    return;
                }

                View ok = view.findViewById(R.id.btn_sure);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Saving showFinish leaves this challenge out of refreshChallengeInfo's
                        // result search from now on, even after a restart.
                        challenge.showFinish = true;

                        DatabaseHelper.ChallengeDAO challengeDAO = DatabaseHelper.ChallengeDAO.getInstance();
                        try {
                            challengeDAO.update(challenge);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        hideOverlay();
                    }
                });

                showOverlay(view);
            }
        });
    }

    /**
     * Reloads the user's challenges and redraws the header. It returns early when there are none
     * or when the fragment is detached. The loop picks the status card, the last personal and last
     * group challenge, and the selected one. It then fills the name, remaining time, join button,
     * logo, and one bar per target with value above zero.
     */
    private void refreshChallengeInfo() {
        List<Challenge> challenges = queryChallenges();
        if (challenges == null || challenges.size() == 0) {
            return;
        }

        try {
            getResources();
        }
        catch (Exception e) {
            // Fragment 未附加到 context 时 getResources() 会抛出异常
            return;
        }

        // The text colours of the target rows: grey when a target is ahead of elapsed time or
        // level with it, red when it is behind.
        int redColor = getResources().getColor(R.color.red);
        int greyColor = getResources().getColor(R.color.grey5);

        Challenge personalChallenge = null;
        Challenge groupChallenge = null;
        Challenge challengeResult = null;
        for (Challenge challenge : challenges) {
            // A challenge with an unseen result becomes the status card; the last such challenge
            // in startTime order wins. If its status is Ended or Finished it is then skipped, so
            // it can be neither current nor counted. A challenge that still runs stays eligible.
            if (challenge.finishType != Challenge.FinishType.NotDetermined && !challenge.showFinish) {
                challengeResult = challenge;
                if (challenge.status == Challenge.Status.Ended || challenge.status == Challenge.Status.Finished) {
                    continue;
                }
            }

            if (challenge.type == Challenge.Type.Personal) {
                personalChallenge = challenge;
            }
            else {
                groupChallenge = challenge;
            }

            // currentChallenge is not reset before the loop. When no challenge is selected now,
            // the value from an earlier call is kept; when several are selected, the last one
            // wins.
            if (challenge.selected) {
                currentChallenge = challenge;
            }
        }

        if (groupChallenge != null && personalChallenge != null) {
            hasTwoChallenges = true;
        }

        // Falls back to the personal challenge when nothing is selected, and offers the group
        // challenge as a switch. promptChallengeSwitch returns without a dialog if either of them
        // is missing.
        if (currentChallenge == null) {
            currentChallenge = personalChallenge;

            // 不存在现有挑战，则提示切换
            promptChallengeSwitch(personalChallenge, groupChallenge);
        }

        // 弹出挑战完成信息
        showChallengeStatus(challengeResult);

        // Only when there is no personal challenge does the group challenge become current.
        if (currentChallenge == null) {
            currentChallenge = groupChallenge;
        }

        if (currentChallenge != null) {
            planNameText.setText(currentChallenge.name);

            Date startTime = new Date();
            // Seconds left until endTime, shown as whole days and hours. Example: 183600 s gives
            // 183600 / 86400 = 2 days and (183600 % 86400) / 3600 = 3 hours. A negative value
            // shows the expired text.
            long diff = (currentChallenge.endTime.getTime() - startTime.getTime()) / 1000;
            if (diff < 0) {
                timeText.setText(R.string.tip_plan_expire);
            }
            else {
                timeText.setText(getString(R.string.tip_plan_days, diff / (24 * 60 * 60), diff % (24 * 60 * 60) / (60 * 60)));
            }

            // A personal challenge's button shows a join card in the overlay; a group challenge's
            // button opens the challenge page.
            if (currentChallenge.type == Challenge.Type.Personal) {
                joinButton.setText(R.string.tip_join_exercise_team);
                joinButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        View qrView = LayoutInflater.from(view.getContext()).inflate(R.layout.layout_qr_join, null);
                        View ok = qrView.findViewById(R.id.btn_sure);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hideOverlay();
                            }
                        });
                        showOverlay(qrView);
                    }
                });
            }
            else {
                joinButton.setText(R.string.tip_to_challenge_page);
                joinButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(view.getContext(), ActivityWeb.class);
                        // currentChallenge is read when the button is clicked, so after a switch
                        // the button opens the page of the challenge current at that moment.
                        intent.putExtra("url", currentChallenge.url);
                        startActivity(intent);
                    }
                });
            }

            ImageLoader.load(currentChallenge.logoUrl, challengeLogo, 0);

            // 在天数比例和目标比例中显示最少进度
            long startDayIndex = (new Date().getTime() - currentChallenge.startTime.getTime()) / (1000 * 60 * 60 * 24);
            // Time progress is whole elapsed days divided by whole total days, times 100, capped
            // at 100. Example: started 10 days ago in a 30-day challenge gives 10 / 30 x 100 =
            // 33.3 percent.
            long endDayIndex = (currentChallenge.endTime.getTime() - currentChallenge.startTime.getTime()) / (1000 * 60 * 60 * 24);
            double progressPercent = (startDayIndex * 1.0 / endDayIndex * 1.0) * 100;
            if (progressPercent > 100) {
                progressPercent = 100;
            }

            // Lowest progress among targets with value above zero. The main bar and the summary
            // text show this weakest target, and only the first target with a lower value replaces
            // them.
            Double bestTargetProgress = null;
            for (ChallengeTarget target : currentChallenge.targets) {
                double targetProgressPercent = 0;
                if (target.value > 0) {
                    // Example: currValue 450 of value 1000 gives 45 percent. A value of 0 or less
                    // leaves 0, and that target's row is hidden.
                    targetProgressPercent = target.currValue * 1.0f / target.value * 100;
                }

                // Positive when the target runs ahead of elapsed time. Example: target 45 percent
                // and time 33.3 percent gives +11.7, which shows the grey ahead text.
                double diff0 = targetProgressPercent - progressPercent;

                TextView textView = null;
                ProgressBar progressBar = null;
                switch (target.type) {
                    case ChallengeTarget.Type.Energy:
                        if (target.value > 0) {
                            energyView.setVisibility(View.VISIBLE);
                            if (bestTargetProgress == null || targetProgressPercent < bestTargetProgress) {
                                bestTargetProgress = targetProgressPercent;

                                progressText.setText(getString(R.string.tip_plan_energy_done, targetProgressPercent));
                                updateProgress(challengeProgress, progressPercent, targetProgressPercent);
                            }

                            TextView currValueText = (TextView) energyView.findViewById(R.id.tv_energy_curr);
                            TextView targetValueText = (TextView) energyView.findViewById(R.id.tv_energy_target);
                            textView = (TextView) energyView.findViewById(R.id.tv_progress_info_energy);
                            progressBar = (ProgressBar) energyView.findViewById(R.id.progressBar_energy);

                            currValueText.setText(String.valueOf(target.currValue));
                            targetValueText.setText(String.valueOf(target.value));
                        }
                        else {
                            energyView.setVisibility(View.GONE);
                        }
                        break;
                    case ChallengeTarget.Type.Days:
                        if (target.value > 0) {
                            dayView.setVisibility(View.VISIBLE);
                            if (bestTargetProgress == null || targetProgressPercent < bestTargetProgress) {
                                bestTargetProgress = targetProgressPercent;

                                progressText.setText(getString(R.string.tip_plan_days_done, targetProgressPercent));
                                updateProgress(challengeProgress, progressPercent, targetProgressPercent);
                            }

                            TextView currValueText = (TextView) dayView.findViewById(R.id.tv_day_curr);
                            TextView targetValueText = (TextView) dayView.findViewById(R.id.tv_day_target);
                            textView = (TextView) dayView.findViewById(R.id.tv_progress_info_day);
                            progressBar = (ProgressBar) dayView.findViewById(R.id.progressBar_day);

                            currValueText.setText(String.valueOf(target.currValue));
                            targetValueText.setText(String.valueOf(target.value));
                        }
                        else {
                            dayView.setVisibility(View.GONE);
                        }
                        break;
                    case ChallengeTarget.Type.Running:
                        if (target.value > 0) {
                            runView.setVisibility(View.VISIBLE);
                            if (bestTargetProgress == null || targetProgressPercent < bestTargetProgress) {
                                bestTargetProgress = targetProgressPercent;

                                progressText.setText(getString(R.string.tip_plan_run_done, targetProgressPercent));
                                updateProgress(challengeProgress, progressPercent, targetProgressPercent);
                            }

                            TextView currValueText = (TextView) runView.findViewById(R.id.tv_run_curr);
                            TextView targetValueText = (TextView) runView.findViewById(R.id.tv_run_target);
                            textView = (TextView) runView.findViewById(R.id.tv_progress_info_run);
                            progressBar = (ProgressBar) runView.findViewById(R.id.progressBar_run);

                            // Running values are divided by 1000 for display, and the current
                            // value gets one decimal place. Example: currValue 2500 shows 2.5.
                            currValueText.setText(String.format("%.1f", target.currValue / 1000.0f));
                            targetValueText.setText(String.valueOf(target.value / 1000));
                        }
                        else {
                            runView.setVisibility(View.GONE);
                        }
                        break;
                }

                // textView stays null when the target's type matches no case or its value is not
                // above zero; such a target gets no row text and no row bar.
                if (textView != null) {
                    if (diff0 >= 0) {
                        textView.setTextColor(greyColor);
                        textView.setText(getString(R.string.tip_plan_progress_over, targetProgressPercent, Math.abs(diff0)));
                    } else {
                        textView.setTextColor(redColor);
                        textView.setText(getString(R.string.tip_plan_progress_loss, targetProgressPercent, Math.abs(diff0)));
                    }

                    updateProgress(progressBar, progressPercent, targetProgressPercent);
                }
            }
        }
    }

    /**
     * Draws two values on one bar: time progress (startProgress) and target progress (progress).
     * The lower value goes into primary progress, the higher into secondary, and the drawable
     * marks ahead or behind. Above 100 the int-cast target wraps: 130.5 becomes 130 % 100 = 30 as
     * primary, time as secondary, with the overburden drawable.
     */
    private void updateProgress(ProgressBar progressBar, double startProgress, double progress) {
        double diff0 = progress - startProgress;
        if (progress > 100) {
            progressBar.setProgress((int)progress % 100);
            progressBar.setSecondaryProgress((int)startProgress);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_challenge_overburden));
        }
        else if (diff0 >= 0) {
            // 目标进度超前于时间进度
            progressBar.setProgress((int) startProgress);
            progressBar.setSecondaryProgress((int) progress);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_challenge_over));
        } else {
            // 目标进度落后于时间进度
            progressBar.setProgress((int) progress);
            progressBar.setSecondaryProgress((int) startProgress);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_challenge_loss));
        }
    }

    /**
     * Shows at most one guide per call, in this order: the preview guide while the pager is
     * visible, then the list guide while the list is visible, then the challenge-exchange guide.
     * Each guide waits for a layout pass, checks again that the fragment is visible to the user,
     * then turns off its AppSettings flag and saves it, so it appears once.
     */
    private void showGuides() {
        if (!getUserVisibleHint()) {
            return;
        }

        if (exercisePager.getVisibility() == View.VISIBLE && AppSettings.getCurrent().userGuideExercisePreviewEnable) {
            historyView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    historyView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    if (getUserVisibleHint()) {
                        GuideController guideController = new GuideController(getActivity(), new GuideController.OnFinishListener() {
                            @Override
                            public void onFinish() {

                            }
                        });

                        try {
                            // Two steps: the history button with a custom shape and padding, then
                            // the start button with a left-right scroll picture.
                            guideController.addSteps(new GuideController.GuideStep(historyView, getString(R.string.guide_history), 0)
                                            .setShape(1)
                                            .setPadding(25, 25, 25, 20),
                                    new GuideController.GuideStep(startButton,
                                            getString(R.string.guide_preview), R.mipmap.pic_left_right_scroll));

                            guideController.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The flag is saved even if building or starting the guide threw, so a
                        // failed guide is not tried again.
                        AppSettings appSettings = AppSettings.getCurrent();
                        appSettings.userGuideExercisePreviewEnable = false;
                        appSettings.save();
                    }
                }
            });
        }
        else if (refreshLayout.getVisibility() == View.VISIBLE && AppSettings.getCurrent().userGuideExercisePlanEnable) {
            refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    refreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    if (getUserVisibleHint()) {
                        GuideController guideController = new GuideController(getActivity(), new GuideController.OnFinishListener() {
                            @Override
                            public void onFinish() {

                            }
                        });

                        // Each list child is treated as a ViewGroup. The inner break stops after
                        // the first visible switch button in a child, so each child that has one
                        // adds one step.
                        for (int i=0;i<exerciseList.getChildCount();i++) {
                            ViewGroup group = (ViewGroup) exerciseList.getChildAt(i);

                            // 显示切换按钮的第一个动作
                            for (int j=0;j<group.getChildCount();j++) {
                                View item = group.getChildAt(j).findViewById(R.id.rv_exercise_item);
                                if (item != null) {
                                    View btn = item.findViewById(R.id.iv_exercise_item_btn);
                                    if (btn != null && btn.getVisibility() == View.VISIBLE) {
                                        guideController.addSteps(new GuideController.GuideStep(btn, getString(R.string.guide_change_exercise), 0)
                                                .setShape(1)
                                                .setPadding(20, 20, 20, 15));
                                        break;
                                    }
                                }
                            }
                        }

                        // The last step always points at the start button with the up-down scroll
                        // picture, even when no switch button was found.
                        guideController.addSteps(new GuideController.GuideStep(startButton,
                                getString(R.string.guide_back_preview), R.mipmap.pic_up_down_scroll));

                        guideController.start();

                        AppSettings appSettings = AppSettings.getCurrent();
                        appSettings.userGuideExercisePlanEnable = false;
                        appSettings.save();
                    }
                }
            });
        }
        else if (hasTwoChallenges && AppSettings.getCurrent().userGuideExchangeChallengeEnable) {
            challengeLogo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    challengeLogo.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    if (getUserVisibleHint()) {
                        GuideController guideController = new GuideController(getActivity(), new GuideController.OnFinishListener() {
                            @Override
                            public void onFinish() {

                            }
                        });

                        try {
                            guideController.addSteps(new GuideController.GuideStep(challengeLogo,
                                    getString(R.string.guide_exchange_challenge), 0)
                                    .setPadding(5, 5, 5, 5));
                            guideController.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        AppSettings appSettings = AppSettings.getCurrent();
                        appSettings.userGuideExchangeChallengeEnable = false;
                        appSettings.save();
                    }
                }
            });
        }
    }

    /**
     * Starts a timed plan.enter event, which onDestroy ends.
     */
    @Override
    public void onStart() {
        super.onStart();
        FlurryEvents.logTimedEvent("plan.enter");
    }

    /**
     * Only the first visible page has its video released. A page that is only partly visible at
     * the other edge keeps its player.
     */
    @Override
    public void onPause() {
        super.onPause();

        LinearLayoutManager layoutManager = exercisePager.getLinearLayoutManager();
        int index = layoutManager.findFirstVisibleItemPosition();
        PreviewHolder holder = (PreviewHolder) exercisePager.findViewHolderForLayoutPosition(index);
        if (holder != null && holder.videoController != null) {
            holder.releaseVideo();
        }
    }

    /**
     * Runs on every return to the screen. It redraws the challenges, may show a guide, reads the
     * newest plan again for the lock state, and decides on the relax tip. Plan query failures act
     * as in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshChallengeInfo();

        showGuides();

        DatabaseHelper.DailyPlanDAO dailyPlanDAO = DatabaseHelper.DailyPlanDAO.getInstance();
        DailyPlan dailyPlan;
        try {
            dailyPlan = dailyPlanDAO.queryBuilder().orderBy("id", false).where().eq("user_id", UserProfile.getCurrent().userId).queryForFirst();
        }
        catch (Exception e) {
            e.printStackTrace();
            System.exit(0);
            return;
        }
        finally {
            dailyPlanDAO.close();
        }

        if (dailyPlan == null) {
            throw new RuntimeException("Daily plan invalid!");
        }

        // Locked while unlockTime is later than now. Example: an unlock time one hour ahead keeps
        // the start button grey.
        if (dailyPlan.unlockTime.getTime() > new Date().getTime()) {
            locked = true;
        }
        else {
            locked = false;
        }

        // In the locked state no click listener is attached here; the button only changes colour
        // and text.
        if (locked) {
            startButton.setBackgroundResource(R.color.grey4);
            startButton.setText(R.string.msg_challenge_lock);
            reviewText.setText(R.string.msg_challenge_lock);
            reviewText.setTextColor(getContext().getResources().getColor(R.color.grey4));
            reviewIcon.setImageResource(R.mipmap.slide_up_black);
        }
        else {
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), ActivityChallengeDailyPlan.class);
                    startActivity(intent);
                }
            });

            startButton.setBackgroundResource(R.color.primary);
            startButton.setText(R.string.tip_start_exercise);
            reviewText.setText(R.string.tip_start_preview);
            reviewText.setTextColor(getContext().getResources().getColor(R.color.primary));
            reviewIcon.setImageResource(R.mipmap.slide_up);
        }

        AppSettings appSettings = AppSettings.getCurrent();
        // The tip shows only while the flag is on, the plan is locked, and now in epoch seconds is
        // before showRelaxTipTimeout. When the plan is unlocked or the timeout has passed, the
        // flag is cleared and saved, so the tip stays off until something sets the flag again.
        if (appSettings.showRelaxTip) {
            if (locked) {
                if (new Date().getTime() / 1000 < appSettings.showRelaxTipTimeout) {
                    String tip = queryRelaxTip();
                    // With an empty tip the view keeps its current visibility; it starts GONE in
                    // onCreateView.
                    if (!TextUtils.isEmpty(tip)) {
                        TextView tipText = (TextView) relaxTipView.findViewById(R.id.tv_relax_tip_msg);
                        tipText.setText(tip);

                        relaxTipView.setVisibility(View.VISIBLE);
                        View start = relaxTipView.findViewById(R.id.iv_relax_btn);
                        View close = relaxTipView.findViewById(R.id.iv_relax_tip_close);
                        // Starting the stretch session hides the tip but leaves the flag on, so
                        // the tip can return on the next resume. Closing it, below, turns the flag
                        // off for good.
                        start.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getContext(), ActivityChallengeRelax.class);
                                startActivity(intent);
                                relaxTipView.setVisibility(View.GONE);

                                FlurryEvents.logEvent("plan.stretch.start", "position", "Plan");
                            }
                        });
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppSettings appSettings = AppSettings.getCurrent();
                                appSettings.showRelaxTip = false;
                                appSettings.save();
                                relaxTipView.setVisibility(View.GONE);

                                FlurryEvents.logEvent("plan.stretch.dismiss");
                            }
                        });
                    }
                }
                else {
                    appSettings.showRelaxTip = false;
                    appSettings.save();
                    relaxTipView.setVisibility(View.GONE);
                }
            }
            else {
                appSettings.showRelaxTip = false;
                appSettings.save();
                relaxTipView.setVisibility(View.GONE);
            }
        }
        else {
            relaxTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces whatever the overlay held before and shows the touch-consuming layer.
     */
    private void showOverlay(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view);
        winLayer.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the layer; the card stays in contentContainer until the next showOverlay replaces
     * it.
     */
    private void hideOverlay() {
        winLayer.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        FlurryEvents.endTimedEvent("plan.enter");

        super.onDestroy();
    }

    /**
     * Cached in each header view's tag. collapsible is copied from the row in getHeaderView so
     * onHeaderClick can decide without looking up the row.
     */
    class GroupHolder {
        TextView titleText;
        ImageView leadingIcon;
        ImageView foldIcon;
        boolean collapsible;
    }

    /**
     * One list row. Rows with the same type share a sticky header whose id is that type. collapsed
     * is kept per row so recycled header views can redraw the right fold icon.
     */
    private class GroupItem {
        int type;   // 0 - 计划预估; 1 - 热身预览; 1 + x - 第x组预览;
        String title;
        Exercise exercise;
        boolean collapsed = false;
        boolean collapsible = false;
        boolean highlighted = false;
    }

    /**
     * Cached in each row view's tag, so a recycled row skips its findViewById lookups.
     */
    class ExerciseItemHolder {
        ImageView image;
        TextView titleText;
        ImageView switchButton;
        View divider;
        TextView alterText;
    }

    /**
     * Swaps an exercise's action with its alternative. Every row whose exercise has exactly this
     * action and alternative pair is swapped, so the same pair in several rounds changes together.
     * isDowngrade flips each time, and each changed exercise is saved.
     */
    class SwapClickListener implements View.OnClickListener {
        private List<GroupItem> items;
        private BaseAdapter adapter;
        private int actionId;
        private int alternativeId;

        public SwapClickListener(List<GroupItem> items, int actionId, int alternativeId, BaseAdapter adapter) {
            this.items = items;
            this.adapter = adapter;
            this.actionId = actionId;
            this.alternativeId = alternativeId;
        }

        @Override
        public void onClick(View v) {
            DatabaseHelper.ExerciseDAO exerciseDAO = DatabaseHelper.ExerciseDAO.getInstance();
            for (GroupItem item : items) {
                Exercise exercise = item.exercise;
                if (exercise != null && exercise.action != null && exercise.alternative != null) {
                    // After the swap the stored ids no longer match this pair. The adapter refresh
                    // below makes getView attach a new listener with the swapped ids.
                    if (exercise.action.id == actionId && exercise.alternative.id == alternativeId) {
                        Action action = exercise.action;
                        exercise.action = exercise.alternative;
                        exercise.alternative = action;
                        exercise.isDowngrade = !exercise.isDowngrade;

                        try {
                            exerciseDAO.update(exercise);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        finally {
                            exerciseDAO.close();
                        }
                    }
                }
            }

            // Redraws the rows so the titles, switch icons and alternative text show the swapped
            // action.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Feeds both the rows and the sticky headers from one GroupItem list, and handles header
     * clicks to fold and unfold groups. resourceCache keeps the first title-image resource seen
     * for each id and reuses it on later binds.
     */
    class ExerciseListAdapter extends BaseAdapter implements StickyListHeadersListView.OnHeaderClickListener, StickyListHeadersAdapter {
        private List<GroupItem> items;
        private Map<Integer, ActionResource> resourceCache;

        public ExerciseListAdapter(List<GroupItem> items) {
            this.items = items;
            resourceCache = new HashMap<>();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ExerciseItemHolder holder;
            // Recycled row views keep their holder in the tag; a new view is inflated only when
            // none is passed in.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_exercise_edit, viewGroup, false);
                holder = new ExerciseItemHolder();
                holder.switchButton = (ImageView) view.findViewById(R.id.iv_exercise_item_btn);
                holder.image = (ImageView) view.findViewById(R.id.iv_exercise_item_img);
                holder.titleText = (TextView) view.findViewById(R.id.tv_exercise_item_title);
                holder.alterText = (TextView) view.findViewById(R.id.tv_alter_action_title);
                holder.divider = view.findViewById(R.id.line);

                view.setTag(holder);
            }
            else {
                holder = (ExerciseItemHolder) view.getTag();
            }

            GroupItem item = items.get(i);
            Exercise exercise = item.exercise;
            // The estimate row has no exercise, so its view is returned without being filled.
            if (exercise != null) {
                if (exercise.alternative == null) {
                    holder.switchButton.setVisibility(View.GONE);
                    holder.switchButton.setOnClickListener(null);
                    holder.alterText.setText("");
                    holder.alterText.setVisibility(View.GONE);
                }
                else {
                    holder.switchButton.setVisibility(View.VISIBLE);
                    holder.alterText.setVisibility(View.VISIBLE);
                    // isDowngrade picks the icon and the label: when set, the alternative is
                    // offered as the recommended action; otherwise it is offered as the easier
                    // one.
                    if (exercise.isDowngrade) {
                        holder.switchButton.setImageResource(R.mipmap.daily_btn_switch_on);
                        holder.alterText.setText(getString(R.string.tip_action_recommend) + exercise.alternative.alias);
                    } else {
                        holder.switchButton.setImageResource(R.mipmap.daily_btn_switch_off);
                        holder.alterText.setText(getString(R.string.tip_action_more_easy) + exercise.alternative.alias);
                    }
                    holder.switchButton.setOnClickListener(new SwapClickListener(items, exercise.action.id, exercise.alternative.id, this));
                }

                ActionResource resource = exercise.action == null ? null : exercise.action.getTitleImage();
                if (resource != null) {
                    // The first resource object stored for a title-image id is used for every
                    // later row with that id, in place of the object the action returns now.
                    if (resourceCache.containsKey(exercise.action.getTitleImage().id)) {
                        resource = resourceCache.get(exercise.action.getTitleImage().id);
                    }
                    else {
                        resourceCache.put(resource.id, resource);
                    }
                }

                ActionResourceImages.loadImage(resource, holder.image, R.mipmap.learn_placeholder_action);
                // Example: quantity 12 with UNIT_ONCE gives "12" + repeatText + " " + alias. Any
                // other unit uses secondText, and a missing action leaves the name empty.
                holder.titleText.setText(exercise.quantity + (exercise.unit == ExerciseBase.UNIT_ONCE ? repeatText : secondText) + " "+ (exercise.action == null ? "" : exercise.action.alias));

                // A divider is drawn only between two rows of the same group; the last row and the
                // last row of each group get none.
                if (i == getCount() - 1) {
                    holder.divider.setVisibility(View.GONE);
                }
                else {
                    GroupItem nextItem = items.get(i + 1);
                    if (item.type == nextItem.type) {
                        holder.divider.setVisibility(View.VISIBLE);
                    } else {
                        holder.divider.setVisibility(View.GONE);
                    }
                }
            }

            return view;
        }

        @Override
        public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
            GroupHolder holder = (GroupHolder) header.getTag();
            // Headers that cannot collapse, the estimate header, ignore clicks.
            if (holder.collapsible) {
                ExpandableStickyListHeadersListView l0 = (ExpandableStickyListHeadersListView) l;
                boolean collapsed;
                if (l0.isHeaderCollapsed(headerId)) {
                    l0.expand(headerId);
                    holder.foldIcon.setImageResource(R.mipmap.fold);
                    collapsed = false;
                } else {
                    l0.collapse(headerId);
                    holder.foldIcon.setImageResource(R.mipmap.collapse);
                    collapsed = true;
                }

                // The new state is copied to every row of that group, because getHeaderView reads
                // the fold icon from the row at the position it is given.
                for (GroupItem item : items) {
                    if (item.type == headerId) {
                        item.collapsed = collapsed;
                    }
                }
            }
        }

        /**
         * The header is drawn from the data of the row at position i. A highlighted row, the
         * estimate, has a centred title, a leading icon and a grey colour; other headers use black
         * and no icon. removeRule needs API level 17 or later.
         */
        @Override
        public View getHeaderView(int i, View view, ViewGroup viewGroup) {
            GroupHolder holder;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_exercise_group, viewGroup, false);
                holder = new GroupHolder();
                holder.leadingIcon = (ImageView) view.findViewById(R.id.iv_exercise_group_ico0);
                holder.foldIcon = (ImageView) view.findViewById(R.id.iv_exercise_group_ico);
                holder.titleText = (TextView) view.findViewById(R.id.tv_exercise_group_title);
                view.setTag(holder);
            }
            else {
                holder = (GroupHolder) view.getTag();
            }

            GroupItem item = items.get(i);
            holder.titleText.setText(item.title);
            holder.collapsible = item.collapsible;
            if (holder.collapsible) {
                holder.foldIcon.setVisibility(View.VISIBLE);
                if (item.collapsed) {
                    holder.foldIcon.setImageResource(R.mipmap.collapse);
                }
                else {
                    holder.foldIcon.setImageResource(R.mipmap.fold);
                }
            }
            else {
                holder.foldIcon.setVisibility(View.INVISIBLE);
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.titleText.getLayoutParams();
            if (item.highlighted) {
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                holder.leadingIcon.setVisibility(View.VISIBLE);
                holder.titleText.setTextColor(Color.parseColor("#5f646e"));
            }
            else {
                layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                holder.leadingIcon.setVisibility(View.GONE);
                holder.titleText.setTextColor(Color.BLACK);
            }
            holder.titleText.setLayoutParams(layoutParams);

            return view;
        }

        /**
         * The header id is the row type, which works because the list is built with rows of one
         * type kept together.
         */
        @Override
        public long getHeaderId(int i) {
            return items.get(i).type;
        }
    }

    /**
     * Backs the preview pager with the chosen exercises. Each bind reads the exercise and its
     * movie from the database again, draws the card, and starts a video at once only for position
     * 0. Later pages get their video from the pager's scroll-idle listener.
     */
    private class PreviewAdapter extends RecyclerView.Adapter {
        private List<Exercise> exercises;

        public PreviewAdapter(List<Exercise> exercises) {
            this.exercises = exercises;
        }

        public PreviewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exercise_preview, parent, false);
            return new PreviewHolder(view);
        }

        public void bindHolder(final PreviewHolder holder, int position) {
            // Each bind marks its own position's dot as active. The page-change listener later
            // resets every dot except the current page's.
            pointViews.get(position).setBackgroundResource(R.drawable.shape_point_1);

            holder.imageView.setVisibility(View.VISIBLE);

            Exercise exercise = exercises.get(position);
            DatabaseHelper.ExerciseDAO exerciseDAO = DatabaseHelper.ExerciseDAO.getInstance();
            try {
                // Reads the exercise again so a swap saved from the list shows up here, and stores
                // the fresh copy in the list. If the query fails, the old copy is kept.
                exercise = exerciseDAO.queryForId(exercise.id);
                exercises.set(position, exercise);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                exerciseDAO.close();
            }

            ActionResource actionResource = exercise.action.getExerciseImage();
            ActionResourceImages.loadImage(actionResource, holder.imageView, R.color.grey4);
            holder.titleText.setText(exercise.action.alias);
            holder.infoText.setText(String.valueOf(exercise.quantity) + (exercise.unit == ExerciseBase.UNIT_ONCE ? repeatText : secondText));
            // Cleared first so a recycled holder never keeps the previous page's movie. The movie
            // is then read again by id, so data saved after the list was built is seen.
            holder.movieResource = null;

            DatabaseHelper.ActionResourceDAO resourceDAO = DatabaseHelper.ActionResourceDAO.getInstance();
            try {
                ActionResource movie = exercise.action.getExerciseMovie();
                if (movie != null) {
                    ActionResource resource = resourceDAO.queryForId(movie.id);
                    holder.movieResource = resource;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                resourceDAO.close();
            }

            // Stops any player left from the previous position before this holder is reused.
            holder.releaseVideo();
            // Only the first page plays on bind, and only if its movie data is not empty.
            if (position == 0 && holder.movieResource != null && !TextUtils.isEmpty(holder.movieResource.data)) {
                holder.videoView = ActionVideoPlayer.createVideoView(getContext());
                holder.videoContainer.addView(holder.videoView);
                holder.videoController = new ActionVideoPlayer(holder.movieResource, holder.videoView, holder.imageView, null, true);
            }

            // The button object is not kept; it wires the instruction movie to the watch icon and
            // the download progress view.
            new ActionVideoButton(exercise.action.getInstructionMovie(), holder.watchIcon, holder.downloadProgress);

            holder.itemView.setTag(holder);

            // has_exercise_movie is derived from actionResource, which is the exercise image read
            // above.
            FlurryEvents.logEvent("plan.preview",
                    "has_exercise_movie", actionResource == null ? "false" : "true",
                    "preview_index", String.valueOf(position));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((PreviewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return exercises.size();
        }
    }

    /**
     * One preview card. videoView and videoController are set together when a video starts and
     * cleared by releaseVideo. movieResource is set in bindHolder and read by the scroll-idle
     * listener.
     */
    private class PreviewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleText;
        TextView infoText;
        ImageView watchIcon;
        TextView watchText;
        ViewGroup videoContainer;
        IjkVideoView videoView;
        RoundProgressBar downloadProgress;
        ActionVideoPlayer videoController;
        ActionResource movieResource;

        public PreviewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_exercise_item_img);
            watchIcon = (ImageView) itemView.findViewById(R.id.iv_exercise_watch_img);
            videoContainer = (ViewGroup) itemView.findViewById(R.id.rl_video_view_container);
            titleText = (TextView) itemView.findViewById(R.id.tv_exercise_item_title);
            infoText = (TextView) itemView.findViewById(R.id.tv_exercise_item_info);
            watchText = (TextView) itemView.findViewById(R.id.tv_exercise_watch_txt);
            downloadProgress = (RoundProgressBar) itemView.findViewById(R.id.progressbar_download);
        }

        /**
         * Shows the cover image and stops the player at once, then releases it and removes the
         * video views 100 ms later. The field is cleared first, so a second call before the delay
         * has nothing left to stop.
         */
        public void releaseVideo() {
            imageView.setVisibility(View.VISIBLE);
            if (videoController != null) {
                videoController.stop();
                // Kept in a final local, since the field is already null when the delayed task
                // runs.
                final ActionVideoPlayer controller = videoController;
                videoController = null;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        controller.release();
                        if (videoView != null) {
                            videoView = null;

                            // 不再需要显示Surface视图
                            videoContainer.removeAllViews();
                        }
                    }
                }, 100);
            }
        }
    }
}
