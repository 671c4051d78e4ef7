/*
 * Wraps a shared gRPC account-service stub in one small task class per remote call. A single
 * ApiClient, built from the host and port in AppSettings.getCurrent(), owns the channel through
 * GrpcClient. Each task's createStub asks that client for a stub with a deadline of the given
 * number of seconds. Each doRequest builds one request from its params and checks a status number
 * in the reply. It then returns part of the reply, or throws ApiError with that status and the
 * reply's text. Most calls treat status 1 as success; VerifyTask expects 2.
 */
package com.mivobex.powertrain.util;

import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.proto.AccountServiceGrpc;
import com.mivobex.proto.ChangeAvatarResponse;
import com.mivobex.proto.ChangePasswordRequest;
import com.mivobex.proto.ChangePasswordResponse;
import com.mivobex.proto.CheckMessageCodeRequest;
import com.mivobex.proto.CheckMessageCodeResponse;
import com.mivobex.proto.CheckMobileNumberResponse;
import com.mivobex.proto.BaseRequest;
import com.mivobex.proto.EditProfileRequest;
import com.mivobex.proto.EditProfileResponse;
import com.mivobex.proto.GetUserProfileResponse;
import com.mivobex.proto.KeyValue;
import com.mivobex.proto.Label2;
import com.mivobex.proto.Pair;
import com.mivobex.proto.Preference;
import com.mivobex.proto.Record;
import com.mivobex.proto.Record2;
import com.mivobex.proto.Record4;
import com.mivobex.proto.RegisterResponse;
import com.mivobex.proto.Setting;
import com.mivobex.proto.StringTripleMessage;
import com.mivobex.proto.TokenRequest;
import com.mivobex.proto.TypedValue;
import com.mivobex.proto.TypedValue2;
import com.mivobex.proto.WeixinLoginRequest;
import com.mivobex.proto.WeixinLoginResponse;

import io.grpc.Channel;
import io.grpc.stub.AbstractStub;

/**
 * Extends GrpcClient without a type argument, so getStub returns a plain AbstractStub and every
 * caller casts it to AccountServiceGrpc.Stub.
 */
public class ApiClient extends GrpcClient{
    private ApiClient() {
        // Host and port are read once, when the singleton below is created, so later changes to
        // AppSettings do not move the existing client.
        super(AppSettings.getCurrent().apiHost, AppSettings.getCurrent().apiPort);
    }

    /**
     * The one client every task shares; its channel and stub are reused across calls until
     * GrpcClient finds the channel shut down or terminated.
     */
    private final static ApiClient instance = new ApiClient();
    @Override
    protected AbstractStub createStub(Channel channel) {
        return newStub(channel);
    }

    /**
     * Typed factory that createStub delegates to; GrpcClient calls it only when it opens a new
     * channel.
     */
    protected AccountServiceGrpc.Stub newStub(Channel channel){
        return AccountServiceGrpc.newStub(channel);
    }

    /**
     * Returns the shared stub with GrpcClient's default 10-second deadline, opening the channel
     * first if none is usable.
     */
    public static AccountServiceGrpc.Stub openChannel(){
        return (AccountServiceGrpc.Stub)instance.getStub();
    }
    /**
     * Same as openChannel, but the deadline is period seconds from this call, so each call gets a
     * fresh deadline on the cached stub.
     */
    public static AccountServiceGrpc.Stub getService(int period){
        return (AccountServiceGrpc.Stub)instance.getStub(period);
    }
    /**
     * Base for every task below: it routes createStub to the shared client, which is why doRequest
     * can cast the stub field it inherits to AccountServiceGrpc.Stub. Callback here is
     * GrpcClient.Callback, reached as a nested type of ApiClient's superclass.
     */
    private static abstract class ServiceTask<T,K> extends GrpcStubTask<T,K> {
        @Override
        protected AbstractStub createStub(int period) {
            return getService(period);
        }

        public ServiceTask(Callback<K> callback) {
            super(callback);
        }

        protected AccountServiceGrpc.Stub getService(int period){
            return ApiClient.getService(period);
        }
    }

    /**
     * Sends the given Preference through bindMobile and returns the whole TypedValue2 reply; a
     * type other than 1 becomes ApiError with the reply's text.
     */
    public static class ConfigTask extends ServiceTask<Preference, TypedValue2> {

        public ConfigTask(Callback<TypedValue2> callback) {
            super(callback);
        }

