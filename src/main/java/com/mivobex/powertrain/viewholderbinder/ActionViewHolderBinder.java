/*
 * Fills a recycled ActionViewHolder for one exercise. It reloads the exercise's action from the
 * database, shows its image, name, quantity and wait tip, and resets the video, cover colour,
 * control margin, count and progress bar. Those last views are changed by the holder's scroll
 * callbacks and playback, so each bind puts them back to a known starting state.
 */
package com.mivobex.powertrain.viewholderbinder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mivobex.powertrain.R;
import com.mivobex.powertrain.actionui.ActionVideoButton;
import com.mivobex.powertrain.model.orm.Action;
import com.mivobex.powertrain.model.orm.ExerciseBase;
import com.mivobex.powertrain.util.ActionResourceImages;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FormatUtils;
import com.mivobex.powertrain.viewholderbinder.viewholder.ActionViewHolder;

public class ActionViewHolderBinder
        extends ViewHolderBinder<ActionViewHolder> {
    /**
     * Static cache of the tip template. It is read from resources the first time a timed exercise
     * with a wait is bound, and every instance reuses it afterwards.
     */
    private static String timeTipText;
    private ExerciseBase exercise;

    /**
     * Must be called before bind, because bindContent reads exercise.action with no null check.
     * Returns this, so it can be chained after the base setters.
     */
    public ActionViewHolderBinder setExercise(ExerciseBase exercise) {
        this.exercise = exercise;
        return this;
    }

    @Override
    protected void bindContent(ViewGroup parent, ActionViewHolder viewHolder) {
        ExerciseBase exercise = this.exercise;

        viewHolder.setWaitSecond(getWaitSecond());
        viewHolder.setLeaveWhileEndWait(getLeaveWhileEndWait());

        viewHolder.bg.setVisibility(View.VISIBLE);
        Action action = exercise.action;
        DatabaseHelper.ActionDAO actionDAO = DatabaseHelper.ActionDAO.getInstance();
        // Refreshes the action from its database row by id. When a row is found, both the local
        // variable and exercise.action point to it. When no row is found or the query throws, the
        // action already held on the exercise is kept. The DAO is closed in every case.
        try {
            Action action2 = actionDAO.queryForId(action.id);
            if (action2 != null)
                exercise.action = action = action2;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            actionDAO.close();
        }

        ActionResourceImages.loadImage(action.getExerciseImage(), viewHolder.bg, R.color.grey4);
        viewHolder.tv1.setText(action.alias);
        // UNIT_ONCE shows the quantity with the repeat suffix, for example 12 followed by
        // strRepeat. Every other unit falls through to the seconds suffix.
        if (exercise.unit == ExerciseBase.UNIT_ONCE)
            viewHolder.tv2.setText(exercise.quantity + viewHolder.strRepeat);
        else viewHolder.tv2.setText(exercise.quantity + viewHolder.strSecond);
        // The countdown tip is formatted only for timed exercises that have a positive wait. All
        // other cases show a fixed zero time.
        if (exercise.unit == ExerciseBase.UNIT_SECOND && viewHolder.getWaitSecond() > 0) {
            if (timeTipText == null)
                timeTipText = viewHolder.tv3.getContext().getString(R.string.tip_time);
            viewHolder.tv3.setText(FormatUtils.formatDate(timeTipText, viewHolder.getWaitSecond()));
        } else {
            viewHolder.tv3.setText("00:00");
        }
        // The holder is recycled, so the old click listener and any playing video from the
        // previous item are cleared before the new resources are attached.
        viewHolder.btn.setOnClickListener(null);
        viewHolder.removeVideoView();
        viewHolder.videoResource = action.getExerciseMovie();
        viewHolder.watcherDownloader = new ActionVideoButton(action.getInstructionMovie(), viewHolder.btn, viewHolder.downloadProgressBar);
        // coverStartColor has no alpha, so OR-ing in 0xcc gives an alpha of 204 out of 255. That
        // matches the largest alpha onScrollShow computes.
        viewHolder.cover.setBackgroundColor(viewHolder.coverStartColor | 0xcc000000);
        RelativeLayout.LayoutParams ctrlParams = (RelativeLayout.LayoutParams) viewHolder.ctrl.getLayoutParams();
        // Only the bottom margin is reset, to 0. The other margins are kept.
        ctrlParams.setMargins(ctrlParams.leftMargin, ctrlParams.topMargin, ctrlParams.rightMargin, 0);
        viewHolder.ctrl.setLayoutParams(ctrlParams);
        viewHolder.count.setVisibility(View.INVISIBLE);
        viewHolder.progressBar.setVisibility(View.INVISIBLE);
        // Progress is preset to full while the bar is hidden.
        viewHolder.progressBar.setProgress(100);
    }
}
