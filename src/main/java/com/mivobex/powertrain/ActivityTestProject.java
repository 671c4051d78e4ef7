/*
 * Shows the physical-test exercises for the current user's plan, two to a row, and leads on to the
 * plan download screen. onCreate loads the user's MyPlan and calls loadTestExercises, which finds
 * the matching SinglePlan and regroups its exercises into ExercisePair rows. Those rows go into
 * the shared pairs list that the adapter reads by reference. If the plan is not hard, a dialog
 * offers to switch; accepting saves isLevelHard and reloads the rows. Back, from the key or the
 * button, goes through PlanUploadDialog, and each of its three callbacks here finishes the
 * activity.
 */
package com.mivobex.powertrain;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivobex.powertrain.actionui.PlanUploadDialog;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.Exercise;
import com.mivobex.powertrain.model.orm.MyPlan;
import com.mivobex.powertrain.model.orm.SinglePlan;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FormatUtils;
import com.mivobex.powertrain.view.FullyLinearLayoutManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ActivityTestProject extends BaseActivity {
    /**
     * The same list instance is handed to the adapter, so loadTestExercises refills it in place
     * and notifies instead of building a new adapter.
     */
    private ExercisePairAdapter adapter;
    private List<ExercisePair> pairs;

    /**
     * Built in onCreate from a localized pattern string; bindPair uses it to render each
     * exercise's quantity.
     */
    private DateFormat timeFormat;

    /**
     * Back does not finish directly: it shows the upload confirmation, and the activity closes
     * from the callbacks below, even when the upload fails.
     */
    @Override
    public void onBackPressed() {
        new PlanUploadDialog(self) {
            @Override
            protected void onUploadSuccess() {
                ActivityTestProject.this.finish();
            }

            @Override
            protected void onCancel() {
                ActivityTestProject.this.finish();
            }

            @Override
            protected void onUploadError(String err) {
                // The error is shown and logged but not retried, and the screen still closes.
                ActivityTestProject.this.showSnackbar(err);
                ActivityTestProject.this.logger.warn("ignore physical test err:" + err);
                ActivityTestProject.this.finish();
            }
        }.showConfirmDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_project);

        timeFormat = new SimpleDateFormat(getString(R.string.tip_time));

        final RecyclerView view = (RecyclerView) findView(R.id.rv_exercises);

        findView(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the on-screen back button down the same path as the back key, so it gets
                // the same upload confirmation.
                self.onBackPressed();
            }
        });

        view.setLayoutManager(new FullyLinearLayoutManager(this));

        // Must exist before loadTestExercises runs, because that method clears and fills it.
        pairs = new ArrayList<>();
        adapter = new ExercisePairAdapter(pairs);

        view.hasFixedSize();
        view.setAdapter(adapter);

        DatabaseHelper.MyPlanDAO dao = DatabaseHelper.MyPlanDAO.getInstance();
        MyPlan plan;
        try {
            UserProfile user = UserProfile.getCurrent();
            // Plan is keyed by the current user's id; a missing plan or any lookup exception
            // finishes the activity before the list or buttons are wired.
            plan = dao.queryForId(user.userId);
            if (plan == null) {
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        } finally {
            // Runs on the success, null-plan and exception paths alike, so the dao is closed on
            // every way out.
            dao.close();
        }

        loadTestExercises(plan.isLevelHard);

        findView(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(self, ActivityTestPlanDownload.class);
                // Forwards the withPlayingVideo flag, defaulting to true when the incoming intent
                // lacks it.
                i.putExtra("withPlayingVideo", getIntent().getBooleanExtra("withPlayingVideo", true));
                startActivity(i);
                finish();
            }
        });

        // Only plans not already at the hard level get the prompt.
        if (!plan.isLevelHard) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(R.string.msg_recommend_easy_test_project)
                    .setPositiveButton(R.string.tip_test_be_hard, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            DatabaseHelper.MyPlanDAO dao = DatabaseHelper.MyPlanDAO.getInstance();
                            try {
                                // Re-reads the plan inside the click rather than reusing the local
                                // from onCreate, then saves the flag so later screens see the hard
                                // level.
                                MyPlan plan = dao.queryForId(UserProfile.getCurrent().userId);
                                plan.isLevelHard = true;
                                dao.update(plan);

                                // Reloads the list with the hard test, replacing the easy rows.
                                loadTestExercises(plan.isLevelHard);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            } finally {
                                dao.close();
                            }


                        }
                    })
                    .setNegativeButton(R.string.tip_test_be_easy, new DialogInterface.OnClickListener() {
                        // Choosing easy keeps the rows already loaded.
                        public void onClick(DialogInterface dialog, int id) {/*do nothing */}
                    });

            builder.create().show();
        }
    }

    /**
     * Picks one of four test plan types from gender and difficulty: gender 1 gives
     * MalePhysicalTest when hard and MaleCouchPotatoPhysicalTest when not, and any other gender
     * value gets the female pair. It takes the first SinglePlan of that type; if there is none or
     * the query throws, the activity finishes with pairs already cleared.
     */
    private void loadTestExercises(boolean isHard) {
        // Clearing first means a second call, after switching to hard, replaces the rows instead
        // of appending to them.
        pairs.clear();

        UserProfile user = UserProfile.getCurrent();

        DatabaseHelper.SinglePlanDAO dao = DatabaseHelper.SinglePlanDAO.getInstance();

        SinglePlan plan;
        try {
            int level = user.gender == 1 ? (isHard ? SinglePlan.Type.MalePhysicalTest : SinglePlan.Type.MaleCouchPotatoPhysicalTest) : (isHard ? SinglePlan.Type.FemalePhysicalTest : SinglePlan.Type.FemaleCouchPotatoPhysicalTest);
            plan = dao.queryBuilder().where().eq("type", level).queryForFirst();
            if (plan == null) {
                logger.d("not found test plan!!!!!");
                showSnackbarRes(R.string.msg_sys_error);
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        } finally {
            dao.close();
        }

        // Even indexes start a new pair and odd ones fill its right slot. With five exercises A to
        // E the rows are (A,B), (C,D), (E,null); bindPair hides the missing right cell.
        ExercisePair pair = null;
        int i = 0;
        for (Exercise exercise : plan.exercises) {
            if (i % 2 == 0) {
                pair = new ExercisePair();
                pair.left = exercise;
                pairs.add(pair);
            } else if (pair != null) {
                pair.right = exercise;
            }
            ++i;
        }

        // The adapter reads pairs directly, so this refresh is what makes both the first load and
        // the hard-level reload appear.
        adapter.notifyDataSetChanged();
    }

    /**
     * Caches the five text views of one item_test_project row so binding does not look them up
     * again.
     */
    private class PairViewHolder extends RecyclerView.ViewHolder {
        TextView indexText;
        TextView leftNameText;
        TextView leftTimeText;

        TextView rightNameText;
        TextView rightTimeText;

        public PairViewHolder(View itemView) {
            super(itemView);

            indexText = (TextView) itemView.findViewById(R.id.tv_text_project_index);
            leftNameText = (TextView) itemView.findViewById(R.id.tv_action_name_1);
            rightNameText = (TextView) itemView.findViewById(R.id.tv_action_name_2);
            leftTimeText = (TextView) itemView.findViewById(R.id.tv_action_time_1);
            rightTimeText = (TextView) itemView.findViewById(R.id.tv_action_time_2);
        }
    }

    private class ExercisePairAdapter extends RecyclerView.Adapter {
        private List<ExercisePair> items;

        public ExercisePairAdapter(List<ExercisePair> items) {
            this.items = items;
        }

        public PairViewHolder inflateItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_test_project, parent, false);

            return new PairViewHolder(view);
        }


        public void bindPair(PairViewHolder holder, int position) {
            ExercisePair pair = items.get(position);

            // Row labels are one-based: position 0 shows 1.
            holder.indexText.setText(String.valueOf(position + 1));//index start from 0

            // Hides the whole left cell through the name's parent group; the else branch sets
            // VISIBLE again because a recycled holder may have been hidden by an earlier row.
            if (pair.left == null) {
                ((ViewGroup) holder.leftNameText.getParent()).setVisibility(View.GONE);
            } else {
                ((ViewGroup) holder.leftNameText.getParent()).setVisibility(View.VISIBLE);
                holder.leftNameText.setText(pair.left.action.alias);
                // The quantity goes through FormatUtils.formatDate with timeFormat, so it is
                // rendered as a time value.
                holder.leftTimeText.setText(FormatUtils.formatDate(timeFormat, pair.left.quantity));
            }

            // Same for the right cell; only the last row can lack a right exercise, when the
            // exercise count is odd.
            if (pair.right == null) {
                ((ViewGroup) holder.rightNameText.getParent()).setVisibility(View.GONE);
            } else {
                ((ViewGroup) holder.rightNameText.getParent()).setVisibility(View.VISIBLE);
                holder.rightNameText.setText(pair.right.action.alias);
                holder.rightTimeText.setText(FormatUtils.formatDate(timeFormat, pair.right.quantity));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPair((PairViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * One display row: the loop always sets left, while right stays null for a trailing odd
     * exercise.
     */
    private class ExercisePair {
        Exercise left;
        Exercise right;
    }
}
