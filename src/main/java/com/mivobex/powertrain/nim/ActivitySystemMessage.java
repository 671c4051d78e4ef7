/*
 * Loads up to 100 system messages once, when the activity is created, into a list the adapter
 * renders. Agreeing calls the team or friend service with a shared callback. On success,
 * onProcessSuccess writes the passed status both to the SDK's store and to the in-memory message,
 * then redraws the list so the row shows its final state. A failure shows its code in a toast and
 * an exception is only printed, so the row stays undecided and can be tried again.
 */
package com.mivobex.powertrain.nim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivobex.powertrain.R;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.TeamService;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM's system messages (team invitations and friend requests), newest first. An undecided
 * message has an agree button, which goes through onAgree; onProcessSuccess records the outcome.
 */
public class ActivitySystemMessage extends com.mivobex.powertrain.BaseActivity {

    /**
     * Filled only by the query's success callback and shared with the adapter; onProcessSuccess
     * changes the status of its entries in place.
     */
    private final List<SystemMessage> messages = new ArrayList<>();

    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.n_activity_system_message);
        setTitle(R.string.title_system_message);
        adapter = new MessageAdapter();
        ((ListView) findView(R.id.lv_system_message)).setAdapter(adapter);

        // Starts at offset 0 with a limit of 100, so messages beyond the first 100 returned are
        // not loaded.
        NIMClient.getService(SystemMessageService.class).querySystemMessages(0, 100).setCallback(new RequestCallback<List<SystemMessage>>() {
            @Override
            public void onSuccess(List<SystemMessage> result) {
                // Appends rather than replaces; the query runs once per onCreate, so the list
                // starts empty.
                messages.addAll(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code) {
                showToast("on failed:" + code);
            }

            @Override
            public void onException(Throwable exception) {
                exception.printStackTrace();
            }
        });
    }

    /** A team invitation joins the team; a friend request makes both friends. */
    public void onAgree(final SystemMessage message) {
        RequestCallback<Void> callback = new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                onProcessSuccess(true, message);
            }

            @Override
            public void onFailed(int code) {
                showToast("on failed:" + code);
            }

            @Override
            public void onException(Throwable exception) {
                exception.printStackTrace();
            }
        };
        // Every type other than TeamInvite is handled as a friend request; accepting an invite
        // needs the team id (the target) and the inviter's account.
        if (message.getType() == SystemMessageType.TeamInvite) {
            NIMClient.getService(TeamService.class).acceptInvite(message.getTargetId(), message.getFromAccount()).setCallback(callback);
        } else {
            // Passing true accepts the friend request.
            NIMClient.getService(FriendService.class).ackAddFriendRequest(message.getFromAccount(), true).setCallback(callback);
        }
    }

    protected void onProcessSuccess(boolean pass, SystemMessage message) {
        // pass is false only for a declined outcome; onAgree always passes true.
        SystemMessageStatus status = pass ? SystemMessageStatus.passed : SystemMessageStatus.declined;
        NIMClient.getService(SystemMessageService.class).setSystemMessageStatus(message.getMessageId(), status);
        // Setting the status on the listed object as well is what lets getView show the new state,
        // since the list is not reloaded from the SDK.
        message.setStatus(status);
        adapter.notifyDataSetChanged();
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public SystemMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The SDK's message id serves as the row id.
            return getItem(position).getMessageId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every branch below sets the text, the enabled state and the
            // listener anew.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.n_item_system_message, parent, false);
            final SystemMessage message = getItem(position);
            // A team invite names the inviter and the team; every other message names only the
            // sender.
            String from = UserInfoHelper.getUserTitleName(message.getFromAccount(), SessionTypeEnum.P2P);
            ((TextView) view.findViewById(R.id.tv_system_message_content)).setText(message.getType() == SystemMessageType.TeamInvite
                    ? getString(R.string.msg_system_team_invite, from, UserInfoHelper.getUserTitleName(message.getTargetId(), SessionTypeEnum.Team))
                    : getString(R.string.msg_system_add_friend, from));
            TextView agree = (TextView) view.findViewById(R.id.tv_system_message_agree);
            // Only undecided messages, with status init, get a working agree button.
            if (message.getStatus() == SystemMessageStatus.init) {
                agree.setText(R.string.tip_agree);
                agree.setEnabled(true);
                agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAgree(message);
                    }
                });
            } else {
                agree.setText(message.getStatus() == SystemMessageStatus.passed ? R.string.tip_agreed : R.string.tip_declined);
                agree.setEnabled(false);
                // Clearing the listener stops a recycled row from still agreeing to the message it
                // showed before.
                agree.setOnClickListener(null);
            }
            return view;
        }
    }
}
