/*
 * Keeps the app's IM helpers in one static class. The chat openers pass straight to the session
 * activities with no extra data, and queryTeam folds the SDK's three callbacks into two. The
 * notification settings live in one static StatusBarNotificationConfig: loadImConfig rebuilds it
 * from AppSettings, and saveImConfig writes it back to AppSettings and to the SDK.
 */
package com.mivobex.powertrain.util;

import android.content.Context;
import android.text.TextUtils;

import com.mivobex.powertrain.ActivityOnImNotificationEnter;
import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.nim.ActivityP2PSession;
import com.mivobex.powertrain.nim.ActivityTeamSession;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * The app's glue to the IM: opening chats, looking up a team, telling exercise groups apart, and
 * the IM notification settings.
 */
public class TeamUtils {

    /**
     * Failures reach onFailed with the SDK's code, or with -1 when the SDK reports an exception.
     */
    public interface QueryCallback<T> {
        void onResult(T result);

        void onFailed(int code);
    }

    /**
     * The IM notification settings, read from the settings at start. Until do-not-disturb hours
     * are saved there are none, so ActivityNod shows its own defaults.
     */
    private static StatusBarNotificationConfig imConfig = new StatusBarNotificationConfig();

    /**
     * Exercise groups are the teams the app's server made; it marks them in the team's extServer
     * field, which other teams leave empty.
     */
    public static boolean isExtServer(String extServer) {
        // Null and the empty string both count as unset.
        return !TextUtils.isEmpty(extServer);
    }

    public static boolean isExerciseGroup(String extServer) {
        // This is the same test as isExtServer, so the two are interchangeable.
        return isExtServer(extServer);
    }

    public static void openTeamChat(Context context, String teamId) {
        ActivityTeamSession.startTeamSession(context, teamId, null, null);
    }

    public static void openP2pChat(Context context, String account) {
        ActivityP2PSession.start(context, account, null, null);
    }

    public static void queryTeam(String teamId, final QueryCallback<Team> callback) {
        NIMClient.getService(TeamService.class).queryTeam(teamId).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                callback.onResult(team);
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                // An exception carries no code, so it is passed on as -1.
                callback.onFailed(-1);
            }
        });
    }

    public static StatusBarNotificationConfig getImConfig() {
        // This returns the live object, so a caller's changes to it alter the shared settings
        // until the next load or save.
        return imConfig;
    }

    /** The saved notification settings, with the screen a notification's tap opens. */
    public static StatusBarNotificationConfig loadImConfig() {
        AppSettings settings = AppSettings.getCurrent();
        // A new object replaces the old one each time, so configs handed out earlier are no longer
        // the one getImConfig returns.
        imConfig = new StatusBarNotificationConfig();
        imConfig.downTimeToggle = settings.imDownTimeToggle;
        imConfig.downTimeBegin = settings.imDownTimeBegin;
        imConfig.downTimeEnd = settings.imDownTimeEnd;
        // Only these four fields are set; the rest keep whatever a new config starts with.
        imConfig.notificationEntrance = ActivityOnImNotificationEnter.class;
        return imConfig;
    }

    /** Keeps the settings across starts and hands them to the IM. */
    public static void saveImConfig(StatusBarNotificationConfig config) {
        // The passed object itself becomes the shared one, so the caller's later edits show
        // through getImConfig.
        imConfig = config;
        AppSettings settings = AppSettings.getCurrent();
        settings.imDownTimeToggle = config.downTimeToggle;
        settings.imDownTimeBegin = config.downTimeBegin;
        settings.imDownTimeEnd = config.downTimeEnd;
        settings.save();
        NIMClient.updateStatusBarNotificationConfig(config);
    }
}
