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

/** Login and GetUserProfile go through the app's stub to a server bound to the same descriptors. */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceGrpcTest {

    @Test
    public void loginAndGetUserProfileCarryTheirFieldsBothWays() throws Exception {
        // The handler runs on a server thread, so the decoded request reaches the test through an
        // AtomicReference.
        final AtomicReference<Pair> received = new AtomicReference<>();
        // The service name must match the one the stub's descriptors address, or the server would
        // not route these two methods.
        ServerServiceDefinition service = ServerServiceDefinition.builder("RPC.AccountService")
                .addMethod(AccountServiceGrpc.METHOD_LOGIN, ServerCalls.asyncUnaryCall(
                        new ServerCalls.UnaryMethod<Pair, Record2>() {
                            @Override
                            public void invoke(Pair request, StreamObserver<Record2> observer) {
                                received.set(request);
                                Record2 response = new Record2();
                                response.kind = 1;
                                response.summary = "session-token";
                                response.url = "nick-9";
                                response.priority = 2;
                                // A value above Integer.MAX_VALUE checks that timestampMillis
                                // travels as a full 64-bit value.
                                response.timestampMillis = 4200000000L;
                                observer.onNext(response);
                                observer.onCompleted();
                            }
                        }))
                .addMethod(AccountServiceGrpc.METHOD_GET_USER_PROFILE, ServerCalls.asyncUnaryCall(
                        new ServerCalls.UnaryMethod<BaseRequest, GetUserProfileResponse>() {
                            @Override
                            public void invoke(BaseRequest request,
                                    StreamObserver<GetUserProfileResponse> observer) {
                                GetUserProfileResponse response = new GetUserProfileResponse();
                                response.code = 1;
                                response.profile = new EditProfileRequest();
                                response.profile.nick = "nick-9";
                                response.profile.gender = 2;
                                response.profile.height = 1650;
                                response.profile.birthday = new BirthDate();
                                response.profile.birthday.year = 1990;
                                response.profile.birthday.month = 5;
                                response.profile.birthday.day = 3;
                                observer.onNext(response);
                                observer.onCompleted();
                            }
                        }))
                .build();
        // Port 0 picks a free port, which the channel reads back with getPort.
        Server server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", 0))
                .addService(service).build().start();
        // Plaintext is used because the server is built without TLS.
        ManagedChannel channel = ManagedChannelBuilder.forAddress("127.0.0.1", server.getPort())
                .usePlaintext().build();
        try {
            // The deadline is fixed when this stub is made, so both calls below share one 10 s
            // window. Each call blocks the test until its answer arrives or the deadline passes.
            AccountServiceGrpc.Stub stub = AccountServiceGrpc.newStub(channel)
                    .withDeadlineAfter(10, TimeUnit.SECONDS);
            Pair pair = new Pair();
            pair.phone = "13800000000";
            pair.password = "secret1";

            Record2 user = stub.login(pair);

            assertEquals("13800000000", received.get().phone);
            assertEquals("secret1", received.get().password);
            // kind is Login's status, and ModelMapper reads token, nick, tester flag and user id
            assertEquals(1, user.kind);
            assertEquals("session-token", user.summary);
            assertEquals("nick-9", user.url);
            assertEquals(2, user.priority);
            assertEquals(4200000000L, user.timestampMillis);

            GetUserProfileResponse profile = stub.getUserProfile(new BaseRequest());

            assertEquals(1, profile.code);
            assertEquals("nick-9", profile.profile.nick);
            assertEquals(2, profile.profile.gender);
            assertEquals(1650, profile.profile.height);
            // weight is never set by the server, so 0 is the default the client decodes.
            assertEquals(0, profile.profile.weight);
            assertEquals(1990, profile.profile.birthday.year);
            assertEquals(5, profile.profile.birthday.month);
            assertEquals(3, profile.profile.birthday.day);
        } finally {
            // finally shuts both down even when an assertion fails, so the server's port and
            // threads do not outlive the test.
            channel.shutdownNow();
            server.shutdownNow();
        }
    }
}
