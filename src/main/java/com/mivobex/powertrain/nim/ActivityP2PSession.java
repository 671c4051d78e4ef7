/*
 * Opens a one-to-one chat screen on top of the NIM UIKit P2P message activity, with a custom
 * toolbar title and a profile button. start packs the contact account, the session customization
 * and an optional title into the intent. initToolBar reads that title back and falls back to the
 * partner's display name from UserInfoHelper when it is empty. setTitle sends text to the custom
 * title view once initToolBar has found it, and otherwise to the default activity title.
 */
package com.mivobex.powertrain.nim;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.mivobex.powertrain.R;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class ActivityP2PSession extends P2PMessageActivity {
    private ActivityP2PSession activity = this;

    /**
     * The extra keys must match what the superclass and initToolBar read. SINGLE_TOP reuses an
     * instance already on top of the task instead of stacking a second one.
     */
    public static void start(Context context, String contactId, SessionCustomization customization, String searchTitle) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.putExtra("session_title", searchTitle);
        intent.setClass(context, ActivityP2PSession.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        {
            // Adds an always-visible icon item with id 1; clicking it opens the profile of the
            // chat partner, whose account is the inherited sessionId.
            MenuItem robInfo = menu.add(Menu.NONE, 1, Menu.NONE, "info");
            robInfo.setIcon(R.drawable.menu_icon_user_info);
            robInfo.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            robInfo.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    ActivityUserProfile.start(activity, ActivityP2PSession.this.sessionId);
                    return true;
                }
            });
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.n_activity_p2p_session;
    }

    private TextView titleView;

    @Override
    public void setTitle(CharSequence title) {
        // titleView is null before initToolBar runs and also when there is no action bar; in both
        // cases the default activity title is used.
        if (titleView == null) {
            super.setTitle(title);
        } else {
            titleView.setText(title);
        }
    }

    @Override
    protected void initToolBar() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.n_action_bar_lite);
            actionBar.setElevation(0);

            actionBar.setDisplayHomeAsUpEnabled(true);

            // Keeping this view lets later setTitle calls write into the custom action bar layout
            // instead of the hidden default title.
            titleView = (TextView) actionBar.getCustomView().findViewById(R.id.tv_action_bar_title);
        }

        String searchTitle = getIntent().getStringExtra("session_title");
        // A non-empty title passed to start wins, while null or "" falls back to the partner's
        // name.
        if (TextUtils.isEmpty(searchTitle)) {
            String title = UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P);
            setTitle(title);
        } else {
            setTitle(searchTitle);
        }
    }
}