        @Override
        protected TypedValue2 doRequest(Preference... params) throws Exception {
            // Only params[0] is sent, as in every task here; calling with no params throws
            // ArrayIndexOutOfBoundsException before any request goes out.
            TypedValue2 result = ((AccountServiceGrpc.Stub) stub).bindMobile(params[0]);
            if(result.type != 1){
                throw new ApiError(result.type, result.text);
            }
            return result;
        }
    }

    /**
     * Wraps one string as the label of a Label2, calls changeAvatar, and on code 1 returns only
     * the reply's source field.
     */
    public static class FetchTask extends ServiceTask<String, String> {

        public FetchTask(Callback<String> callback) {
            super(callback);
        }

        @Override
        protected String doRequest(String... params) throws Exception {
            Label2 request = new Label2();
            request.label = params[0];
            ChangeAvatarResponse result = ((AccountServiceGrpc.Stub) stub).changeAvatar(request);
            if(result.code != 1){
                throw new ApiError(result.code, result.message);
            }
            return result.source;
        }
    }

    /**
     * Passes a prebuilt StringTripleMessage to register and returns the full RegisterResponse, so
     * the callback sees every field on success.
     */
    public static class RecordTask extends ServiceTask<StringTripleMessage, RegisterResponse> {
        public RecordTask(Callback<RegisterResponse> callback) {
            super(callback);
        }

        @Override
        protected RegisterResponse doRequest(StringTripleMessage... params) throws Exception {
            RegisterResponse result = ((AccountServiceGrpc.Stub) stub).register(params[0]);
            if (result.code != 1) {
                throw new ApiError(result.code, result.message);
            }
            return result;
        }
    }

    /**
     * Needs two strings in order: params[0] becomes username and params[1] passcode, and fewer
     * than two throws before the call. On success it returns the reply's body.
     */
    public static class UpdateTask extends ServiceTask<String, String> {

        public UpdateTask(Callback<String> callback) {
            super(callback);
        }

        @Override
        protected String doRequest(String... params) throws Exception {
            CheckMessageCodeRequest request = new CheckMessageCodeRequest();
            request.username = params[0];
            request.passcode = params[1];
            CheckMessageCodeResponse result = ((AccountServiceGrpc.Stub) stub).checkMessageCode(request);
            if (result.code != 1) {
                throw new ApiError(result.code, result.message);
            }
            return result.body;
        }
    }

    /**
     * Sends an edited profile; success returns an empty string, so the callback only learns that
     * the edit went through.
     */
    public static class ReportTask extends ServiceTask<EditProfileRequest, String> {
        public ReportTask(Callback<String> callback) {
            super(callback);
        }

        @Override
        protected String doRequest(EditProfileRequest... params) throws Exception {
            EditProfileResponse result = ((AccountServiceGrpc.Stub) stub).editProfile(params[0]);
            if (result.code != 1) {
                throw new ApiError(result.code, result.message);
            }
            return "";
        }
    }

    public static class VerifyTask extends ServiceTask<String, String> {

        public VerifyTask(Callback<String> callback) {
            super(callback);
        }

        @Override
        protected String doRequest(String... params) throws Exception {
            Label2 request = new Label2();
            request.label = params[0];
            CheckMobileNumberResponse result = ((AccountServiceGrpc.Stub) stub).checkMobileNumber(request);
            // Unlike the other tasks, success here is code 2; a reply of 1 or any other value is
            // thrown as ApiError.
            if (result.code != 2) {
                throw new ApiError(result.code, result.message);
            }
            return "";
        }
    }
  
    /**
     * Calls login with a Pair and returns the Record2, reading its kind field as the status and
     * title as the error text.
     */
    public static class DetailTask extends ServiceTask<Pair, Record2> {
        public DetailTask(Callback<Record2> callback) {
            super(callback);
        }

        @Override
        protected Record2 doRequest(Pair... params) throws Exception {
            Record2 result = ((AccountServiceGrpc.Stub) stub).login(params[0]);
            if(result.kind != 1){
                throw new ApiError(result.kind, result.title);
            }
            return result;

        }
    }

    /**
     * Takes no input: it sends an empty BaseRequest to getUserProfile and returns the embedded
     * profile, typed as EditProfileRequest, the same type ReportTask sends.
     */
    public static class ListTask extends ServiceTask<Void, EditProfileRequest> {

        public ListTask(Callback<EditProfileRequest> callback) {
            super(callback);
        }

        @Override
        protected EditProfileRequest doRequest(Void... params) throws Exception {
            GetUserProfileResponse result = ((AccountServiceGrpc.Stub) stub).getUserProfile(new BaseRequest());
            if (result.code != 1) {
                throw new ApiError(result.code, result.message);
            }
            return result.profile;
        }
    }

