package com.mivobex.proto;

import static org.junit.Assert.assertEquals;

import com.mivobex.proto.api.model.JoinTeamRequest;
import com.mivobex.proto.api.model.TeamOptions;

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

/** JoinTeam goes through the stub to a server bound to the same descriptor, and back. */
@RunWith(RobolectricTestRunner.class)
public class TeamServiceGrpcTest {

    @Test
    public void joinTeamCarriesTheRequestAndAnAlreadyInTeamStatus() throws Exception {
        final AtomicReference<JoinTeamRequest> received = new AtomicReference<>();
        ServerServiceDefinition service = ServerServiceDefinition.builder("RPC.TeamService")
                .addMethod(TeamServiceGrpc.METHOD_JOIN_TEAM, ServerCalls.asyncUnaryCall(
                        new ServerCalls.UnaryMethod<JoinTeamRequest, ClientNotice>() {
                            @Override
                            public void invoke(JoinTeamRequest request,
                                    StreamObserver<ClientNotice> observer) {
                                received.set(request);
                                ClientNotice response = new ClientNotice();
                                response.category = 2;
                                response.summary = "already in team";
                                observer.onNext(response);
                                observer.onCompleted();
                            }
                        }))
                .build();
        Server server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", 0))
                .addService(service).build().start();
        ManagedChannel channel = ManagedChannelBuilder.forAddress("127.0.0.1", server.getPort())
                .usePlaintext().build();
        try {
            JoinTeamRequest request = new JoinTeamRequest();
            request.account = "acc-7";
            request.age = "31";
            request.options = new TeamOptions();
            request.options.inviteMode = 1;
            request.options.beInviteMode = 1;

            ClientNotice response = TeamServiceGrpc.newStub(channel)
                    .withDeadlineAfter(10, TimeUnit.SECONDS).joinTeam(request);

            // JoinTeam's caller tells "already in the team" apart by status 2
            assertEquals(2, response.category);
            assertEquals("already in team", response.summary);
            JoinTeamRequest got = received.get();
            assertEquals("acc-7", got.account);
            assertEquals("31", got.age);
            assertEquals(1, got.options.inviteMode);
            assertEquals(0, got.options.joinMode);
            assertEquals(1, got.options.beInviteMode);
        } finally {
            channel.shutdownNow();
            server.shutdownNow();
        }
    }
}
