/*
 * Describes the twenty unary calls of the RPC.AccountService gRPC service and offers a blocking
 * client stub for them. Each METHOD_ constant pairs a full method name with a request marshaller
 * and a response marshaller. Every marshaller gets its empty messages from a MessageFactory, whose
 * integer id selects the class to build. Stub methods pass the matching descriptor, the stub's
 * channel and its call options to ClientCalls.blockingUnaryCall, so the calling thread waits for
 * the server's answer. The ids given to the factories must stay in step with the cases in
 * MessageFactory.newInstance, because a mismatch only shows up later, when the decoded message
 * reaches code typed for the other class.
 */
package com.mivobex.proto;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.protobuf.nano.MessageNanoFactory;
import io.grpc.protobuf.nano.NanoUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;

/**
 * Holds only static members; the descriptors are built once when the class loads and are shared by
 * every stub.
 */
public class AccountServiceGrpc {

  /**
   * The full name comes out as "RPC.AccountService/Ping", and ids 0 and 1 make the factories build
   * BaseRequest and BaseResponse. Each later descriptor takes the next two ids with the request
   * first, so descriptor n uses 2n and 2n+1; the last, UploadUserDevice, is n=19 and uses 38 and
   * 39.
   */
  public static final MethodDescriptor<BaseRequest, BaseResponse> METHOD_PING =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.AccountService", "Ping"),
          NanoUtils.marshaller(new MessageFactory<BaseRequest>(0)),
          NanoUtils.marshaller(new MessageFactory<BaseResponse>(1)));
  public static final MethodDescriptor<StringTripleMessage, RegisterResponse> METHOD_REGISTER =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.AccountService", "Register"),
          NanoUtils.marshaller(new MessageFactory<StringTripleMessage>(2)),
          NanoUtils.marshaller(new MessageFactory<RegisterResponse>(3)));
  /**
   * Login and LoginWithToken both answer with Record2, yet each has its own factory id (5 and 7),
   * and both of those cases build a new Record2.
   */
  public static final MethodDescriptor<Pair, Record2> METHOD_LOGIN =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.AccountService", "Login"),
          NanoUtils.marshaller(new MessageFactory<Pair>(4)),
          NanoUtils.marshaller(new MessageFactory<Record2>(5)));
  public static final MethodDescriptor<TokenRequest, Record2> METHOD_LOGIN_WITH_TOKEN =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.AccountService", "LoginWithToken"),
          NanoUtils.marshaller(new MessageFactory<TokenRequest>(6)),
          NanoUtils.marshaller(new MessageFactory<Record2>(7)));
  public static final MethodDescriptor<ChangePasswordRequest, ChangePasswordResponse> METHOD_CHANGE_PASSWORD =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.AccountService", "ChangePassword"),
          NanoUtils.marshaller(new MessageFactory<ChangePasswordRequest>(8)),
          NanoUtils.marshaller(new MessageFactory<ChangePasswordResponse>(9)));
  public static final MethodDescriptor<EditProfileRequest, EditProfileResponse> METHOD_EDIT_PROFILE =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.AccountService", "EditProfile"),
          NanoUtils.marshaller(new MessageFactory<EditProfileRequest>(10)),
          NanoUtils.marshaller(new MessageFactory<EditProfileResponse>(11)));
  public static final MethodDescriptor<Label2, ChangeAvatarResponse> METHOD_CHANGE_AVATAR =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.AccountService", "ChangeAvatar"),
          NanoUtils.marshaller(new MessageFactory<Label2>(12)),
          NanoUtils.marshaller(new MessageFactory<ChangeAvatarResponse>(13)));
  public static final MethodDescriptor<Mode, GetUploadTokenResponse> METHOD_GET_UPLOAD_TOKEN =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.AccountService", "GetUploadToken"),
          NanoUtils.marshaller(new MessageFactory<Mode>(14)),
          NanoUtils.marshaller(new MessageFactory<GetUploadTokenResponse>(15)));
  /**
   * GetUserProfile sends the same BaseRequest type as Ping, under id 16 rather than 0.
   */
  public static final MethodDescriptor<BaseRequest, GetUserProfileResponse> METHOD_GET_USER_PROFILE =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.AccountService", "GetUserProfile"),
          NanoUtils.marshaller(new MessageFactory<BaseRequest>(16)),
          NanoUtils.marshaller(new MessageFactory<GetUserProfileResponse>(17)));
  /**
   * Label2 is the request type for ChangeAvatar, CheckMobileNumber and SendMessageCode, at ids 12,
   * 18 and 26.
   */
  public static final MethodDescriptor<Label2, CheckMobileNumberResponse> METHOD_CHECK_MOBILE_NUMBER =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.AccountService", "CheckMobileNumber"),
          NanoUtils.marshaller(new MessageFactory<Label2>(18)),
          NanoUtils.marshaller(new MessageFactory<CheckMobileNumberResponse>(19)));
  public static final MethodDescriptor<CheckMessageCodeRequest, CheckMessageCodeResponse> METHOD_CHECK_MESSAGE_CODE =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.AccountService", "CheckMessageCode"),
          NanoUtils.marshaller(new MessageFactory<CheckMessageCodeRequest>(20)),
          NanoUtils.marshaller(new MessageFactory<CheckMessageCodeResponse>(21)));
  public static final MethodDescriptor<WeixinLoginRequest, WeixinLoginResponse> METHOD_WEIXIN_LOGIN =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.AccountService", "WeixinLogin"),
          NanoUtils.marshaller(new MessageFactory<WeixinLoginRequest>(22)),
          NanoUtils.marshaller(new MessageFactory<WeixinLoginResponse>(23)));
  public static final MethodDescriptor<StringPairMessage, DetailMessage> METHOD_OPEN_REGISTER =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.AccountService", "OpenRegister"),
          NanoUtils.marshaller(new MessageFactory<StringPairMessage>(24)),
          NanoUtils.marshaller(new MessageFactory<DetailMessage>(25)));
  public static final MethodDescriptor<Label2, TypedValue> METHOD_SEND_MESSAGE_CODE =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.AccountService", "SendMessageCode"),
          NanoUtils.marshaller(new MessageFactory<Label2>(26)),
          NanoUtils.marshaller(new MessageFactory<TypedValue>(27)));
  /**
   * AssociateMobile and BindMobileCheck both send KeyValue (ids 28 and 30) but get different
   * response types.
   */
  public static final MethodDescriptor<KeyValue, Setting> METHOD_ASSOCIATE_MOBILE =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.AccountService", "AssociateMobile"),
          NanoUtils.marshaller(new MessageFactory<KeyValue>(28)),
          NanoUtils.marshaller(new MessageFactory<Setting>(29)));
  public static final MethodDescriptor<KeyValue, Record4> METHOD_BIND_MOBILE_CHECK =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.AccountService", "BindMobileCheck"),
          NanoUtils.marshaller(new MessageFactory<KeyValue>(30)),
          NanoUtils.marshaller(new MessageFactory<Record4>(31)));
  public static final MethodDescriptor<Preference, TypedValue2> METHOD_BIND_MOBILE =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.AccountService", "BindMobile"),
          NanoUtils.marshaller(new MessageFactory<Preference>(32)),
          NanoUtils.marshaller(new MessageFactory<TypedValue2>(33)));
  /**
   * GetBindMobile reuses TokenRequest from LoginWithToken, under id 34 instead of 6.
   */
  public static final MethodDescriptor<TokenRequest, Record> METHOD_GET_BIND_MOBILE =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.AccountService", "GetBindMobile"),
          NanoUtils.marshaller(new MessageFactory<TokenRequest>(34)),
          NanoUtils.marshaller(new MessageFactory<Record>(35)));
  /**
   * Ping, OpenRegister, UploadPushToken and UploadUserDevice have descriptors but no method on
   * Stub, so calling them means passing the descriptor to ClientCalls directly.
   */
  public static final MethodDescriptor<Route, BaseResponse> METHOD_UPLOAD_PUSH_TOKEN =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.AccountService", "UploadPushToken"),
          NanoUtils.marshaller(new MessageFactory<Route>(36)),
          NanoUtils.marshaller(new MessageFactory<BaseResponse>(37)));
  public static final MethodDescriptor<UploadUserDeviceRequest, BaseResponse> METHOD_UPLOAD_USER_DEVICE =
      MethodDescriptor.create(
          MethodDescriptor.MethodType.UNARY,
          MethodDescriptor.generateFullMethodName(
              "RPC.AccountService", "UploadUserDevice"),
          NanoUtils.marshaller(new MessageFactory<UploadUserDeviceRequest>(38)),
          NanoUtils.marshaller(new MessageFactory<BaseResponse>(39)));

  /**
   * The only way to build a Stub from outside, since both constructors are private; the new stub
   * starts from AbstractStub's default CallOptions.
   */
  public static Stub newStub(Channel channel) {
    return new Stub(channel);
  }

  /**
   * Methods inherited from AbstractStub, such as withDeadlineAfter, return a new Stub made through
   * build instead of changing this one. One stub can therefore be shared, and adjusted copies can
   * be made per call.
   */
  public static final class Stub extends AbstractStub<Stub> {
    private Stub(Channel channel) {
      super(channel);
    }

    private Stub(Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this whenever it needs a copy with different options; the channel stays
     * the same and only the options change.
     */
    @Override
    protected Stub build(Channel channel, CallOptions callOptions) {
      return new Stub(channel, callOptions);
    }

    /**
     * Blocks until the server replies; a non-OK status comes out of ClientCalls as a
     * StatusRuntimeException, not as a null return. Every method below follows this same pattern
     * with its own descriptor.
     */
    public RegisterResponse register(StringTripleMessage r) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_REGISTER, getCallOptions(), r);
    }

    public Record2 login(Pair r) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_LOGIN, getCallOptions(), r);
    }

    public Record2 loginWithToken(TokenRequest r) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_LOGIN_WITH_TOKEN, getCallOptions(), r);
    }

    public ChangePasswordResponse changePassword(ChangePasswordRequest r) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_CHANGE_PASSWORD, getCallOptions(), r);
    }

    public EditProfileResponse editProfile(EditProfileRequest r) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_EDIT_PROFILE, getCallOptions(), r);
    }

    public ChangeAvatarResponse changeAvatar(Label2 r) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_CHANGE_AVATAR, getCallOptions(), r);
    }

    public GetUploadTokenResponse getUploadToken(Mode r) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_UPLOAD_TOKEN, getCallOptions(), r);
    }

    public GetUserProfileResponse getUserProfile(BaseRequest r) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_USER_PROFILE, getCallOptions(), r);
    }

    public CheckMobileNumberResponse checkMobileNumber(Label2 r) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_CHECK_MOBILE_NUMBER, getCallOptions(), r);
    }

    public CheckMessageCodeResponse checkMessageCode(CheckMessageCodeRequest r) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_CHECK_MESSAGE_CODE, getCallOptions(), r);
    }

    public WeixinLoginResponse weixinLogin(WeixinLoginRequest r) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_WEIXIN_LOGIN, getCallOptions(), r);
    }

    public TypedValue sendMessageCode(Label2 r) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_SEND_MESSAGE_CODE, getCallOptions(), r);
    }

    public Setting associateMobile(KeyValue r) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_ASSOCIATE_MOBILE, getCallOptions(), r);
    }

    public Record4 bindMobileCheck(KeyValue r) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_BIND_MOBILE_CHECK, getCallOptions(), r);
    }

    public TypedValue2 bindMobile(Preference r) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_BIND_MOBILE, getCallOptions(), r);
    }

    public Record getBindMobile(TokenRequest r) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_BIND_MOBILE, getCallOptions(), r);
    }
  }

  /**
   * Supplies fresh, empty messages to the nano marshallers, which decode incoming bytes into them;
   * each instance is tied to one id for its whole life.
   */
  private static final class MessageFactory<T extends com.google.protobuf.nano.MessageNano> implements MessageNanoFactory<T> {
    /**
     * Chooses the case taken in newInstance; it is set once by the constructor.
     */
    private final int messageId;
    MessageFactory(int messageId) {
      this.messageId = messageId;
    }
    /**
     * Builds a new object on every call, so decoded messages are never shared between calls.
     */
    @Override
    @SuppressWarnings("unchecked")
    public T newInstance() {
      // Declared as ExtendableMessageNano so that one variable can hold the class of any case;
      // every class named in the switch must extend it for this to compile.
      com.google.protobuf.nano.ExtendableMessageNano o;
      // Even ids are request types and odd ids are response types; several ids build the same
      // class, for example 1, 37 and 39 all give BaseResponse.
      switch(messageId) {
        case 0:
          o = new BaseRequest();
          break;
        case 1:
          o = new BaseResponse();
          break;
        case 2:
          o = new StringTripleMessage();
          break;
        case 3:
          o = new RegisterResponse();
          break;
        case 4:
          o = new Pair();
          break;
        case 5:
          o = new Record2();
          break;
        case 6:
          o = new TokenRequest();
          break;
        case 7:
          o = new Record2();
          break;
        case 8:
          o = new ChangePasswordRequest();
          break;
        case 9:
          o = new ChangePasswordResponse();
          break;
        case 10:
          o = new EditProfileRequest();
          break;
        case 11:
          o = new EditProfileResponse();
          break;
        case 12:
          o = new Label2();
          break;
        case 13:
          o = new ChangeAvatarResponse();
          break;
        case 14:
          o = new Mode();
          break;
        case 15:
          o = new GetUploadTokenResponse();
          break;
        case 16:
          o = new BaseRequest();
          break;
        case 17:
          o = new GetUserProfileResponse();
          break;
        case 18:
          o = new Label2();
          break;
        case 19:
          o = new CheckMobileNumberResponse();
          break;
        case 20:
          o = new CheckMessageCodeRequest();
          break;
        case 21:
          o = new CheckMessageCodeResponse();
          break;
        case 22:
          o = new WeixinLoginRequest();
          break;
        case 23:
          o = new WeixinLoginResponse();
          break;
        case 24:
          o = new StringPairMessage();
          break;
        case 25:
          o = new DetailMessage();
          break;
        case 26:
          o = new Label2();
          break;
        case 27:
          o = new TypedValue();
          break;
        case 28:
          o = new KeyValue();
          break;
        case 29:
          o = new Setting();
          break;
        case 30:
          o = new KeyValue();
          break;
        case 31:
          o = new Record4();
          break;
        case 32:
          o = new Preference();
          break;
        case 33:
          o = new TypedValue2();
          break;
        case 34:
          o = new TokenRequest();
          break;
        case 35:
          o = new Record();
          break;
        case 36:
          o = new Route();
          break;
        case 37:
          o = new BaseResponse();
          break;
        case 38:
          o = new UploadUserDeviceRequest();
          break;
        case 39:
          o = new BaseResponse();
          break;
        default:
          // Reached only for an id outside 0 to 39; no descriptor here passes such an id, so
          // hitting it means a factory was created with an id that has no case.
          throw new AssertionError();
      }
      // The cast is unchecked and erased, so it cannot fail here. If an id builds a class other
      // than T, the error appears later as a ClassCastException at the point where the message is
      // used as T.
      return (T) o;
    }
  }
}
