/*
 * Describes four unary gRPC calls of one service and builds blocking client stubs for them. Each
 * MethodDescriptor pairs a full method name with a request marshaller and a response marshaller.
 * Each marshaller gets a MessageFactory whose id selects which empty message is created for
 * parsing. A caller gets a Stub from newStub with a Channel, and every stub method hands its
 * descriptor, the channel and the stub's call options to ClientCalls.blockingUnaryCall.
 */
package com.mivobex.proto;

import com.mivobex.api.proto.model.TeamInviteRequest;
import com.mivobex.proto.api.model.InviteTeamMembersRequest;
import com.mivobex.proto.api.model.JoinTeamRequest;
import com.mivobex.proto.api.model.LeaveTeamRequest;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.protobuf.nano.MessageNanoFactory;
import io.grpc.protobuf.nano.NanoUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;

/**
 * Client-side method descriptors and a blocking stub for RPC.TeamService, the exercise-group
 * calls. Every call answers with a ClientNotice, whose status is not limited to 0 and 1 (JoinTeam
 * answers 2 when the user is already in the team).
 */
public class TeamServiceGrpc {

  /**
   * Factory ids come in pairs, even for the request and odd for the response. Each id must match a
   * case in MessageFactory.newInstance, or parsing throws AssertionError.
   */
  public static final MethodDescriptor<InviteTeamMembersRequest, ClientNotice> METHOD_INVITE_TEAM_MEMBERS =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.TeamService", "InviteTeamMembers"),
          NanoUtils.marshaller(new MessageFactory<InviteTeamMembersRequest>(0)),
          NanoUtils.marshaller(new MessageFactory<ClientNotice>(1)));
  public static final MethodDescriptor<JoinTeamRequest, ClientNotice> METHOD_JOIN_TEAM =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.TeamService", "JoinTeam"),
          NanoUtils.marshaller(new MessageFactory<JoinTeamRequest>(2)),
          NanoUtils.marshaller(new MessageFactory<ClientNotice>(3)));
  public static final MethodDescriptor<LeaveTeamRequest, ClientNotice> METHOD_LEAVE_TEAM =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.TeamService", "LeaveTeam"),
          NanoUtils.marshaller(new MessageFactory<LeaveTeamRequest>(4)),
          NanoUtils.marshaller(new MessageFactory<ClientNotice>(5)));
  public static final MethodDescriptor<TeamInviteRequest, ClientNotice> METHOD_ACCEPT_TEAM_INVITE =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.TeamService", "AcceptTeamInvite"),
          NanoUtils.marshaller(new MessageFactory<TeamInviteRequest>(6)),
          NanoUtils.marshaller(new MessageFactory<ClientNotice>(7)));

  /**
   * Each call makes a new stub with default CallOptions; changed options come from AbstractStub's
   * with-methods, which copy the stub through build.
   */
  public static Stub newStub(Channel channel) {
    return new Stub(channel);
  }

  /**
   * A blocking stub: each method waits on the calling thread until the single response arrives.
   * Failures come out of ClientCalls.blockingUnaryCall as StatusRuntimeException.
   */
  public static final class Stub extends AbstractStub<Stub> {
    private Stub(Channel channel) {
      super(channel);
    }

    private Stub(Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this to make a copy with other options, so the copy shares the channel
     * but not the options.
     */
    @Override
    protected Stub build(Channel channel, CallOptions callOptions) {
      return new Stub(channel, callOptions);
    }

    /**
     * r is serialized with the factory-0 marshaller, and the reply is parsed into a fresh
     * ClientNotice from factory 1.
     */
    public ClientNotice inviteTeamMembers(InviteTeamMembersRequest r) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_INVITE_TEAM_MEMBERS, getCallOptions(), r);
    }

    /**
     * Uses the descriptor pair 2 and 3; the options are those held by this stub instance at the
     * time of the call.
     */
    public ClientNotice joinTeam(JoinTeamRequest r) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_JOIN_TEAM, getCallOptions(), r);
    }

    public ClientNotice leaveTeam(LeaveTeamRequest r) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_LEAVE_TEAM, getCallOptions(), r);
    }

    public ClientNotice acceptTeamInvite(TeamInviteRequest r) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_ACCEPT_TEAM_INVITE, getCallOptions(), r);
    }
  }

  /**
   * Creates the empty message that a marshaller parses into. messageId picks the type, and it must
   * agree with the type argument T given at construction, because the cast in newInstance is
   * unchecked.
   */
  private static final class MessageFactory<T extends com.google.protobuf.nano.MessageNano> implements MessageNanoFactory<T> {
    /**
     * Fixed at construction; it is read on every parse, so one factory always yields the same
     * type.
     */
    private final int messageId;
    MessageFactory(int messageId) {
      this.messageId = messageId;
    }
    @Override
    @SuppressWarnings("unchecked")
    public T newInstance() {
      // Typed as the common base so every case can assign to it before the single cast at the
      // return.
      com.google.protobuf.nano.ExtendableMessageNano o;
      switch(messageId) {
        case 0:
          o = new InviteTeamMembersRequest();
          break;
        case 1:
          o = new ClientNotice();
          break;
        case 2:
          o = new JoinTeamRequest();
          break;
        case 3:
          o = new ClientNotice();
          break;
        case 4:
          o = new LeaveTeamRequest();
          break;
        case 5:
          o = new ClientNotice();
          break;
        case 6:
          o = new TeamInviteRequest();
          break;
        case 7:
          o = new ClientNotice();
          break;
        // Reached only for an id outside 0 to 7, that is, a descriptor given an id that has no
        // case here.
        default:
          throw new AssertionError();
      }
      return (T) o;
    }
  }
}
