/*
 * Sets up a unary gRPC call, method PushStat on service RPC.PushService, that sends a
 * PushStatRequest and gets back one ClientNotice. The method descriptor pairs the full method name
 * with two marshallers, each of which asks a MessageFactory for an empty message to parse into.
 * Callers build a Stub on a Channel with newStub and call pushStat. Options such as deadlines come
 * from AbstractStub, which makes its copies through build.
 */
package com.mivobex.proto;

import com.mivobex.proto.api.model.PushStatRequest;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.protobuf.nano.MessageNanoFactory;
import io.grpc.protobuf.nano.NanoUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;

/**
 * Client-side method descriptor and a blocking stub for RPC.PushService, which counts how pushed
 * notifications are opened.
 */
public class PushServiceGrpc {

  /**
   * The factory ids, 0 for the request and 1 for the response, must match the cases in
   * MessageFactory.newInstance, or the unchecked cast there yields the wrong type when parsing.
   */
  public static final MethodDescriptor<PushStatRequest, ClientNotice> METHOD_PUSH_STAT =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.PushService", "PushStat"),
          NanoUtils.marshaller(new MessageFactory<PushStatRequest>(0)),
          NanoUtils.marshaller(new MessageFactory<ClientNotice>(1)));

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
     * AbstractStub calls build whenever options change, for example a new deadline, so each copy
     * keeps the same channel with the new options.
     */
    @Override
    protected Stub build(Channel channel, CallOptions callOptions) {
      return new Stub(channel, callOptions);
    }

    /**
     * r is sent as it is, and the call blocks until the response has been parsed by the
     * descriptor's second marshaller.
     */
    public ClientNotice pushStat(PushStatRequest r) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_PUSH_STAT, getCallOptions(), r);
    }
  }

  /**
   * Creates the empty message that a marshaller parses into. messageId picks the type, and it must
   * agree with the type argument T given at construction, because the cast in newInstance is
   * unchecked.
   */
  private static final class MessageFactory<T extends com.google.protobuf.nano.MessageNano> implements MessageNanoFactory<T> {
    private final int messageId;
    MessageFactory(int messageId) {
      this.messageId = messageId;
    }
    @Override
    @SuppressWarnings("unchecked")
    public T newInstance() {
      com.google.protobuf.nano.ExtendableMessageNano o;
      switch(messageId) {
        case 0:
          o = new PushStatRequest();
          break;
        case 1:
          o = new ClientNotice();
          break;
        default:
          // Reached only for an id other than 0 or 1, which the descriptor above never passes.
          throw new AssertionError();
      }
      return (T) o;
    }
  }
}
