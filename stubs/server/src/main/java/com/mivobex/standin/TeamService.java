// Backend stand-in (not the app): RPC.TeamService (exercise groups) and RPC.PushService (push clicks), kept in memory.
package com.mivobex.standin;

import com.mivobex.api.proto.model.TeamInviteRequest;
import com.mivobex.proto.ClientNotice;
import com.mivobex.proto.PushServiceGrpc;
import com.mivobex.proto.TeamServiceGrpc;
import com.mivobex.proto.api.model.InviteTeamMembersRequest;
import com.mivobex.proto.api.model.JoinTeamRequest;
import com.mivobex.proto.api.model.LeaveTeamRequest;
import com.mivobex.proto.api.model.PushStatRequest;

import io.grpc.ServerServiceDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every call answers a ClientNotice: 1 = done; JoinTeam and AcceptTeamInvite 2 = already in the
 * group; 3 = no team id; 4 = nothing to do (InviteTeamMembers: nobody invited, LeaveTeam: not in the
 * group); 5 = not logged in. The caller is the call's "token" header. What arrived can be read back
 * through the static accessors (one stand-in per class loader).
 */
public final class TeamService {

    /** The one BackendStandIn made. */
    static TeamService started;

    /** Each exercise group's members, by session token. */
    private final Map<String, Set<String>> members = new HashMap<>();
    private final List<PushStatRequest> pushStats = new ArrayList<>();

    TeamService() {
        started = this;
    }

    ServerServiceDefinition teams() {
        return new Handlers("RPC.TeamService", this)
                .on(TeamServiceGrpc.METHOD_JOIN_TEAM, this::joinTeam)
                .on(TeamServiceGrpc.METHOD_INVITE_TEAM_MEMBERS, this::inviteTeamMembers)
                .on(TeamServiceGrpc.METHOD_LEAVE_TEAM, this::leaveTeam)
                .on(TeamServiceGrpc.METHOD_ACCEPT_TEAM_INVITE, this::acceptTeamInvite)
                .build();
    }

    ServerServiceDefinition pushes() {
        return new Handlers("RPC.PushService", this)
                .on(PushServiceGrpc.METHOD_PUSH_STAT, this::pushStat)
                .build();
    }

    /** The session tokens in the group, as the backend has them. */
    public static Set<String> membersOf(String teamId) {
        synchronized (started) {
            Set<String> set = started.members.get(teamId);
            return set == null ? new HashSet<String>() : new HashSet<>(set);
        }
    }

    /** The push clicks reported so far, oldest first. */
    public static List<PushStatRequest> pushStats() {
        synchronized (started) {
            return new ArrayList<>(started.pushStats);
        }
    }

    private static ClientNotice notice(int status, String message) {
        ClientNotice notice = new ClientNotice();
        notice.status = status;
        notice.message = message;
        return notice;
    }

    /** Adds the caller to the group: 1, or the refusal. */
    private ClientNotice join(String teamId) {
        String caller = Handlers.TOKEN.get();
        if (caller.isEmpty()) {
            return notice(5, "not logged in");
        }
        if (teamId.isEmpty()) {
            return notice(3, "no team");
        }
        if (!members.containsKey(teamId)) {
            members.put(teamId, new HashSet<String>());
        }
        return members.get(teamId).add(caller) ? notice(1, "") : notice(2, "already in team");
    }

    private ClientNotice joinTeam(JoinTeamRequest request) {
        return join(request.teamId);
    }

    private ClientNotice acceptTeamInvite(TeamInviteRequest request) {
        return join(request.teamId);
    }

    private ClientNotice inviteTeamMembers(InviteTeamMembersRequest request) {
        if (Handlers.TOKEN.get().isEmpty()) {
            return notice(5, "not logged in");
        }
        if (request.teamId.isEmpty()) {
            return notice(3, "no team");
        }
        return request.memberCount < 1 ? notice(4, "nobody invited") : notice(1, "");
    }

    private ClientNotice leaveTeam(LeaveTeamRequest request) {
        if (Handlers.TOKEN.get().isEmpty()) {
            return notice(5, "not logged in");
        }
        if (request.teamId.isEmpty()) {
            return notice(3, "no team");
        }
        Set<String> set = members.get(request.teamId);
        return set != null && set.remove(Handlers.TOKEN.get()) ? notice(1, "") : notice(4, "not in team");
    }

    private ClientNotice pushStat(PushStatRequest request) {
        pushStats.add(request);
        return notice(1, "");
    }
}
