/*
 * Sends push statistics over gRPC. A single client, made when the class loads with the current API
 * host and port, supplies PushService stubs. PushStatTask sends one request through it and returns
 * the server's message.
 */
package com.mivobex.powertrain.util;

import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.proto.ClientNotice;
import com.mivobex.proto.PushServiceGrpc;
import com.mivobex.proto.api.model.PushStatRequest;

import io.grpc.Channel;
import io.grpc.stub.AbstractStub;

/**
 * The PushService calls, on the account server. Status 1 is success; any other status becomes
 * ApiError.
 */
public class PushTasks {

    private static final GrpcClient client = new GrpcClient(AppSettings.getCurrent().apiHost, AppSettings.getCurrent().apiPort) {
        @Override
        protected AbstractStub createStub(Channel channel) {
            return PushServiceGrpc.newStub(channel);
        }
    };

    /** Reports how a pushed notification was opened. */
    public static class PushStatTask extends GrpcStubTask<PushStatRequest, String> {
        public PushStatTask(GrpcClient.Callback<String> callback) {
            super(callback);
        }

        @Override
        protected AbstractStub createStub(int period) {
            return client.getStub(period);
        }

        @Override
        protected String doRequest(PushStatRequest... params) throws Exception {
            // Only params[0] is sent; the cast expects the stubs coming from the PushService
            // client above.
            ClientNotice result = ((PushServiceGrpc.Stub) stub).pushStat(params[0]);
            if (result.status != 1) {
                // ApiError needs no throws clause, so it is unchecked; it leaves doRequest
                // carrying the server's status and message.
                throw new ApiError(result.status, result.message);
            }
            return result.message;
        }
    }
}
