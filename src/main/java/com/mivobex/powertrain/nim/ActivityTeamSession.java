/*
 * Team chat screen built on the NIM UI kit's team message activity, with its own layout, a custom
 * action bar title and a team-info menu entry. startTeamSession packs the account, customization
 * and back target into an Intent. The toolbar setup starts a timed analytics event that onDestroy
 * ends. The team-info item looks the session's team up in the cache and, through reflection, calls
 * the static start(Context, String) of the class held in a static field, which
 * setAdvancedTeamInfoClass can replace before the menu is used.
 */
package com.mivobex.powertrain.nim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.mivobex.powertrain.R;
import com.mivobex.powertrain.util.FlurryEvents;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.team.activity.AdvancedTeamInfoActivity;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.lang.reflect.Method;

public class ActivityTeamSession extends TeamMessageActivity {

    /**
     * Shared by all instances; the class must declare a public static start(Context, String), or
     * the lookup at menu time throws and the exception is only printed.
     */
    private static Class<? extends AdvancedTeamInfoActivity> advancedTeamInfoClass = ActivityAdvancedTeamInfo.class;

    /**
     * Stays null until initToolBar finds an action bar; setTitle falls back to the default title
     * while it is null.
     */
    private TextView titleView;

    public static void setAdvancedTeamInfoClass(Class<? extends AdvancedTeamInfoActivity> clazz) {
        advancedTeamInfoClass = clazz;
    }

    // 启动群聊会话
    public static void startTeamSession(Context context, String nick, SessionCustomization customization, Class<? extends Activity> backToClass) {
        Intent intent = new Intent();
        intent.putExtra("account", nick);
        intent.putExtra("customization", customization);
        intent.putExtra("backToClass", backToClass);
        intent.setClass(context, ActivityTeamSession.class);
        // SINGLE_TOP reuses an instance already at the top of the task instead of stacking a
        // second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.n_activity_team_session;
    }

    @Override
    public void setTitle(CharSequence title) {
        // A title set before the custom bar exists, or when there is no action bar, goes to the
        // standard title.
        if (titleView == null) {
            super.setTitle(title);
        } else {
            titleView.setText(title);
        }
    }

    @Override
    protected void onDestroy() {
        FlurryEvents.endTimedEvent("group.exercise.view");
        super.onDestroy();
    }

    @Override
    protected void initToolBar() {
        // Paired with endTimedEvent in onDestroy, and logged even when there is no action bar.
        FlurryEvents.logTimedEvent("group.exercise.view");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Only the custom view is shown, so the title appears through titleView.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.n_action_bar_lite);
            actionBar.setElevation(0.0f);
            actionBar.setDisplayHomeAsUpEnabled(true);
            titleView = (TextView) actionBar.getCustomView().findViewById(R.id.tv_action_bar_title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.team_session_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_team_info) {
            // 点击进入群资料页
            Team team = TeamDataCache.getInstance().getTeamById(sessionId);
            // A missing team, or one the user is no longer in, shows the invalid-team toast; a
            // team that is not Advanced does nothing but still consumes the click.
            if (team != null && team.isMyTeam()) {
                if (team.getType() == TeamTypeEnum.Advanced) { // 高级群，且自己还在群里，进入群资料页
                    try {
                        Method startMothod = advancedTeamInfoClass.getMethod("start", Context.class, String.class);
                        // The receiver is null because start is static.
                        startMothod.invoke(null, this, sessionId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(this, R.string.team_invalid_tip, Toast.LENGTH_SHORT).show();
            }

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
