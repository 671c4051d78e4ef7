/*
 * Supplies the TeamService gRPC stubs: one client, built when the class loads with the current API
 * host and port, hands out stubs through getService. ServiceTask subclasses fetch their stub there
 * and turn each ClientNotice into its message or an exception.
 */
package com.mivobex.powertrain.util;

import com.mivobex.api.proto.model.TeamInviteRequest;
import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.proto.ClientNotice;
import com.mivobex.proto.TeamServiceGrpc;

import io.grpc.Channel;
import io.grpc.stub.AbstractStub;

/**
 * Client for the TeamService gRPC service (exercise groups), on the account server. Status 1 is
 * success; any other status becomes ApiError.
 */
public class GroupApiClient extends GrpcClient {
    private GroupApiClient() {
        super(AppSettings.getCurrent().apiHost, AppSettings.getCurrent().apiPort);
    }

    /**
     * AppSettings is read for this client only once, at class load.
     */
    private final static GroupApiClient instance = new GroupApiClient();

    @Override
    protected AbstractStub createStub(Channel channel) {
        return TeamServiceGrpc.newStub(channel);
    }

    public static TeamServiceGrpc.Stub getService(int period) {
        // The cast expects the stub built by createStub above with TeamServiceGrpc.newStub.
        return (TeamServiceGrpc.Stub) instance.getStub(period);
    }

    static abstract class ServiceTask<T, K> extends GrpcStubTask<T, K> {
        public ServiceTask(Callback<K> callback) {
            super(callback);
        }

        @Override
        protected AbstractStub createStub(int period) {
            return getService(period);
        }

        /** The notice's message on status 1. */
        protected String check(ClientNotice result) {
            if (result.status != 1) {
                // ApiError needs no throws clause here, so it is unchecked; it leaves doRequest
                // carrying the server's status and message.
                throw new ApiError(result.status, result.message);
            }
            return result.message;
        }
    }

    /** Accepts an invitation to an exercise group. */
    public static class AcceptInviteTask extends ServiceTask<TeamInviteRequest, String> {
        public AcceptInviteTask(Callback<String> callback) {
            super(callback);
        }

        @Override
        protected String doRequest(TeamInviteRequest... params) throws Exception {
            // Only params[0] is sent; calling with no request throws
            // ArrayIndexOutOfBoundsException.
            return check(((TeamServiceGrpc.Stub) stub).acceptTeamInvite(params[0]));
        }
    }
}
