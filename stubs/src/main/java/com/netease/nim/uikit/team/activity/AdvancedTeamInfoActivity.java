// Stand-in for the NetEase IM SDK (NIM UIKit, an advanced team's info page), not served: the UIKit was a source module, never an artifact; built in code: name, member count, members and an invite box, above the subclass's layout.
package com.netease.nim.uikit.team.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

public abstract class AdvancedTeamInfoActivity extends AppCompatActivity {

    /** From the extra "EXTRA_ID". */
    protected String teamId;

    protected TextView memberCountText;

    /** The logged-in account owns the team. */
    protected boolean isSelfAdmin;

    private Team team;

    private LinearLayout baseViews;

    private TextView teamNameText;

    private LinearLayout memberList;

    protected abstract int getContentViewResourceID();

    protected abstract void initActionbar();

    public abstract void onHeadImageViewClick(String account);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamId = getIntent().getStringExtra("EXTRA_ID");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        baseViews = new LinearLayout(this);
        baseViews.setOrientation(LinearLayout.VERTICAL);
        root.addView(baseViews);
        root.addView(getLayoutInflater().inflate(getContentViewResourceID(), root, false));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);

        initActionbar();
        findViews();
        loadTeamInfo();
    }

    protected View findView(int id) {
        return findViewById(id);
    }

    protected void findViews() {
        teamNameText = new TextView(this);
        baseViews.addView(teamNameText);
        memberCountText = new TextView(this);
        baseViews.addView(memberCountText);
        memberList = new LinearLayout(this);
        memberList.setOrientation(LinearLayout.VERTICAL);
        baseViews.addView(memberList);

        // Accounts are typed in here, comma separated, whereas the UIKit page picks invitees from
        // its contact selector.
        LinearLayout inviteBox = new LinearLayout(this);
        final EditText inviteInput = new EditText(this);
        inviteInput.setHint("accounts, comma separated");
        inviteBox.addView(inviteInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button inviteButton = new Button(this);
        inviteButton.setText("Invite");
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> accounts = new ArrayList<>();
                for (String account : inviteInput.getText().toString().split(",")) {
                    if (!TextUtils.isEmpty(account.trim())) {
                        accounts.add(account.trim());
                    }
                }
                if (!accounts.isEmpty()) {
                    inviteInput.setText("");
                    inviteMembers(accounts);
                }
            }
        });
        inviteBox.addView(inviteButton);
        baseViews.addView(inviteBox);
    }

    /** Reads the team and the own role at once; the member rows follow when the IM answers. */
    protected void loadTeamInfo() {
        TeamService teamService = NIMClient.getService(TeamService.class);
        team = teamService.queryTeamBlock(teamId);
        if (team == null) {
            Toast.makeText(this, "team not found", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setTitle(team.getName());
        teamNameText.setText(team.getName());
        memberCountText.setText(team.getMemberCount() + " members");
        TeamMember self = teamService.queryTeamMemberBlock(teamId, NimUIKit.getAccount());
        isSelfAdmin = self != null && self.getType() == TeamMemberType.Owner;

        // Rows come from this one query; nothing redraws them after an invitation, a quit or
        // another member change, whereas the UIKit page follows the team's updates.
        teamService.queryMemberList(teamId).setCallback(new RequestCallback<List<TeamMember>>() {
            @Override
            public void onSuccess(List<TeamMember> members) {
                memberList.removeAllViews();
                for (TeamMember member : members) {
                    memberList.addView(MemberRows.create(AdvancedTeamInfoActivity.this, member, new MemberRows.OnMemberClick() {
                        @Override
                        public void onClick(String account) {
                            onHeadImageViewClick(account);
                        }
                    }));
                }
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(AdvancedTeamInfoActivity.this, "members failed: " + code, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(AdvancedTeamInfoActivity.this, String.valueOf(exception), Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected Team getTeam() {
        return team;
    }

    protected void inviteMembers(ArrayList<String> accounts) {
        NIMClient.getService(TeamService.class).addMembers(teamId, accounts).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Toast.makeText(AdvancedTeamInfoActivity.this, "invitation sent", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(AdvancedTeamInfoActivity.this, "invite failed: " + code, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(AdvancedTeamInfoActivity.this, String.valueOf(exception), Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void quitTeam() {
        NIMClient.getService(TeamService.class).quitTeam(teamId).setCallback(new LeavingCallback("quit"));
    }

    protected void dismissTeam() {
        NIMClient.getService(TeamService.class).dismissTeam(teamId).setCallback(new LeavingCallback("dismiss"));
    }

    /** Quitting or dismissing closes the page once the IM agrees. */
    private class LeavingCallback implements RequestCallback<Void> {
        private final String what;

        LeavingCallback(String what) {
            this.what = what;
        }

        @Override
        public void onSuccess(Void param) {
            finish();
        }

        @Override
        public void onFailed(int code) {
            Toast.makeText(AdvancedTeamInfoActivity.this, what + " failed: " + code, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onException(Throwable exception) {
            Toast.makeText(AdvancedTeamInfoActivity.this, String.valueOf(exception), Toast.LENGTH_SHORT).show();
        }
    }
}
