/*
 * Extends the NIM UI kit team member profile with friend actions. After the base setup, one
 * listener wires the add, chat and remove buttons, which are shown according to friendship state.
 * Adding sends a verification request through FriendService and refreshes the buttons on success.
 * Removing asks for confirmation, deletes the friend and closes the screen. Both network actions
 * first check connectivity and wrap the request in a progress dialog that every callback path
 * dismisses.
 */
package com.mivobex.powertrain.nim;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.mivobex.powertrain.R;
import com.mivobex.powertrain.util.TeamUtils;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialog;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nim.uikit.team.activity.AdvancedTeamMemberInfoActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

/**
 * 群成员资料页面
 * <p/>
 */
public class ActivityAdvancedTeamMemberInfo extends AdvancedTeamMemberInfoActivity {

    /**
     * Uses startActivityForResult, so the caller must be an Activity, and request code 11 is what
     * comes back with any result.
     */
    public static void start(Activity activity, String account, String tid) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_ID", account);
        intent.putExtra("EXTRA_TID", tid);
        intent.setClass(activity, ActivityAdvancedTeamMemberInfo.class);
        activity.startActivityForResult(intent, 11);
    }

    /**
     * Refers to the activity from inside the anonymous callbacks, where "this" is the callback.
     */
    private ActivityAdvancedTeamMemberInfo activity = this;

    /**
     * Friend state comes from the local FriendService check, so chat is offered only to friends
     * and exactly one of add or remove is visible.
     */
    private void refreshFriendButtons() {
        boolean isFriend = NIMClient.getService(FriendService.class).isMyFriend(account);
        if (isFriend) {
            removeFriendBtn.setVisibility(View.VISIBLE);
            addFriendBtn.setVisibility(View.GONE);
            chatBtn.setVisibility(View.VISIBLE);
        } else {
            addFriendBtn.setVisibility(View.VISIBLE);
            removeFriendBtn.setVisibility(View.GONE);
            chatBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initMemberInfo() {
        super.initMemberInfo();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                if (i == R.id.add_buddy) {

                    // A null message with agree set to false sends a verification request rather
                    // than adding directly.
                    requestAddFriend(null, false);

                } else if (i == R.id.begin_chat) {

                    startChat();

                } else if (i == R.id.remove_buddy) {

                    removeFriend();

                }
            }
        };
        addFriendBtn.setOnClickListener(listener);
        chatBtn.setOnClickListener(listener);
        removeFriendBtn.setOnClickListener(listener);
        // No friend action applies on the viewer's own profile, so all three buttons are hidden.
        if (NimUIKit.getAccount().equals(account)) {
            addFriendBtn.setVisibility(View.GONE);
            removeFriendBtn.setVisibility(View.GONE);
            chatBtn.setVisibility(View.GONE);
        } else {
            refreshFriendButtons();
        }
    }

    private void requestAddFriend(final String message, final boolean agree) {
        if (!NetworkUtil.isNetAvailable(this)) {
            Toast.makeText(activity, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }

        // 不能添加自己为好友
        if (!TextUtils.isEmpty(account) && account.equals(NimUIKit.getAccount())) {
            Toast.makeText(activity, "不能加自己为好友", Toast.LENGTH_SHORT).show();
            return;
        }

        final VerifyType verifyType;

        // agree picks the verify type: true adds directly, and false sends a request the other
        // side must accept; the only caller passes false.
        if (agree) {
            verifyType = VerifyType.DIRECT_ADD;
        } else {
            verifyType = VerifyType.VERIFY_REQUEST;
        }

        // Cancelable progress dialog that each callback below dismisses.
        DialogMaker.showProgressDialog(this, "", true);
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(account, verifyType, message))
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        DialogMaker.dismissProgressDialog();
                        // Re-reads friendship so the buttons match the outcome.
                        refreshFriendButtons();
                        // The toast text differs by type: a direct add reports the friend added,
                        // and a request reports that it was sent.
                        if (VerifyType.DIRECT_ADD == verifyType) {
                            Toast.makeText(activity, "添加好友成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "添加好友请求发送成功", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        DialogMaker.dismissProgressDialog();
                        // Code 408, a timeout, is shown with the no-network message, and any other
                        // code is shown raw.
                        if (code == 408) {
                            Toast.makeText(activity, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "on failed:" + code, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // Exceptions only close the dialog, and nothing is shown to the user.
                        DialogMaker.dismissProgressDialog();
                    }
                });
    }

    private void removeFriend() {
        if (!NetworkUtil.isNetAvailable(this)) {
            Toast.makeText(activity, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog only asks; deletion starts in doOkAction, and cancelling does nothing.
        EasyAlertDialog dialog = EasyAlertDialogHelper.createOkCancelDiolag(ActivityAdvancedTeamMemberInfo.this,
                getString(R.string.remove_friend), getString(R.string.remove_friend_tip), true,
                new EasyAlertDialogHelper.OnDialogActionListener() {

                    @Override
                    public void doCancelAction() {
                    }

                    @Override
                    public void doOkAction() {
                        DialogMaker.showProgressDialog(activity, "", true);
                        NIMClient.getService(FriendService.class).deleteFriend(account)
                                .setCallback(new RequestCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void param) {
                                        DialogMaker.dismissProgressDialog();
                                        Toast.makeText(activity, R.string.remove_friend_success, Toast.LENGTH_SHORT).show();
                                        // Closes the profile once the friend is removed, instead
                                        // of refreshing the buttons.
                                        finish();
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        DialogMaker.dismissProgressDialog();
                                        if (code == 408) {
                                            Toast.makeText(activity, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(activity, "on failed:" + code, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onException(Throwable exception) {
                                        DialogMaker.dismissProgressDialog();
                                    }
                                });
                    }
                });

        // Skips the dialog when the activity is already finishing, since showing a window for a
        // finishing activity can fail.
        if (!this.isFinishing()) {
            dialog.show();
        }
    }

    private void startChat() {
        TeamUtils.openP2pChat(this, account);
    }
}
