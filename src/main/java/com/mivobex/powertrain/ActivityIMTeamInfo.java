/*
 * Routes team invites and team leaving through the app's own backend before the IM SDK acts, but
 * only when TeamUtils.isExtServer accepts the current team's ext server value. Each overridden
 * hook builds a request and runs a TeamTasks task. Only that task's onSuccess calls the parent's
 * original implementation, through a private helper. For other teams the parent runs at once. On
 * failure the IM team is left unchanged: invite errors are shown as toasts, and leave errors only
 * go to stderr.
 */
package com.mivobex.powertrain;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mivobex.powertrain.nim.ActivityAdvancedTeamInfo;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.TeamTasks;
import com.mivobex.powertrain.util.TeamUtils;
import com.mivobex.proto.api.model.InviteTeamMembersRequest;
import com.mivobex.proto.api.model.LeaveTeamRequest;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;

public class ActivityIMTeamInfo extends ActivityAdvancedTeamInfo {

    /**
     * Gives the anonymous callbacks the activity as the Toast context, since inside them "this" is
     * the callback.
     */
    private ActivityIMTeamInfo me = this;

    /**
     * Puts the team id under the EXTRA_ID key of an explicit intent for this class.
     */
    public static void start(Context context, String tid) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_ID", tid);
        intent.setClass(context, ActivityIMTeamInfo.class);
        context.startActivity(intent);
    }

    /**
     * Inside an anonymous callback, super refers to the callback's own superclass, so this helper
     * is how onSuccess reaches the parent's inviteMembers.
     */
    private void superInviteMembers(ArrayList<String> accounts) {
        super.inviteMembers(accounts);
    }

    @Override
    protected void inviteMembers(final ArrayList<String> accounts) {
        Team team = getTeam();
        if (TeamUtils.isExtServer(team.getExtServer())) {
            InviteTeamMembersRequest request = new InviteTeamMembersRequest();
            request.teamId = team.getId();
            // The backend request carries only the team id and how many accounts are being added,
            // not the account ids.
            request.memberCount = accounts.size();
            new TeamTasks.InviteMembersTask(new GrpcClient.Callback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The IM invite runs only after the backend accepts; on onFailure or
                    // onStatusError nobody is invited.
                    superInviteMembers(accounts);
                }

                @Override
                public void onFailure(String error) {
                    Toast.makeText(me, error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onStatusError(int code, String msg) {
                    Toast.makeText(me, "err:[" + code + "]" + msg, Toast.LENGTH_SHORT).show();
                }
            }).execute(request);
        } else {
            superInviteMembers(accounts);
        }
    }

    /**
     * The plain quit is replaced by leaveGroup, so the backend check always runs before the
     * parent's quit logic.
     */
    @Override
    protected void quitTeam() {
        leaveGroup();
    }

    /**
     * Same reason as superInviteMembers: the leave callback needs a path to the parent's quitTeam.
     */
    private void superQuitTeam() {
        super.quitTeam();
    }

    private void leaveGroup() {
        if (TeamUtils.isExtServer(getTeam().getExtServer())) {
            LeaveTeamRequest leaveTeamRequest = new LeaveTeamRequest();
            leaveTeamRequest.teamId = getTeam().getId();
            new TeamTasks.LeaveTeamTask(new GrpcClient.Callback<String>() {
                @Override
                public void onSuccess(String result) {
                    superQuitTeam();
                }

                @Override
                public void onFailure(String error) {
                    // On failure the user stays in the team and sees no message; the error is only
                    // printed.
                    System.err.println("leave exercise group err:" + error);
                }

                @Override
                public void onStatusError(int code, String msg) {
                    System.err.println("leave exercise group status err:[" + code + "]" + msg);
                }
            }).execute(leaveTeamRequest);
        } else {
            superQuitTeam();
        }
    }
}
