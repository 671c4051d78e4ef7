/*
 * Loads the user's newest weekly plan, shows its week number and waits for one of four feedback
 * buttons. The chosen button sets the feedback, the row is written back through the WeeklyPlan
 * DAO, and the screen closes whether or not the write succeeded.
 */
package com.mivobex.powertrain;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.WeeklyPlan;
import com.mivobex.powertrain.util.DatabaseHelper;

/**
 * The weekly summary ActivityPlanFeeling opens, without extras, after the last day of a week. It
 * asks how the user's newest week went and keeps the answer in WeeklyPlan.feedback, which
 * ActivitySettingRunningTarget sends when the next week is started.
 */
public class ActivityWeeklyFinish extends BaseActivity implements View.OnClickListener {
    /**
     * The row being rated; if the query finds nothing or throws, it stays null and the activity
     * finishes before any button is wired.
     */
    private WeeklyPlan weeklyPlan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_finish);
        DatabaseHelper.WeeklyPlanDAO dao = DatabaseHelper.WeeklyPlanDAO.getInstance();
        try {
            // Ordering by id descending and taking the first row picks the user's most recently
            // created plan: with ids 3, 7 and 12 this yields 12.
            weeklyPlan = dao.queryBuilder().orderBy("id", false).where()
                    .eq("user_id", UserProfile.getCurrent().userId).queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
        if (weeklyPlan == null) {
            finish();
            return;
        }
        ((TextView) findView(R.id.tv_plan_week)).setText(getString(R.string.tip_week_finish, weeklyPlan.week));
        findView(R.id.btn_feedback_easy).setOnClickListener(this);
        findView(R.id.btn_feedback_soso).setOnClickListener(this);
        findView(R.id.btn_feedback_hard).setOnClickListener(this);
        findView(R.id.btn_feedback_tough).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the four feedback buttons use this listener, so one case always matches before the
        // update.
        switch (v.getId()) {
            case R.id.btn_feedback_easy: weeklyPlan.feedback = WeeklyPlan.Feedback.Easy; break;
            case R.id.btn_feedback_soso: weeklyPlan.feedback = WeeklyPlan.Feedback.Soso; break;
            case R.id.btn_feedback_hard: weeklyPlan.feedback = WeeklyPlan.Feedback.Hard; break;
            case R.id.btn_feedback_tough: weeklyPlan.feedback = WeeklyPlan.Feedback.Tough; break;
        }
        DatabaseHelper.WeeklyPlanDAO dao = DatabaseHelper.WeeklyPlanDAO.getInstance();
        try {
            dao.update(weeklyPlan);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.close();
        }
        finish();
    }
}
