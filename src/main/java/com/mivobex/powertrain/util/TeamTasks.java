/*
 * Holds three TeamService calls as tasks: invite members, join a group and leave a group. Each
 * sends its first argument on the stub GroupApiClient supplies and passes the reply through
 * ServiceTask.check, so every task here yields the server's message as its result.
 */
package com.mivobex.powertrain.util;

import com.mivobex.proto.TeamServiceGrpc;
import com.mivobex.proto.api.model.InviteTeamMembersRequest;
import com.mivobex.proto.api.model.JoinTeamRequest;
import com.mivobex.proto.api.model.LeaveTeamRequest;

/**
 * The exercise-group calls of the TeamService, through GroupApiClient. Status 1 is success; any
 * other status (JoinTeam: 2 = already in the team) reaches onStatusError.
 */
public class TeamTasks {

    public static class InviteMembersTask extends GroupApiClient.ServiceTask<InviteTeamMembersRequest, String> {
        public InviteMembersTask(GrpcClient.Callback<String> callback) {
            super(callback);
        }

        @Override
        protected String doRequest(InviteTeamMembersRequest... params) throws Exception {
            // All three tasks send only params[0]; further arguments are ignored, and an empty
            // call throws ArrayIndexOutOfBoundsException.
            return check(((TeamServiceGrpc.Stub) stub).inviteTeamMembers(params[0]));
        }
    }

    public static class JoinTeamTask extends GroupApiClient.ServiceTask<JoinTeamRequest, String> {
        public JoinTeamTask(GrpcClient.Callback<String> callback) {
            super(callback);
        }

        @Override
        protected String doRequest(JoinTeamRequest... params) throws Exception {
            return check(((TeamServiceGrpc.Stub) stub).joinTeam(params[0]));
        }
    }

    public static class LeaveTeamTask extends GroupApiClient.ServiceTask<LeaveTeamRequest, String> {
        public LeaveTeamTask(GrpcClient.Callback<String> callback) {
            super(callback);
        }

        @Override
        protected String doRequest(LeaveTeamRequest... params) throws Exception {
            return check(((TeamServiceGrpc.Stub) stub).leaveTeam(params[0]));
        }
    }
}
