/*
 * Sends one GetDailyPlan call through the app's generated client and a real Netty gRPC server on
 * loopback, to show that the app's method descriptor carries a request and a nested response
 * intact in both directions. The server side is built by hand from the same descriptor, so the
 * app's marshallers both encode and decode each message. The handler stores the request it got in
 * a shared reference and answers a fixed response, and the test thread then checks both against
 * the values it sent or expects. The server must be started before the channel is built from its
 * port, and both are shut down in the finally block whatever the outcome.
 */
package com.mivobex.proto;

import static org.junit.Assert.assertEquals;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Server;
import io.grpc.ServerServiceDefinition;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GetDailyPlan goes through the app's stub to a server bound to the same descriptor, and back. */
@RunWith(RobolectricTestRunner.class)
public class ExercisePlansGrpcTest {

    @Test
    public void getDailyPlanCarriesTheIdAndTheNestedPlan() throws Exception {
        // The handler runs on a server thread, so the request reaches the test thread through this
        // atomic reference; it is set before the response is sent, so it is filled by the time the
        // call returns.
        final AtomicReference<DailyPlanRequest> received = new AtomicReference<>();
        // The service name has to equal the service part of the descriptor's full method name, or
        // addMethod rejects the method with an IllegalArgumentException.
        ServerServiceDefinition service = ServerServiceDefinition.builder("RPC.ExercisePlans")
                .addMethod(ExercisePlansGrpc.getDailyPlan, ServerCalls.asyncUnaryCall(
                        new ServerCalls.UnaryMethod<DailyPlanRequest, DailyPlanResponse>() {
                            @Override
                            public void invoke(DailyPlanRequest request,
                                    StreamObserver<DailyPlanResponse> observer) {
                                received.set(request);
                                // Every field gets its own nonzero value (status 1, id 77, day 3,
                                // week 2, a timestamp, one challenge), so a field read from the
                                // wrong place or left unset fails its own assertion.
                                DailyPlanResponse response = new DailyPlanResponse();
                                response.status = 1;
                                response.dailyPlan = new DailyPlanData();
                                response.dailyPlan.id = 77L;
                                response.dailyPlan.day = 3;
                                response.dailyPlan.weeklyPlan = new DailyPlanData.WeeklyPlanData();
                                response.dailyPlan.weeklyPlan.week = 2;
                                response.planInfo = new com.google.protobuf.nano.Timestamp();
                                response.planInfo.seconds = 1500000000L;
                                Bundle3 challenge = new Bundle3();
                                challenge.challenge = new DeviceInfo();
                                challenge.challenge.id = "ch-9";
                                response.challenges = new Bundle3[] {challenge};
                                // A unary call needs one onNext and then onCompleted; without
                                // onCompleted the client would wait until the deadline and fail.
                                observer.onNext(response);
                                observer.onCompleted();
                            }
                        }))
                .build();
        // Port 0 lets the OS pick a free port, which getPort reports once the server has started.
        Server server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", 0))
                .addService(service).build().start();
        // Plaintext, because the server was built without TLS.
        ManagedChannel channel = ManagedChannelBuilder.forAddress("127.0.0.1", server.getPort())
                .usePlaintext().build();
        try {
            DailyPlanRequest request = new DailyPlanRequest();
            // 5000000000 is above the int maximum of 2147483647, so the id only arrives intact if
            // it is carried as a 64-bit value.
            request.id = 5000000000L;

            // The call returns the response directly. The deadline turns a hung call into a
            // failure after 10 s instead of a test that never ends.
            DailyPlanResponse response = ExercisePlansGrpc.newStub(channel)
                    .withDeadlineAfter(10, TimeUnit.SECONDS).getDailyPlan(request);

            assertEquals(5000000000L, received.get().id);
            assertEquals(1, response.status);
            assertEquals(77L, response.dailyPlan.id);
            assertEquals(3, response.dailyPlan.day);
            assertEquals(2, response.dailyPlan.weeklyPlan.week);
            assertEquals(1500000000L, response.planInfo.seconds);
            assertEquals(1, response.challenges.length);
            assertEquals("ch-9", response.challenges[0].challenge.id);
        } finally {
            // shutdownNow does not wait for calls in flight, and running it in finally frees the
            // port and threads even after a failed assertion.
            channel.shutdownNow();
            server.shutdownNow();
        }
    }
}
