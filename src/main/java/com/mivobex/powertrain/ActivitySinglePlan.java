/*
 * Shows one standalone training plan (name, description, icon, estimated duration and an exercise
 * list grouped by round) and starts the challenge screen for it. onCreate reads the plan whose id
 * came in the intent. When exactly three Independent plans share its name, it wires an inline and
 * a floating Easy/Modest/Hard selector to loadPlan. loadPlan stores planId, marks the chosen level
 * as last selected, rebuilds the shared items list and refreshes the adapter.
 * resumeOrStartChallenge later passes planId to the challenge screen, and scroll events toggle
 * which copy of the selector is visible.
 */
package com.mivobex.powertrain;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.Exercise;
import com.mivobex.powertrain.model.orm.ExerciseBase;
import com.mivobex.powertrain.model.orm.SinglePlan;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.util.ActionResourceImages;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.DensityUtil;
import com.mivobex.powertrain.util.FormatUtils;
import com.mivobex.powertrain.util.ImageLoader;
import com.mivobex.powertrain.util.SyncUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySinglePlan extends BaseActivity3 {

    private TextView reckonTimeView;
    private ExerciseAdapter exerciseAdapter;
    /**
     * Round of the last exercise added by loadPlan; each round header shows it as the total beside
     * its own round number.
     */
    private int currentRound = 0;
    /**
     * The adapter holds this same list instance, so loadPlan clears and refills it in place and
     * then notifies the adapter instead of building a new one.
     */
    private List<ExerciseRow> items = new ArrayList<>();
    /**
     * Map each sibling plan id to its level view in the inline panel (levels) and the floating
     * panel (levels2); both are created only when three level variants exist.
     */
    private Map<Integer, View> levels, levels2;
    /**
     * Id of the plan last loaded by loadPlan; it is the id handed to the challenge screen.
     */
    private int planId;
    private String secondText, repeatText;
    private View levelPanel, levelPanelFloating;
    private Handler mHandler = new Handler();
    /**
     * Cleared when the plan has no three-level set, which also keeps the floating panel from ever
     * appearing.
     */
    private boolean showLevelPanel = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_plan;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView infoView = (TextView) findView(R.id.tv_info);
        reckonTimeView = (TextView) findView(R.id.tv_reckon_time);
        ImageView iconView = (ImageView) findView(R.id.iv_plan_icon);
        final RecyclerView exercisesView = (RecyclerView) findView(R.id.rv_exercises);
        RecyclerViewHeader header = (RecyclerViewHeader) findView(R.id.rvh_exercises_header);
        levelPanel = findView(R.id.ll_level_panel);
        final View level1 = findView(R.id.v_level_easy);
        final View level2 = findView(R.id.v_level_mid);
        final View level3 = findView(R.id.v_level_high);
        levelPanelFloating = findView(R.id.ll_level_panel2);
        final View level12 = findView(R.id.v_level_easy2);
        final View level22 = findView(R.id.v_level_mid2);
        final View level32 = findView(R.id.v_level_high2);

        // The floating copy starts hidden; updateLevelPanelVisibility shows it once the inline
        // panel scrolls away.
        levelPanelFloating.setVisibility(View.GONE);

        int id = getIntent().getIntExtra("id", 0);
        findView(R.id.tv_plan_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no daily plan synced, the user is urged to fetch one first; choosing to
                // continue leads to the same start path as the else branch.
                if (SyncUtils.getLatestDailyPlan() == null)
                {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(self);
                    builder.setMessage("建议你先获取锻炼计划并根据计划锻炼。掌握一些基础后，再做自由锻炼。")
                            .setTitle("获取锻炼计划").setCancelable(false)
                            .setPositiveButton("获取计划", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(self, ActivityMain.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                    builder.setNegativeButton("继续锻炼", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            resumeOrStartChallenge();
                        }
                    });
                    android.support.v7.app.AlertDialog alert = builder.create();
                    alert.show();
                }
                else
                {
                    resumeOrStartChallenge();
                }
            }
        });

        // One-shot layout listener: it removes itself on the first call, then sizes the list to
        // the content height minus 64 dp, e.g. a 1920 px content area at density 3 gives 1920 -
        // 192 = 1728 px.
        findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View content = findViewById(android.R.id.content);
                content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Rect frame = new Rect();
                content.getDrawingRect(frame);

                ViewGroup.LayoutParams params = exercisesView.getLayoutParams();
                int initialExerciseViewHeight = DensityUtil.dpToPx(self, 64.0F);
                params.height = frame.height() - initialExerciseViewHeight;
                exercisesView.setLayoutParams(params);
            }
        });

        SinglePlan localPlan = null;
        DatabaseHelper.SinglePlanDAO singlePlanDAO = DatabaseHelper.SinglePlanDAO.getInstance();
        List<SinglePlan> plans = null;
        try {
            // The sibling query needs the plan's name, so it runs only after the plan is found;
            // any database error closes the screen, and the finally block still closes the DAO.
            localPlan = singlePlanDAO.queryBuilder().where().eq("id", id).queryForFirst();
            if (localPlan != null) {
                plans = singlePlanDAO.queryBuilder().orderBy("level", true).where().eq("name", localPlan.name)
                        .and().eq("type", SinglePlan.Type.Independent).query();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        } finally {
            singlePlanDAO.close();
        }

        if (localPlan == null) {
            logger.error("invalid plan for id:" + id);
            finish();
            return;
        }

        repeatText = getString(R.string.tip_repeat);
        secondText = getString(R.string.tip_second);

        // The selector appears only for exactly three same-named Independent plans ordered by
        // level; any other count hides the inline panel.
        if (plans != null && plans.size() == 3) {
            // Highlights the opened plan's level in both panels so they start in the same state.
            switch (localPlan.level) {
                case SinglePlan.Level.Easy:
                    level1.setActivated(true);
                    level12.setActivated(true);
                    break;
                case SinglePlan.Level.Modest:
                    level2.setActivated(true);
                    level22.setActivated(true);
                    break;
                case SinglePlan.Level.Hard:
                    level3.setActivated(true);
                    level32.setActivated(true);
                    break;
            }

            levels = new HashMap<>();
            levels2 = new HashMap<>();
            for (SinglePlan p : plans) {
                switch (p.level) {
                    case SinglePlan.Level.Easy:
                        levels.put(p.id, level1);
                        levels2.put(p.id, level12);
                        break;
                    case SinglePlan.Level.Modest:
                        levels.put(p.id, level2);
                        levels2.put(p.id, level22);
                        break;
                    case SinglePlan.Level.Hard:
                        levels.put(p.id, level3);
                        levels2.put(p.id, level32);
                        break;
                }
            }

            // Deactivates every level view in both panels, takes the plan id whose view was tapped
            // in either panel, then highlights that level in both panels and loads it, keeping the
            // two panels in step.
            View.OnClickListener clicker = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int selectedId = 0;
                    for (int id : levels.keySet()) {
                        View iv = levels.get(id);
                        iv.setActivated(false);
                        if (v == iv) {
                            selectedId = id;
                        }
                    }
                    for (int id : levels2.keySet()) {
                        View iv = levels2.get(id);
                        iv.setActivated(false);
                        if (v == iv) {
                            selectedId = id;
                        }
                    }
                    levels.get(selectedId).setActivated(true);
                    levels2.get(selectedId).setActivated(true);
                    loadPlan(selectedId);
                }
            };
            level1.setOnClickListener(clicker);
            level2.setOnClickListener(clicker);
            level3.setOnClickListener(clicker);

            level12.setOnClickListener(clicker);
            level22.setOnClickListener(clicker);
            level32.setOnClickListener(clicker);
        } else {
            levelPanel.setVisibility(View.GONE);
            showLevelPanel = false;
        }

        setTitle(localPlan.name);
        infoView.setText(localPlan.detail);
        ImageLoader.load(localPlan.iconUrl, iconView, R.mipmap.detail);

        reckonTimeView.setText(FormatUtils.formatDate(getString(R.string.tip_time), localPlan.duration));

        exerciseAdapter = new ExerciseAdapter(items);
        exercisesView.setHasFixedSize(true);
        exercisesView.setLayoutManager(new LinearLayoutManager(this));
        exercisesView.setAdapter(exerciseAdapter);
        header.attachTo(exercisesView);

        exercisesView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // RecyclerView reports a dy of 0 after layout passes as well as scrolls, so the
                // check is delayed 100 ms to read the panel position once the views have settled.
                if (dy == 0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateLevelPanelVisibility();
                        }
                    }, 100);
                } else {
                    updateLevelPanelVisibility();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                updateLevelPanelVisibility();
            }
        });

        // Loads the opened plan's exercises, which also sets planId and marks this plan as last
        // selected.
        loadPlan(localPlan.id);
    }

    // Shows the floating level panel while the inline one is scrolled out of view.
    private void updateLevelPanelVisibility() {
        if (showLevelPanel) {
            Rect frame = new Rect();
            // getLocalVisibleRect returns false when no part of the inline panel is on screen, and
            // that is when the floating copy is shown in its place.
            boolean visible = levelPanel.getLocalVisibleRect(frame);
            if (visible) {
                if (levelPanelFloating.getVisibility() == View.VISIBLE)
                    levelPanelFloating.setVisibility(View.GONE);
            } else {
                boolean visible2 = levelPanelFloating.getVisibility() == View.VISIBLE;
                if (!visible2)
                    levelPanelFloating.setVisibility(View.VISIBLE);
            }
        }
    }

    private void resumeOrStartChallenge() {
        Workout w = null;
        DatabaseHelper.WorkoutDAO workoutDAO = DatabaseHelper.WorkoutDAO.getInstance();
        try {
            // Takes the current user's newest OneshotPlan workout (highest id); if the query
            // fails, w stays null and a fresh challenge starts.
            w = workoutDAO.queryBuilder().orderBy("id", false).where()
                    .eq("type", Workout.Type.OneshotPlan)
                    .and().eq("user_id", UserProfile.getCurrent().userId)
                    .queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            workoutDAO.close();
        }

        // An unfinished workout offers a choice: going on also passes its workout id so the
        // challenge can continue it, while restarting passes only the plan id.
        if (w != null && !w.isFinish) {
            final Workout lastWorkout = w;
            DatabaseHelper.SinglePlanDAO singlePlanDAO = DatabaseHelper.SinglePlanDAO.getInstance();
            try {
                // If the old plan cannot be read, the exception is logged and a new challenge
                // starts.
                SinglePlan oldPlan = singlePlanDAO.queryForId((int) w.planID);
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(self);
                builder.setMessage(getString(R.string.msg_last_workout_detail, oldPlan.name))
                        .setTitle(R.string.msg_last_workout_go_on).setCancelable(false)
                        .setPositiveButton(R.string.tip_go_on, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(self, ActivityChallengeSinglePlan.class);
                                intent.putExtra("id", planId);
                                intent.putExtra("workout", lastWorkout.id);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setNegativeButton(R.string.tip_restart, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(self, ActivityChallengeSinglePlan.class);
                                intent.putExtra("id", planId);
                                startActivity(intent);
                                finish();
                            }
                        });

                android.support.v7.app.AlertDialog alert = builder.create();
                alert.show();
                // Returning here leaves the next step to the dialog buttons and skips the fresh
                // start below; the finally block still closes the DAO.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                singlePlanDAO.close();
            }
        }
        // Reached when there is no unfinished workout, or when the query or the dialog setup
        // threw.
        Intent intent = new Intent(self, ActivityChallengeSinglePlan.class);
        intent.putExtra("id", planId);
        startActivity(intent);
        finish();
    }

    private void loadPlan(int newPlanId) {
        // planId is assigned before the query, so it changes even if loading fails and the list
        // keeps its old rows.
        planId = newPlanId;
        SinglePlan newPlan;
        DatabaseHelper.SinglePlanDAO singlePlanDAO = DatabaseHelper.SinglePlanDAO.getInstance();
        try {
            newPlan = singlePlanDAO.queryForId(newPlanId);

            // Marks the new plan as the last-selected level among plans with the same name by
            // clearing the flag on every other plan with that name.
            List<SinglePlan> plans = singlePlanDAO.queryBuilder().orderBy("level", true).where().eq("name", newPlan.name)
                    .and().ne("id", newPlan.id).query();
            for (SinglePlan p : plans) {
                p.isLastSelect = false;
                singlePlanDAO.update(p);
            }
            newPlan.isLastSelect = true;
            singlePlanDAO.update(newPlan);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            singlePlanDAO.close();
        }

        reckonTimeView.setText(FormatUtils.formatDate(getString(R.string.tip_time), newPlan.duration));
        items.clear();
        // round starts at 0, so a header row goes before the first exercise of each new round
        // value; e.g. rounds 1,1,2 give header 1, exercise, exercise, header 2, exercise, while a
        // leading round-0 exercise gets no header.
        int round = 0;
        for (Exercise ex : newPlan.exercises) {
            if (ex.round != round) {
                round = ex.round;
                ExerciseRow group = new ExerciseRow();
                group.isHeader = true;
                group.round = round;
                items.add(group);
            }
            ExerciseRow item = new ExerciseRow();
            item.isHeader = false;
            item.round = ex.round;
            item.exercise = ex;
            items.add(item);
            // Ends at the last exercise's round, which the round headers use as their total.
            currentRound = ex.round;
        }
        exerciseAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter over ExerciseRow entries, using view type 0 for round headers and 1 for exercises.
     */
    private class ExerciseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<ExerciseRow> items;

        public ExerciseAdapter(List<ExerciseRow> timeline) {
            items = timeline;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == 0) {
                View view = LayoutInflater.from(self).inflate(R.layout.item_exercise_group, parent, false);
                GroupViewHolder gvh = new GroupViewHolder(view);
                gvh.titleView = (TextView) view.findViewById(R.id.tv_exercise_group_title);
                // Both group icons are hidden in this screen's round headers.
                view.findViewById(R.id.iv_exercise_group_ico0).setVisibility(View.GONE);
                view.findViewById(R.id.iv_exercise_group_ico).setVisibility(View.GONE);
                holder = gvh;
            } else {
                View view = LayoutInflater.from(self).inflate(R.layout.item_exercise, parent, false);
                ExerciseViewHolder evh = new ExerciseViewHolder(view);
                evh.thumbnail = (ImageView) view.findViewById(R.id.iv_exercise_item_img);
                evh.titleView = (TextView) view.findViewById(R.id.tv_exercise_item_title);
                holder = evh;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ExerciseRow item = items.get(position);
            if (item.isHeader) {
                GroupViewHolder gvh = (GroupViewHolder) holder;
                // e.g. round 2 of a plan whose last exercise is in round 3 fills tip_round with 2
                // and 3.
                gvh.titleView.setText(getString(R.string.tip_round, item.round, currentRound));
            } else {
                ExerciseViewHolder evh = (ExerciseViewHolder) holder;
                Exercise e = item.exercise;
                if (e != null && e.action != null) {
                    ActionResourceImages.loadImage(e.action.getTitleImage(), evh.thumbnail, R.mipmap.learn_placeholder_action);
                    // e.g. quantity 30 with UNIT_SECOND gives "30" + secondText + " " + the action
                    // alias; any other unit uses repeatText.
                    evh.titleView.setText(e.quantity + (e.unit == ExerciseBase.UNIT_SECOND ? secondText : repeatText) + " " + e.action.alias);
                } else {
                    // A row with no exercise or no action closes the screen after showing a toast.
                    showToast("数据错误，请重试！");
                    finish();
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).isHeader ? 0 : 1;
        }
    }

    /**
     * One list row: a round header when isHeader is true (exercise left null), otherwise one
     * exercise in its round.
     */
    private class ExerciseRow {
        boolean isHeader;
        int round;
        Exercise exercise;
    }

    private class ExerciseViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView titleView;

        public ExerciseViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public GroupViewHolder(View itemView) {
            super(itemView);
        }
    }
}
