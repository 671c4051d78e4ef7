/*
 * Opens from notifications that BroadcastReceiverXPush builds. It parses the "mgm" JSON string
 * extra into a PushStatRequest, sends it with PushTasks.PushStatTask, starts the activity class
 * named by the "target" extra and finishes. The statistic and the navigation sit in separate try
 * blocks, so a missing or malformed mgm does not stop the navigation.
 */
package com.mivobex.powertrain;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivobex.powertrain.util.PushTasks;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.proto.api.model.PushStatRequest;

import org.json.JSONObject;

public class ActivityOnXPushNotificationEnter extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Loading...");
        String target = getIntent().getStringExtra("target");
        // With no target, the user is sent to ActivityLauncher.
        if (TextUtils.isEmpty(target)) {
            target = ActivityLauncher.class.getName();
        }
        try {
            // A null mgm extra or a missing alertBody, msgType, msg or msgID throws, and then no
            // statistic is sent.
            JSONObject msg = new JSONObject(getIntent().getStringExtra("mgm"));
            PushStatRequest request = new PushStatRequest();
            request.statType = 2;
            request.content = msg.getString("alertBody");
            request.msgType = msg.getInt("msgType");
            request.msg = msg.getString("msg");
            request.msgId = msg.getString("msgID");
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

        // 查看消息
        try {
            // The target is loaded by class name at run time; an unknown name is printed and
            // nothing is opened before finishing.
            startActivity(new Intent(activity, Class.forName(target)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
