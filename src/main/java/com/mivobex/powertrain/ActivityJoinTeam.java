/*
 * Joins the signed-in user to the team whose id came in the "teamId" extra. Tapping next builds a
 * JoinTeamRequest from UserProfile.getCurrent(), that id, an age derived from the profile birth
 * date and a fixed TeamOptions block, then sends it with TeamTasks.JoinTeamTask. The screen closes
 * with RESULT_OK on success, and also when the server answers status code 2, which is shown as
 * already being in the team. Other errors are logged and toasted while the screen stays open. The
 * group.exercise.tip subscription lasts from onCreate to onDestroy.
 */
package com.mivobex.powertrain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.util.FormatUtils;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.TeamTasks;
import com.mivobex.proto.api.model.JoinTeamRequest;
import com.mivobex.proto.api.model.TeamOptions;

import java.util.Date;

public class ActivityJoinTeam extends BaseActivity {
    /**
     * The id is read back from the intent at tap time, not cached in onCreate.
     */
    public static void start(Context context, String teamId) {
        context.startActivity(new Intent(context, ActivityJoinTeam.class).putExtra("teamId", teamId));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the subscribe in onCreate so the topic is released before the base class
        // tears down.
        unsubscribe("group.exercise.tip");
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscribe("group.exercise.tip");
        setContentView(R.layout.activity_join_team);
        findView(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findView(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinTeamRequest joinGroupRequest = new JoinTeamRequest();
                UserProfile userSession = UserProfile.getCurrent();
                joinGroupRequest.account = String.valueOf(userSession.userId);
                joinGroupRequest.teamId = getIntent().getStringExtra("teamId");
                // Without a birth date nothing is sent; the user is asked to finish the profile
                // first.
                if (TextUtils.isEmpty(userSession.birth)) {
                    showToast(R.string.msg_need_finish_user_profile);
                    return;
                }
                try {
                    Date now = new Date();
                    Date birthday = FormatUtils.parseDate("yyyy-MM-dd", userSession.birth);
                    // Whole years from elapsed milliseconds, using 365-day years and integer
                    // division; for example 11,000 elapsed days gives 11000 / 365 = 30.1, stored
                    // as "30".
                    long diff = (now.getTime() - birthday.getTime()) / 1000 / 3600 / 24 / 365;
                    joinGroupRequest.age = String.valueOf(diff);
                } catch (Exception e) {
                    e.printStackTrace();
                    joinGroupRequest.age = "0";
                }
                // These option values are constants sent unchanged on every join; nothing on this
                // screen lets the user alter them.
                TeamOptions imGroupExt = new TeamOptions();
                imGroupExt.updateInfoMode = 1;
                imGroupExt.inviteMode = 1;
                imGroupExt.updateExtMode = 1;
                imGroupExt.joinMode = 0;
                imGroupExt.beInviteMode = 1;
                joinGroupRequest.options = imGroupExt;

                new TeamTasks.JoinTeamTask(new GrpcClient.Callback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Success reports RESULT_OK and closes the screen.
                        setResult(Activity.RESULT_OK);
                        activity.finish();
                    }

                    @Override
                    public void onFailure(String error) {
                        logger.error("join exercise group err:" + error);
                        showToast("err:" + error);
                    }

                    @Override
                    public void onStatusError(int code, String msg) {
                        logger.error("join exercise group status err:[" + code + "]" + msg);
                        // Status code 2 is handled like a success: the already-in-team message is
                        // shown and the screen closes with RESULT_OK.
                        if (code == 2) {
                            showToast(R.string.msg_already_in_team);
                            setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else {
                            // Any other status keeps the screen open so the user can retry.
                            showToast("err:[" + code + "]" + msg);
                        }
                    }
                }).execute(joinGroupRequest);
            }
        });
    }
}
