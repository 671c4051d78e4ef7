// Stand-in for the NetEase IM SDK (NIM UIKit, a team member's profile page), not served: the UIKit was a source module, never an artifact; built in code: avatar, name, role in the team and the add, chat and remove buttons the subclass wires.
package com.netease.nim.uikit.team.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;

public abstract class AdvancedTeamMemberInfoActivity extends AppCompatActivity {

    /** From the extra "EXTRA_ID". */
    protected String account;

    protected Button addFriendBtn;

    protected Button removeFriendBtn;

    protected Button chatBtn;

    /** From the extra "EXTRA_TID". */
    private String teamId;

    private HeadImageView headImage;

    private TextView nameText;

    private TextView roleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra("EXTRA_ID");
        teamId = getIntent().getStringExtra("EXTRA_TID");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        headImage = new HeadImageView(this);
        root.addView(headImage);
        nameText = new TextView(this);
        root.addView(nameText);
        roleText = new TextView(this);
        root.addView(roleText);
        addFriendBtn = button("add_buddy", "Add friend");
        root.addView(addFriendBtn);
        chatBtn = button("begin_chat", "Chat");
        root.addView(chatBtn);
        removeFriendBtn = button("remove_buddy", "Remove friend");
        root.addView(removeFriendBtn);
        setContentView(root);

        initMemberInfo();
    }

    /**
     * The UIKit's ids are merged into the app's R, where the subclass's click listener compares
     * them; the buttons take those ids by name.
     */
    private Button button(String idName, String text) {
        Button button = new Button(this);
        button.setId(getResources().getIdentifier(idName, "id", getPackageName()));
        button.setText(text);
        return button;
    }

    protected void initMemberInfo() {
        headImage.loadBuddyAvatar(account);
        String name = UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P);
        setTitle(name);
        nameText.setText(name);
        TeamMember member = NIMClient.getService(TeamService.class).queryTeamMemberBlock(teamId, account);
        roleText.setText(member == null ? "not in the team" : member.getType().toString());
    }
}
