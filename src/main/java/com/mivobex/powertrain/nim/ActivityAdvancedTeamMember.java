/*
 * Member list screen of the NIM UI kit, opened for a result by the team info screen with the team
 * id, and it opens this package's member info screen when a member head is tapped.
 */
package com.mivobex.powertrain.nim;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.team.activity.AdvancedTeamMemberActivity;

public class ActivityAdvancedTeamMember extends AdvancedTeamMemberActivity {

    public static void startMemberForResult(Activity activity, String tid, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_ID", tid);
        intent.setClass(activity, ActivityAdvancedTeamMember.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onHeadImageViewClick(String account) {
        ActivityAdvancedTeamMemberInfo.start(this, account, teamId);
    }

}
