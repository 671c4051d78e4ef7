/*
 * Drives the in-memory IM through its public services so that tests can set up accounts and teams.
 * login signs an account in. createTeam is called after login and builds an advanced team; its
 * asynchronous result is collected by running the main looper before the method returns. A failed
 * or throwing create raises AssertionError from inside the callback.
 */
package com.mivobex.powertrain.nim;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Accounts and teams put into the in-memory IM through its own calls, as its server would have
 * them. The IM lives as long as the test's class loader, so each test uses its own accounts.
 */
public final class ImSeed {

    /**
     * The token is a fixed literal, so the account name is the only thing that differs between
     * tests.
     */
    public static void login(String account) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, "token"));
    }

    /** An advanced team owned by the logged-in account; extServer marks an exercise group. */
    public static Team createTeam(String name, String extServer, String... members) {
        Map<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, name);
        // Ext_Server_Only is set only when extServer is non-null, so passing null gives a team
        // that has just a name.
        if (extServer != null) {
            fields.put(TeamFieldEnum.Ext_Server_Only, extServer);
        }
        // A one-element array lets the anonymous callback hand the team back, since it can only
        // capture effectively final locals.
        final Team[] made = new Team[1];
        NIMClient.getService(TeamService.class).createTeam(fields, TeamTypeEnum.Advanced, "", Arrays.asList(members))
                .setCallback(new RequestCallback<Team>() {
                    @Override
                    public void onSuccess(Team team) {
                        made[0] = team;
                    }

                    @Override
                    public void onFailed(int code) {
                        throw new AssertionError("createTeam failed: " + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        throw new AssertionError(exception);
                    }
                });
        // The callback is posted to the main looper, and idling it here runs the callback before
        // made[0] is read. If neither callback ran, null is returned.
        ShadowLooper.idleMainLooper();
        return made[0];
    }
}
