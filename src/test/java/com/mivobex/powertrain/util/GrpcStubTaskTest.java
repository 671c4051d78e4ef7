/*
 * Runs ApiClient.VerifyTask against a local Netty gRPC server whose CheckMobileNumber handler acts
 * on the reply field, and records each callback the task fires as a string in events. check()
 * points a GrpcClient at a given port, runs the task and waits for it. It then idles the main
 * looper so that the callback lands in events. Each test calls check() several times and asserts
 * the whole sequence at once.
 */
package com.mivobex.powertrain.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivobex.powertrain.DeviceInfo;
import com.mivobex.proto.AccountServiceGrpc;
import com.mivobex.proto.CheckMobileNumberResponse;
import com.mivobex.proto.Label2;

import io.grpc.Channel;
import io.grpc.Server;
import io.grpc.ServerServiceDefinition;
import io.grpc.Status;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * CheckMobileNumber (ApiClient.VerifyTask, used by the register and bind screens) against a local
 * gRPC server: how the answer reaches the callback. The app has no setting for the server address
 * (ApiClient's host is fixed), so the task takes its stub from a GrpcClient pointed at 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class GrpcStubTaskTest {

    /** What the server does with the next call: answer this code, fail with this status, or hang. */
    private volatile Object reply;
    private Server server;
    /**
     * Filled across the check() calls within one test, in call order; JUnit makes a new instance
     * per test, so the list starts empty each time.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the headers every call carries; the app's start-up fills these
        DeviceInfo.remark = "token";
        DeviceInfo.language = "test";
        DeviceInfo.region = "hwid";
        DeviceInfo.deviceToken = "1.0";
        // The failure texts expected in transportFailuresReachOnFailureWithTheirMessages equal the
        // values given to packageName, appName and buildTag here, so changing these changes what
        // that test must see.
        DeviceInfo.packageName = "timed out";
        DeviceInfo.appName = "no network";
        DeviceInfo.buildTag = "server error";
        // Port 0 asks for a free ephemeral port; the tests read the real one back with
        // server.getPort().
        server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", 0))
                .addService(ServerServiceDefinition.builder("RPC.AccountService")
                        .addMethod(AccountServiceGrpc.METHOD_CHECK_MOBILE_NUMBER,
                                ServerCalls.asyncUnaryCall(new ServerCalls.UnaryMethod<Label2, CheckMobileNumberResponse>() {
                                    @Override
                                    public void invoke(Label2 request, StreamObserver<CheckMobileNumberResponse> observer) {
                                        // reply is read once into a local because the handler runs
                                        // on a server thread. A Status fails the call and an
                                        // Integer answers with that code. Anything else, such as
                                        // the string "hang", sends nothing, so the call runs until
                                        // the client's deadline.
                                        Object r = reply;
                                        if (r instanceof Status) {
                                            observer.onError(((Status) r).asRuntimeException());
                                        } else if (r instanceof Integer) {
                                            CheckMobileNumberResponse response = new CheckMobileNumberResponse();
                                            response.code = (Integer) r;
                                            // The message echoes the request's label, which
                                            // carries the number passed to execute, as the
                                            // status:3 entry shows.
                                            response.message = "for " + request.label;
                                            observer.onNext(response);
                                            observer.onCompleted();
                                        }
                                    }
                                }))
                        .build())
                .build().start();
    }

    @After
    public void tearDown() {
        // shutdownNow also cancels a call still left hanging by the timeout case, so it does not
        // outlive the test.
        server.shutdownNow();
    }

    private void check(int port, int timeoutSeconds) throws Exception {
        final GrpcClient<AccountServiceGrpc.Stub> client = new GrpcClient<AccountServiceGrpc.Stub>("127.0.0.1", port) {
            @Override
            protected AccountServiceGrpc.Stub createStub(Channel channel) {
                return AccountServiceGrpc.newStub(channel);
            }
        };
        final int timeout = timeoutSeconds;
        // getService and getTimeoutSeconds are overridden so that the task uses this client's stub
        // and the given timeout.
        ApiClient.VerifyTask task = new ApiClient.VerifyTask(new GrpcClient.Callback<String>() {
            @Override
            public void onSuccess(String output) {
                events.add("success:" + output);
            }

            @Override
            public void onFailure(String message) {
                events.add("failure:" + message);
            }

            @Override
            public void onStatusError(int code, String message) {
                events.add("status:" + code + ":" + message);
            }
        }) {
            @Override
            protected AccountServiceGrpc.Stub getService(int period) {
                return client.getStub(period);
            }

            @Override
            protected int getTimeoutSeconds() {
                return timeout;
            }
        };
        task.execute("13800000000");
        // get() blocks until the background half finishes, allowing 5 s beyond the call's own
        // timeout so that a deadline failure still completes. The task's callback is only queued
        // on the main looper, hence the idle below.
        task.get(timeout + 5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void code2IsSuccessAndOtherCodesReachOnStatusError() throws Exception {
        // Code 2 yields onSuccess with an empty output, and code 3 yields onStatusError carrying
        // the server's message.
        reply = 2;
        check(server.getPort(), 10);
        reply = 3;
        check(server.getPort(), 10);
        assertEquals("[success:, status:3:for 13800000000]", events.toString());
    }

    @Test
    public void transportFailuresReachOnFailureWithTheirMessages() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket leaves a port with nothing listening, so the first
        // call below fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        check(closedPort, 10);
        reply = Status.INTERNAL;
        check(server.getPort(), 10);
        reply = Status.NOT_FOUND.withDescription("gone");
        check(server.getPort(), 10);
        // A reply that is neither a Status nor an Integer keeps the server silent; with a 1 s
        // timeout the task reports the timeout.
        reply = "hang";
        check(server.getPort(), 1);
        assertEquals("[failure:no network, failure:server error, failure:NOT_FOUND: gone, failure:timed out]",
                events.toString());
    }
}
