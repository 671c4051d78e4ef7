/*
 * Opens from a tap on an IM notification and shows nothing of its own. It takes the first
 * IMMessage from the NIM notify-content extra and opens the team or peer chat for its session. It
 * then reports a click statistic through PushTasks.PushStatTask and finishes. Navigation happens
 * before the statistics block, so a failure while building the report cannot stop the chat from
 * opening.
 */
package com.mivobex.powertrain;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mivobex.powertrain.util.PushTasks;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.TeamUtils;
import com.mivobex.proto.api.model.PushStatRequest;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Map;

public class ActivityOnImNotificationEnter extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Loading...");
        // The extra must hold at least one message: only messages.get(0) drives navigation and the
        // report, and a null or empty list throws before either runs.
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        IMMessage message = messages.get(0);
        // A message with an empty session id opens no chat, but the statistic is still attempted.
        if (!TextUtils.isEmpty(message.getSessionId())) {
            // 查看消息
            if (message.getSessionType() == SessionTypeEnum.Team) {
                TeamUtils.openTeamChat(this, message.getSessionId());
            } else {
                TeamUtils.openP2pChat(this, message.getSessionId());
            }
        }
        // 上传统计
        try {
            PushStatRequest request = new PushStatRequest();
            request.statType = 2;
            request.content = message.getPushContent();
            // The push payload must contain an "mgm" map with msgType, msg and msgID; a missing
            // key or a wrong type throws and skips the report.
            Map<String, Object> attach = (Map<String, Object>) message.getPushPayload().get("mgm");
            request.msgType = (Integer) attach.get("msgType");
            // The nested msg map is serialised back to a JSON string with fastjson for the
            // request.
            request.msg = new JSONObject(((Map<String, Object>) attach.get("msg"))).toString();
            request.msgId = (String) attach.get("msgID");
            new PushTasks.PushStatTask(new GrpcClient.Callback<String>() {
                @Override
                public void onSuccess(String msg) {

                }

                @Override
                public void onFailure(String err) {
                    logger.error("push click stat err:" + err);
                }

                @Override
                public void onStatusError(int code, String msg) {
                    logger.error("push click stat status err:" + code + "-" + msg);
                }
            }).execute(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Finishes inside onCreate, so this screen never stays in the back stack.
        finish();
    }
}
