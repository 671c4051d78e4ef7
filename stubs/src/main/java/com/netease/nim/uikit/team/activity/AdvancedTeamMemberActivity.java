// Stand-in for the NetEase IM SDK (NIM UIKit, an advanced team's member list), not served: the UIKit was a source module, never an artifact; built in code, one row per member.
package com.netease.nim.uikit.team.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public abstract class AdvancedTeamMemberActivity extends AppCompatActivity {

    /** From the extra "EXTRA_ID". */
    protected String teamId;

    public abstract void onHeadImageViewClick(String account);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamId = getIntent().getStringExtra("EXTRA_ID");
        setTitle(UserInfoHelper.getUserTitleName(teamId, SessionTypeEnum.Team));

        final LinearLayout memberList = new LinearLayout(this);
        memberList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(memberList);
        setContentView(scroll);

        // The rows are built once from this query and never refreshed, whereas the UIKit member
        // list follows member changes.
        NIMClient.getService(TeamService.class).queryMemberList(teamId).setCallback(new RequestCallback<List<TeamMember>>() {
            @Override
            public void onSuccess(List<TeamMember> members) {
                for (TeamMember member : members) {
                    memberList.addView(MemberRows.create(AdvancedTeamMemberActivity.this, member, new MemberRows.OnMemberClick() {
                        @Override
                        public void onClick(String account) {
                            onHeadImageViewClick(account);
                        }
                    }));
                }
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(AdvancedTeamMemberActivity.this, "members failed: " + code, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(AdvancedTeamMemberActivity.this, String.valueOf(exception), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
