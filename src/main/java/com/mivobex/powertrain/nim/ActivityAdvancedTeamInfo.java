/*
 * Customises the NIM UI kit team info screen with its own layout and a custom action bar. Taps on
 * the member count and on member heads go to this package's member screens. The exit button reads
 * as dismiss or quit depending on whether the current user is admin.
 */
package com.mivobex.powertrain.nim;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import com.mivobex.powertrain.R;
import com.netease.nim.uikit.team.activity.AdvancedTeamInfoActivity;

public class ActivityAdvancedTeamInfo extends AdvancedTeamInfoActivity {

    public static void start(Context context, String tid) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_ID", tid);
        intent.setClass(context, ActivityAdvancedTeamInfo.class);
        context.startActivity(intent);
    }

    /**
     * Holds the activity so the click listener below can pass it as an Activity, since inside the
     * anonymous class "this" is the listener.
     */
    private ActivityAdvancedTeamInfo me = this;

    private TextView dropTeamView;

    private TextView tvTitle;

    @Override
    protected int getContentViewResourceID() {
        return R.layout.n_activity_advanced_team_info;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Until initActionbar finds the custom title view, titles go to the default handling;
        // after that they land in the custom action bar.
        if (tvTitle == null) {
            super.setTitle(title);
        } else {
            tvTitle.setText(title);
        }
    }

    @Override
    protected void initActionbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Showing only the custom view hides the default title, which is why setTitle
            // redirects text to tvTitle.
            actionBar.setDisplayOptions(
                    ActionBar.DISPLAY_SHOW_CUSTOM
            );
            actionBar.setCustomView(R.layout.n_action_bar_lite);
            actionBar.setElevation(0);
            actionBar.setDisplayHomeAsUpEnabled(true);
            tvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.tv_action_bar_title);
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        dropTeamView = (TextView) findView(R.id.tv_exit_team);
        memberCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityAdvancedTeamMember.startMemberForResult(me, teamId, 102);
            }
        });
    }

    @Override
    public void onHeadImageViewClick(String account) {
        ActivityAdvancedTeamMemberInfo.start(this, account, teamId);
    }

    @Override
    protected void loadTeamInfo() {
        super.loadTeamInfo();
        // Runs after the base has loaded the team data, and each load replaces the listener so the
        // label and the action always match.
        if (isSelfAdmin) {
            dropTeamView.setText(R.string.dismiss_team);
            dropTeamView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTeam();
                }
            });
        } else {
            dropTeamView.setText(R.string.quit_team);
            dropTeamView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quitTeam();
                }
            });
        }
    }
}
