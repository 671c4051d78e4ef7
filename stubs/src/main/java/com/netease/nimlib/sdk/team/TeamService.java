// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, team calls), not served: the served AAR needs Android-only native libraries; NIMClient.getService hands out the in-memory implementation.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface TeamService {

    /** Finds a live team by its id. */
    InvocationFuture<Team> searchTeam(String teamId);

    /** The team as last known, dismissed or not. */
    InvocationFuture<Team> queryTeam(String teamId);

    Team queryTeamBlock(String teamId);

    InvocationFuture<List<TeamMember>> queryMemberList(String teamId);

    TeamMember queryTeamMemberBlock(String teamId, String account);

    /** Sends each account not yet a member an invitation (a TeamInvite system message). */
    InvocationFuture<Void> addMembers(String teamId, List<String> accounts);

    InvocationFuture<Void> quitTeam(String teamId);

    InvocationFuture<Void> dismissTeam(String teamId);

    /** The logged-in account owns the new team, and the given accounts are in it at once. */
    InvocationFuture<Team> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type, String postscript, List<String> members);

    /** Joins the logged-in account to a live team that invited it. */
    InvocationFuture<Void> acceptInvite(String teamId, String inviter);
}