    /**
     * Here the status is read from status and the error text from reason; success returns an empty
     * string.
     */
    public static class SubmitTask extends ServiceTask<ChangePasswordRequest, String> {
        public SubmitTask(Callback<String> callback) {
            super(callback);
        }

        @Override
        protected String doRequest(ChangePasswordRequest... params) throws Exception {
            ChangePasswordResponse result = ((AccountServiceGrpc.Stub) stub).changePassword(params[0]);
            if (result.status != 1) {
                throw new ApiError(result.status, result.reason);
            }
            return "";
        }
    }

    /**
     * Puts params[0] into the code field of a WeixinLoginRequest and returns the whole reply when
     * code is 1.
     */
    public static class SessionCheckTask extends ServiceTask<String, WeixinLoginResponse> {
        public SessionCheckTask(Callback<WeixinLoginResponse> callback) {
            super(callback);
        }

        @Override
        protected WeixinLoginResponse doRequest(String... params) throws Exception {
            WeixinLoginRequest request = new WeixinLoginRequest();
            request.code = params[0];
            WeixinLoginResponse result = ((AccountServiceGrpc.Stub) stub).weixinLogin(request);
            if (result.code != 1) {
                throw new ApiError(result.code, result.message);
            }
            return result;
        }
    }

    /**
     * Sends params[0] as a token to getBindMobile; level is the status, and on success only
     * summary is returned.
     */
    public static class TokenRequestTask extends ServiceTask<String, String> {
        public TokenRequestTask(Callback<String> callback) {
            super(callback);
        }

        @Override
        protected String doRequest(String... params) throws Exception {
            TokenRequest request = new TokenRequest();
            request.token = params[0];
            Record result = ((AccountServiceGrpc.Stub) stub).getBindMobile(request);
            if(result.level != 1){
                throw new ApiError(result.level, result.title);
            }
            return result.summary;
        }
    }

    /**
     * params[0] is the phone and params[1] the code; calls bindMobileCheck and returns Record4,
     * whose type is the status and label the error text.
     */
    public static class VerifyCheckTask extends ServiceTask<String, Record4> {

        public VerifyCheckTask(Callback<Record4> callback) {
            super(callback);
        }

        @Override
        protected Record4 doRequest(String... params) throws Exception {
            KeyValue request = new KeyValue();
            request.phone = params[0];
            request.code = params[1];
            Record4 result = ((AccountServiceGrpc.Stub) stub).bindMobileCheck(request);
            if(result.type != 1){
                throw new ApiError(result.type, result.label);
            }
            return result;
        }
    }

    /**
     * Takes the same two-string input as VerifyCheckTask, but calls associateMobile and returns
     * only the Setting's active flag.
     */
    public static class LoginTask extends ServiceTask<String, Boolean> {

        public LoginTask(Callback<Boolean> callback) {
            super(callback);
        }

        @Override
        protected Boolean doRequest(String... params) throws Exception {
            KeyValue request = new KeyValue();
            request.phone = params[0];
            request.code = params[1];

            Setting result = ((AccountServiceGrpc.Stub) stub).associateMobile(request);
            if(result.type != 1){
                throw new ApiError(result.type, result.name);
            }
            return result.active;
        }
    }

    /**
     * Sends params[0] as a Label2 label to sendMessageCode; the TypedValue's value field is the
     * error text, and success yields an empty string.
     */
    public static class DeleteTask extends ServiceTask<String, String> {

        public DeleteTask(Callback<String> callback) {
            super(callback);
        }

        @Override
        protected String doRequest(String... params) throws Exception {
            Label2 request = new Label2();
            request.label = params[0];

            TypedValue result = ((AccountServiceGrpc.Stub) stub).sendMessageCode(request);
            if(result.type != 1){
                throw new ApiError(result.type, result.value);
            }
            return "";
        }
    }

    /**
     * Token-based counterpart of DetailTask, with the same Record2 reply and kind/title checks,
     * but sent through loginWithToken.
     */
    public static class QueryTask extends ServiceTask<String, Record2> {

        public QueryTask(Callback<Record2> callback) {
            super(callback);
        }

        @Override
        protected Record2 doRequest(String... params) throws Exception {
            TokenRequest request = new TokenRequest();
            request.token = params[0];
            Record2 result = ((AccountServiceGrpc.Stub) stub).loginWithToken(request);
            if(result.kind != 1){
                throw new ApiError(result.kind, result.title);
            }
            return result;
        }
    }

}
