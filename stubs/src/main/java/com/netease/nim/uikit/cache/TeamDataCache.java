// Stand-in for the NetEase IM SDK (NIM UIKit, team cache), not served: the UIKit was a source module, never an artifact; the IM keeps its teams in memory, so this reads them from there.
package com.netease.nim.uikit.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

public class TeamDataCache {

    private static final TeamDataCache instance = new TeamDataCache();

    public static TeamDataCache getInstance() {
        return instance;
    }

    /** Null for a team the IM has never known; a left or dismissed team answers isMyTeam() false. */
    public Team getTeamById(String teamId) {
        return NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
    }
}
