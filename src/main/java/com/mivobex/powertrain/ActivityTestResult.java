/*
 * Shows the current user's physical test result from their stored MyPlan: score, group ratio and
 * name, first suggestion, body-type image, health colour, per-exercise results and three rating
 * bars. onCreate loads the plan once into a field that the share button and onDestroy read later.
 * Permission calls bracket the screen: ensurePermissions on create, grantPermissions with plan
 * attributes on destroy, and requirePermissions before sharing. Every destroy also broadcasts a
 * reload action.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.Exercise;
import com.mivobex.powertrain.model.orm.MyPlan;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.ShareHelper;

public class ActivityTestResult extends BaseActivity {
    /**
     * Null until onCreate loads it, and stays null if the load fails, which onDestroy checks.
     */
    private MyPlan plan;

    private int score;

    @Override
    protected void onDestroy() {
        // Sent on every destroy, including the early finish when no plan is found.
        sendBroadcast(new Intent("com.mivobex.powertrain.reloadFragment"));

        if (plan != null) {
            // Passes health type, weight type and gender as key and string-value pairs; skipped
            // when the plan never loaded.
            grantPermissions("physical_test.report", "health_type", String.valueOf(plan.healthType),
                    "weight_type", String.valueOf(plan.weightType),
                    "gender", String.valueOf(plan.gender));
        }

        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_result);

        ensurePermissions("physical_test.report");

        final TextView scoreText = (TextView) findView(R.id.tv_test_score);

        TextView percentText = (TextView) findView(R.id.tv_test_result);
        TextView groupText = (TextView) findView(R.id.tv_group);
        TextView describeText = (TextView) findView(R.id.tv_description);

        ProgressBar upperProgressBar = (ProgressBar) findView(R.id.progressBar_upper);
        ProgressBar coreProgressBar = (ProgressBar) findView(R.id.progressBar_core);
        ProgressBar lowerProgressBar = (ProgressBar) findView(R.id.progressBar_lower);
        View getPlanButton = findView(R.id.btn_get_my_plane);
        View shareButton = findView(R.id.btn_share);

        View bg = findView(R.id.rl_bg);
        LinearLayout resultLayout = (LinearLayout) findView(R.id.ll_test_result);

        ImageView weightTypeImageView = (ImageView) findView(R.id.iv_weight_type);
        View backButton = findView(R.id.btn_back);

        TextView upperText = (TextView) findView(R.id.tv_upper_score);
        TextView bodyText = (TextView) findView(R.id.tv_body_score);
        TextView lowerText = (TextView) findView(R.id.tv_lower_score);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                self.finish();
            }
        });

        DatabaseHelper.MyPlanDAO dao = DatabaseHelper.MyPlanDAO.getInstance();
        try {
            UserProfile user = UserProfile.getCurrent();
            // Keyed by userId; a missing plan or an exception closes the screen before any view is
            // filled.
            plan = dao.queryForId(user.userId);
            if (plan == null) {
                logger.d("no plan found!!!!");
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

        int resId = 0;
        // The image depends on weight type and gender. An unlisted weight type falls back to the
        // normal-weight image, and any gender other than Male gets the female image.
        switch (plan.weightType) {
            case MyPlan.WeightType.Thin:
                resId = plan.gender == MyPlan.Gender.Male ? R.mipmap.physical_img_shou_male : R.mipmap.physical_img_shou_female;
                break;
            case MyPlan.WeightType.Normal:
                resId = plan.gender == MyPlan.Gender.Male ? R.mipmap.physical_img_zhengchang_male : R.mipmap.physical_img_zhengchang_female;
                break;
            case MyPlan.WeightType.OverWeight:
                resId = plan.gender == MyPlan.Gender.Male ? R.mipmap.physical_img_youdianpang_male : R.mipmap.physical_img_youdianpang_female;
                break;
            case MyPlan.WeightType.Obese:
                resId = plan.gender == MyPlan.Gender.Male ? R.mipmap.physical_img_pang_male : R.mipmap.physical_img_pang_female;
                break;
            default:
                resId = plan.gender == MyPlan.Gender.Male ? R.mipmap.physical_img_zhengchang_male : R.mipmap.physical_img_zhengchang_female;
                break;
        }

        weightTypeImageView.setImageResource(resId);


        score = plan.score;

        scoreText.setText(String.valueOf(score));
        percentText.setText(String.format(getString(R.string.msg_test_result), plan.groupRatio));
        groupText.setText(plan.groupName);
        // Only the text before the first '@' is shown, so "Rest more@Eat well" displays "Rest
        // more".
        describeText.setText(plan.suggestions.split("@")[0]);
        // power_1 is the colour for any health type not listed below; the chosen colour tints both
        // the background and the score.
        resId = R.color.power_1;
        switch (plan.healthType) {

            case MyPlan.HealthType.Weak:
                resId = R.color.power_2;
                break;
            case MyPlan.HealthType.Soso:
                resId = R.color.power_3;
                break;
            case MyPlan.HealthType.Healthy:
                resId = R.color.power_4;
                break;
            case MyPlan.HealthType.Great:
                resId = R.color.power_5;
                break;
        }

        int color = getResources().getColor(resId);
        bg.setBackgroundColor(color);
        scoreText.setTextColor(color);

        DatabaseHelper.ExerciseDAO exerciseDao = DatabaseHelper.ExerciseDAO.getInstance();
        // Entries are separated by ';', each as id@count. "12@30;15@20;" gives two rows: the
        // trailing empty entry is skipped by isEmpty, and an entry without '@' fails the length
        // check.
        String[] tests = plan.exerciseTests.split(";");
        for (String test : tests) {
            if (TextUtils.isEmpty(test)) continue;
            String[] rs = test.split("@");
            if (rs.length <= 1) continue;//invalid

            View view = LayoutInflater.from(self).inflate(R.layout.item_test_last_reslut, resultLayout, false);

            TextView nameText = (TextView) view.findViewById(R.id.tv_action_name);
            TextView countText = (TextView) view.findViewById(R.id.tv_action_count);

            // Cleared first, so a failed or missing exercise lookup leaves a blank name while the
            // count still shows.
            nameText.setText("");
            try {
                // A non-numeric id makes Integer.valueOf throw; the catch prints it and the row is
                // still added.
                Exercise exercise = exerciseDao.queryForId(Integer.valueOf(rs[0]));
                if (exercise != null) {
                    nameText.setText(exercise.action.alias);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed after each lookup inside the loop, not once after it.
                exerciseDao.close();
            }

            countText.setText(rs[1]);

            resultLayout.addView(view);
        }

        // Prepends the rating to whatever text the layout already holds for this label.
        upperText.setText(plan.ratingUpper + upperText.getText().toString());
        // The secondary band is rating plus potential, drawn behind the rating: rating 60 with
        // potential 15 fills to 60, with the secondary band reaching 75.
        upperProgressBar.setSecondaryProgress(plan.ratingUpper + plan.potentialUpper);
        upperProgressBar.setProgress(plan.ratingUpper);


        bodyText.setText(plan.ratingCore + bodyText.getText().toString());
        coreProgressBar.setSecondaryProgress(plan.ratingCore + plan.potentialCore);
        coreProgressBar.setProgress(plan.ratingCore);

        lowerText.setText(plan.ratingLower + lowerText.getText().toString());
        lowerProgressBar.setSecondaryProgress(plan.ratingLower + plan.potentialLower);
        lowerProgressBar.setProgress(plan.ratingLower);

        getPlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(self, ActivityPlan.class);
                startActivity(i);
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission check comes before the share, which uses the plan's testRemoteID.
                requirePermissions("physical_test.report.share.enter");

                ShareHelper.share(self, plan.testRemoteID);
            }
        });
    }
}
