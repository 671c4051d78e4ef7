/*
 * Shows which training week comes next and lets the user pick one of three plan buttons. onCreate
 * reads the newest WeeklyPlan row of the current user (highest id) and shows its week plus one, or
 * week 1 when none exists. Each button opens the running-target settings with a count of 0, 1 or 2
 * and closes this screen.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.WeeklyPlan;
import com.mivobex.powertrain.util.DatabaseHelper;

public class ActivityPlan extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);
        final Button plan1=(Button)findViewById(R.id.btn_plan1);
        final Button plan2=(Button)findViewById(R.id.btn_plan2);
        final Button plan3=(Button)findViewById(R.id.btn_plan3);
        final TextView weekText=(TextView)findViewById(R.id.tv_plan_week);
        final TextView weekDesc=(TextView)findViewById(R.id.tv_plan_week_how_many);

        DatabaseHelper.WeeklyPlanDAO dao=DatabaseHelper.WeeklyPlanDAO.getInstance();
        WeeklyPlan wp=null;
        try {
            wp=dao.queryBuilder()
                    .orderBy("id", false)
                    .where()
                    .eq("user_id", UserProfile.getCurrent().userId)
                    .queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
            // On a query failure this returns before the click listeners are set, so the buttons
            // stay inert and the week texts stay unset.
            return;
        }finally {
            dao.close();
        }
        plan1.setOnClickListener(this);
        plan2.setOnClickListener(this);
        plan3.setOnClickListener(this);
        if(wp==null){
            weekText.setText(getString(R.string.tip_plan_week,1));
            weekDesc.setText(getString(R.string.msg_plan_how_many,1));
            return;
        }else{
            // For example, a latest plan for week 3 shows week 4 in both texts.
            final int nextWeek=wp.week+1;
            weekText.setText(getString(R.string.tip_plan_week, nextWeek));
            weekDesc.setText(getString(R.string.msg_plan_how_many,nextWeek));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each button passes its zero-based index as the count extra.
            case R.id.btn_plan1:openRunningTarget(0);break;
            case R.id.btn_plan2:openRunningTarget(1);break;
            case R.id.btn_plan3:openRunningTarget(2);break;
        }
    }
    private void openRunningTarget(int count){
        Intent intent=new Intent(self, ActivitySettingRunningTarget.class);
        intent.putExtra("count",count);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so going back from the target
        // settings skips it.
        finish();
    }
}
