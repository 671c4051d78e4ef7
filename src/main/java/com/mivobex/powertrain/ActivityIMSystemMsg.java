/*
 * Extends the system message screen so that accepting an invitation to an exercise-group team goes
 * through the app's group service instead of the default handling. Every other message, and
 * invitations to other teams, go to the parent's onAgree unchanged.
 */
package com.mivobex.powertrain;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mivobex.api.proto.model.TeamInviteRequest;
import com.mivobex.powertrain.nim.ActivitySystemMessage;
import com.mivobex.powertrain.util.GrpcClient.Callback;
import com.mivobex.powertrain.util.GroupApiClient;
import com.mivobex.powertrain.util.TeamUtils;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.model.Team;

public class ActivityIMSystemMsg extends ActivitySystemMessage {

    public static void start(Context context) {
        start(context, null, true);
    }

    /**
     * Always adds single-top, adds clear-top when asked, and copies the extras when given; the
     * one-argument version uses clear-top and no extras.
     */
    public static void start(Context context, Intent extras, boolean clearTop) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityIMSystemMsg.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (clearTop)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null)
            intent.putExtras(extras);
        context.startActivity(intent);
    }


    /**
     * Lets the anonymous callbacks reach the parent's onAgree.
     */
    private void superOnAgree(SystemMessage message) {
        super.onAgree(message);
    }

    // 同意某个申请
    @Override
    public void onAgree(final SystemMessage message) {

        // Only team invitations are intercepted; the team is looked up first because its server
        // extension data decides whether it is an exercise group.
        if (message.getType() == SystemMessageType.TeamInvite) {

            TeamUtils.queryTeam(message.getTargetId(), new TeamUtils.QueryCallback<Team>() {
                @Override
                public void onResult(final Team team) {

                    if (TeamUtils.isExerciseGroup(team.getExtServer())) {
                        TeamInviteRequest req = new TeamInviteRequest();
                        req.teamId = team.getId();
                        req.inviter = message.getFromAccount();

                        // Accepts through the group service with the team id and the inviter. Only
                        // on success is the message reported as processed; errors show a long
                        // toast.
                        new GroupApiClient.AcceptInviteTask(new Callback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                onProcessSuccess(true, message);
                            }

                            @Override
                            public void onFailure(String errMsg) {
                                Toast.makeText(me, "err:" + errMsg, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onStatusError(int errCode, String errMsg) {
                                System.err.println("accept exercise group invitation status err:[" + errCode + "]" + errMsg);
                                Toast.makeText(me, "err:[" + errCode + "]" + errMsg, Toast.LENGTH_LONG).show();
                            }
                        }).execute(req);

                    } else {
                        superOnAgree(message);
                    }
                }

                @Override
                public void onFailed(int code) {
                }
            });
        } else {
            superOnAgree(message);
        }
    }


    /**
     * Holds this activity for use as the Toast context inside the nested callbacks.
     */
    private ActivityIMSystemMsg me = this;

}
