// Backend stand-in (not the app): RPC.AccountService, accounts and SMS codes kept in memory.
package com.mivobex.standin;

import com.mivobex.proto.AccountServiceGrpc;
import com.mivobex.proto.BaseRequest;
import com.mivobex.proto.BirthDate;
import com.mivobex.proto.CheckMessageCodeRequest;
import com.mivobex.proto.CheckMessageCodeResponse;
import com.mivobex.proto.CheckMobileNumberResponse;
import com.mivobex.proto.EditProfileRequest;
import com.mivobex.proto.EditProfileResponse;
import com.mivobex.proto.GetUserProfileResponse;
import com.mivobex.proto.Label2;
import com.mivobex.proto.Pair;
import com.mivobex.proto.Record2;
import com.mivobex.proto.RegisterResponse;
import com.mivobex.proto.StringTripleMessage;
import com.mivobex.proto.TokenRequest;
import com.mivobex.proto.TypedValue;

import io.grpc.ServerServiceDefinition;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * The status codes are the ones the app's screens tell apart: CheckMobileNumber 2 = free,
 * 3 = registered, 4 = bad number; Register 2 = registered, 3 = bad code, 4 = bad number,
 * 5 = bad password; Login 2 = bad account; EditProfile 3 = bad birthday, 6 = nick taken. Calls
 * that need a session find the account by the call's "token" header.
 */
final class AccountService {

    static final class Account {
        long userId;
        String phone;
        String password;
        String token;
        String nick = "";
        String avatarUrl = "";
        int gender;
        int height;
        int weight;
        BirthDate birthday;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> byPhone = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    /** The last SMS code issued for each number. */
    private final Map<String, String> codes = new HashMap<>();
    private long lastUserId = 1000;

    ServerServiceDefinition definition() {
        return new Handlers("RPC.AccountService", this)
                .on(AccountServiceGrpc.METHOD_CHECK_MOBILE_NUMBER, this::checkMobileNumber)
                .on(AccountServiceGrpc.METHOD_SEND_MESSAGE_CODE, this::sendMessageCode)
                .on(AccountServiceGrpc.METHOD_CHECK_MESSAGE_CODE, this::checkMessageCode)
                .on(AccountServiceGrpc.METHOD_REGISTER, this::register)
                .on(AccountServiceGrpc.METHOD_LOGIN, this::login)
                .on(AccountServiceGrpc.METHOD_LOGIN_WITH_TOKEN, this::loginWithToken)
                .on(AccountServiceGrpc.METHOD_GET_USER_PROFILE, this::getUserProfile)
                .on(AccountServiceGrpc.METHOD_EDIT_PROFILE, this::editProfile)
                .build();
    }

    synchronized String codeSentTo(String mobile) {
        return codes.get(mobile);
    }

    synchronized Account addAccount(String phone, String password) {
        Account account = new Account();
        account.userId = ++lastUserId;
        account.phone = phone;
        account.password = password;
        account.token = String.format("%016x", random.nextLong());
        byPhone.put(phone, account);
        byToken.put(account.token, account);
        return account;
    }

    private static boolean validNumber(String mobile) {
        return mobile.matches("\\d{11}");
    }

    private CheckMobileNumberResponse checkMobileNumber(Label2 request) {
        CheckMobileNumberResponse response = new CheckMobileNumberResponse();
        response.code = !validNumber(request.label) ? 4 : byPhone.containsKey(request.label) ? 3 : 2;
        return response;
    }

    private TypedValue sendMessageCode(Label2 request) {
        TypedValue response = new TypedValue();
        if (!validNumber(request.label)) {
            response.type = 2;
            response.value = "bad number";
            return response;
        }
        codes.put(request.label, String.format("%04d", random.nextInt(10000)));
        response.type = 1;
        return response;
    }

    private CheckMessageCodeResponse checkMessageCode(CheckMessageCodeRequest request) {
        CheckMessageCodeResponse response = new CheckMessageCodeResponse();
        if (request.passcode.equals(codes.get(request.username))) {
            response.priority = 1;
            // the verified code, which Register then carries
            response.body = request.passcode;
        } else {
            response.priority = 2;
            response.subject = "wrong code";
        }
        return response;
    }

    private RegisterResponse register(StringTripleMessage request) {
        RegisterResponse response = new RegisterResponse();
        if (!validNumber(request.key)) {
            response.code = 4;
        } else if (byPhone.containsKey(request.key)) {
            response.code = 2;
        } else if (!request.extra.equals(codes.get(request.key))) {
            response.code = 3;
        } else if (request.value.length() < 6) {
            response.code = 5;
        } else {
            codes.remove(request.key);
            Account account = addAccount(request.key, request.value);
            response.code = 1;
            response.userId = account.userId;
            response.token = account.token;
        }
        return response;
    }

    private static Record2 session(Account account) {
        Record2 response = new Record2();
        if (account == null) {
            response.kind = 2;
            response.title = "no such account";
            return response;
        }
        response.kind = 1;
        response.summary = account.token;
        response.url = account.nick;
        response.priority = 1;
        response.timestampMillis = account.userId;
        return response;
    }

    private Record2 login(Pair request) {
        Account account = byPhone.get(request.name);
        return session(account != null && account.password.equals(request.value) ? account : null);
    }

    private Record2 loginWithToken(TokenRequest request) {
        return session(byToken.get(request.token));
    }

    private GetUserProfileResponse getUserProfile(BaseRequest request) {
        GetUserProfileResponse response = new GetUserProfileResponse();
        Account account = byToken.get(Handlers.TOKEN.get());
        if (account == null) {
            response.code = 2;
            response.message = "not logged in";
            return response;
        }
        response.code = 1;
        response.profile = new EditProfileRequest();
        response.profile.nick = account.nick;
        response.profile.gender = account.gender;
        response.profile.height = account.height;
        response.profile.weight = account.weight;
        response.profile.birthday = account.birthday;
        response.profile.avatarUrl = account.avatarUrl;
        return response;
    }

    /** Changes the fields the request sets, and only those. */
    private EditProfileResponse editProfile(EditProfileRequest request) {
        EditProfileResponse response = new EditProfileResponse();
        Account account = byToken.get(Handlers.TOKEN.get());
        if (account == null) {
            response.code = 7;
            response.message = "not logged in";
            return response;
        }
        for (Account other : byPhone.values()) {
            if (other != account && !request.nick.isEmpty() && request.nick.equals(other.nick)) {
                response.code = 6;
                return response;
            }
        }
        if (request.birthday != null && (request.birthday.month < 1 || request.birthday.month > 12)) {
            response.code = 3;
            return response;
        }
        if (!request.nick.isEmpty()) account.nick = request.nick;
        if (request.gender != 0) account.gender = request.gender;
        if (request.height != 0) account.height = request.height;
        if (request.weight != 0) account.weight = request.weight;
        if (request.birthday != null) account.birthday = request.birthday;
        if (!request.avatarUrl.isEmpty()) account.avatarUrl = request.avatarUrl;
        response.code = 1;
        return response;
    }
}
