// Stand-in for the NetEase IM SDK (NIM UIKit, a team member's row on the team pages), not served: the UIKit was a source module, never an artifact; avatar, name and role, and a tap on it hands the account on.
package com.netease.nim.uikit.team.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.TeamMember;

class MemberRows {

    interface OnMemberClick {
        void onClick(String account);
    }

    static View create(Context context, final TeamMember member, final OnMemberClick click) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        HeadImageView head = new HeadImageView(context);
        head.loadBuddyAvatar(member.getAccount());
        row.addView(head);
        TextView name = new TextView(context);
        name.setText(UserInfoHelper.getUserTitleName(member.getAccount(), SessionTypeEnum.P2P) + "  " + member.getType());
        row.addView(name);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onClick(member.getAccount());
            }
        });
        return row;
    }
}
