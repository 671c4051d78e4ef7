// Backend stand-in (not the app): RPC.AccountService, accounts and SMS codes kept in memory.
package com.mivobex.standin;

import com.mivobex.proto.AccountServiceGrpc;
import com.mivobex.proto.BaseRequest;
import com.mivobex.proto.BirthDate;
import com.mivobex.proto.ChangeAvatarResponse;
import com.mivobex.proto.ChangePasswordRequest;
import com.mivobex.proto.ChangePasswordResponse;
import com.mivobex.proto.CheckMessageCodeRequest;
import com.mivobex.proto.CheckMessageCodeResponse;
import com.mivobex.proto.CheckMobileNumberResponse;
import com.mivobex.proto.EditProfileRequest;
import com.mivobex.proto.EditProfileResponse;
import com.mivobex.proto.GetUploadTokenResponse;
import com.mivobex.proto.GetUserProfileResponse;
import com.mivobex.proto.KeyValue;
import com.mivobex.proto.Label2;
import com.mivobex.proto.Mode;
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

import io.grpc.ServerServiceDefinition;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The status codes are the ones the app's screens tell apart: CheckMobileNumber 2 = free,
 * 3 = registered, 4 = bad number; Register 2 = registered, 3 = bad code, 4 = bad number,
 * 5 = bad password; Login 2 = bad account; EditProfile 3 = bad birthday, 6 = nick taken;
 * ChangePassword 2 = no such number, 3 = bad code, 4 = bad password; GetBindMobile 2 = no phone
 * bound. Calls that need a session find the account by the call's "token" header. A WeChat sign-in
 * code stands for one WeChat user: the first WeixinLogin with it makes an account without a phone.
 * The bind calls take the code CheckMessageCode verified for the number. Login and LoginWithToken
 * answer priority 2 (the app's tester flag, UserProfile.loggedIn) for the numbers listed in the
 * data file testers.txt beside this class (one a line), else 1.
 */
final class AccountService {

    static final class Account {
        long userId;
        String phone;
        String password;
        String token;
        /** The WeChat user this account signs in as, or null. */
        String openId;
        String nick = "";
        String avatarUrl = "";
        int gender;
        int height;
        int weight;
        BirthDate birthday;
    }

    private static final Set<String> TESTERS = testers();

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> byPhone = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    /** The last SMS code issued for each number. */
    private final Map<String, String> codes = new HashMap<>();
    /** The last code CheckMessageCode accepted for each number. */
    private final Map<String, String> verified = new HashMap<>();
    private final Map<String, Account> byOpenId = new HashMap<>();
    /** Where MediaServer serves what was uploaded, set by BackendStandIn. */
    int mediaPort;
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
                .on(AccountServiceGrpc.METHOD_CHANGE_PASSWORD, this::changePassword)
                .on(AccountServiceGrpc.METHOD_GET_UPLOAD_TOKEN, this::getUploadToken)
                .on(AccountServiceGrpc.METHOD_CHANGE_AVATAR, this::changeAvatar)
                .on(AccountServiceGrpc.METHOD_WEIXIN_LOGIN, this::weixinLogin)
                .on(AccountServiceGrpc.METHOD_GET_BIND_MOBILE, this::getBindMobile)
                .on(AccountServiceGrpc.METHOD_ASSOCIATE_MOBILE, this::associateMobile)
                .on(AccountServiceGrpc.METHOD_BIND_MOBILE_CHECK, this::bindMobileCheck)
                .on(AccountServiceGrpc.METHOD_BIND_MOBILE, this::bindMobile)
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

    private static Set<String> testers() {
        Set<String> phones = new HashSet<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                AccountService.class.getResourceAsStream("testers.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.trim().isEmpty()) phones.add(line.trim());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return phones;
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
            response.code = 1;
            // the verified code, which Register then carries
            response.body = request.passcode;
            verified.put(request.username, request.passcode);
        } else {
            response.code = 2;
            response.message = "wrong code";
        }
        return response;
    }

    private RegisterResponse register(StringTripleMessage request) {
        RegisterResponse response = new RegisterResponse();
        if (!validNumber(request.phone)) {
            response.code = 4;
        } else if (byPhone.containsKey(request.phone)) {
            response.code = 2;
        } else if (!request.code.equals(codes.get(request.phone))) {
            response.code = 3;
        } else if (request.password.length() < 6) {
            response.code = 5;
        } else {
            codes.remove(request.phone);
            Account account = addAccount(request.phone, request.password);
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
        response.priority = TESTERS.contains(account.phone) ? 2 : 1;
        response.timestampMillis = account.userId;
        return response;
    }

    private Record2 login(Pair request) {
        Account account = byPhone.get(request.phone);
        return session(account != null && account.password.equals(request.password) ? account : null);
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

    private ChangePasswordResponse changePassword(ChangePasswordRequest request) {
        // code = the verified code, phone = the number, password = the new password
        ChangePasswordResponse response = new ChangePasswordResponse();
        Account account = byPhone.get(request.phone);
        if (account == null) {
            response.status = 2;
        } else if (!request.code.equals(codes.get(request.phone))) {
            response.status = 3;
        } else if (request.password.length() < 6) {
            response.status = 4;
        } else {
            codes.remove(request.phone);
            account.password = request.password;
            response.status = 1;
        }
        return response;
    }

    /** Any session may upload (the plan service's sessions are not accounts here). */
    private GetUploadTokenResponse getUploadToken(Mode request) {
        GetUploadTokenResponse response = new GetUploadTokenResponse();
        if (Handlers.TOKEN.get().isEmpty()) {
            response.status = 2;
            return response;
        }
        response.status = 1;
        response.token = MediaServer.uploadToken("powertrain");
        return response;
    }

    /** The request carries the key the avatar was uploaded under; the answer, its URL. */
    private ChangeAvatarResponse changeAvatar(Label2 request) {
        ChangeAvatarResponse response = new ChangeAvatarResponse();
        Account account = byToken.get(Handlers.TOKEN.get());
        if (account == null || request.label.isEmpty()) {
            response.code = 2;
            response.message = account == null ? "not logged in" : "no key";
            return response;
        }
        account.avatarUrl = "http://127.0.0.1:" + mediaPort + "/media/" + request.label;
        response.code = 1;
        response.source = account.avatarUrl;
        return response;
    }

    private WeixinLoginResponse weixinLogin(WeixinLoginRequest request) {
        WeixinLoginResponse response = new WeixinLoginResponse();
        if (request.code.isEmpty()) {
            response.code = 2;
            response.message = "no sign-in code";
            return response;
        }
        Account account = byOpenId.get(request.code);
        if (account == null) {
            account = new Account();
            account.userId = ++lastUserId;
            account.openId = request.code;
            account.token = String.format("%016x", random.nextLong());
            account.nick = "wx" + account.userId;
            byOpenId.put(account.openId, account);
            byToken.put(account.token, account);
        }
        response.code = 1;
        response.userId = account.userId;
        response.phone = account.phone == null ? "" : account.phone;
        response.sessionToken = account.token;
        return response;
    }

    private Record getBindMobile(TokenRequest request) {
        Record response = new Record();
        Account account = byToken.get(request.token);
        if (account == null) {
            response.level = 3;
            response.title = "not logged in";
        } else if (account.phone == null) {
            response.level = 2;
            response.title = "no phone bound";
        } else {
            response.level = 1;
            response.summary = account.phone;
        }
        return response;
    }

    /** A WeChat account names a verified number; active tells whether the number has an account. */
    private Setting associateMobile(KeyValue request) {
        Setting response = new Setting();
        if (byToken.get(Handlers.TOKEN.get()) == null) {
            response.type = 3;
            response.name = "not logged in";
        } else if (!request.code.equals(verified.get(request.phone))) {
            response.type = 2;
            response.name = "wrong code";
        } else {
            response.type = 1;
            response.active = byPhone.containsKey(request.phone);
        }
        return response;
    }

    /**
     * Both accounts a binding would join: the session's (url nick, extra avatar, secondary its last
     * exercise) and the number's (description nick, summary avatar, primary its last exercise).
     */
    private Record4 bindMobileCheck(KeyValue request) {
        Record4 response = new Record4();
        Account open = byToken.get(Handlers.TOKEN.get());
        Account mobile = byPhone.get(request.phone);
        response.primary = new Record4.Account();
        response.secondary = new Record4.Account();
        if (open == null) {
            response.type = 3;
            response.label = "not logged in";
        } else if (!request.code.equals(verified.get(request.phone))) {
            response.type = 2;
            response.label = "wrong code";
        } else {
            response.type = 1;
            response.url = open.nick;
            response.extra = open.avatarUrl;
            if (mobile != null) {
                response.description = mobile.nick;
                response.summary = mobile.avatarUrl;
            }
        }
        return response;
    }

    /**
     * Joins the session's WeChat account and the number's account into the one the level keeps
     * (1 the number's, 2 the WeChat one); the tokens of both then lead to it.
     */
    private TypedValue2 bindMobile(Preference request) {
        TypedValue2 response = new TypedValue2();
        Account open = byToken.get(Handlers.TOKEN.get());
        Account mobile = byPhone.get(request.phone);
        if (open == null || open.openId == null) {
            response.type = 3;
            response.text = "not a WeChat session";
        } else if (!request.code.equals(verified.get(request.phone)) || mobile == null) {
            response.type = 2;
            response.text = mobile == null ? "no such number" : "wrong code";
        } else {
            Account kept = request.level == 1 ? mobile : open;
            kept.openId = open.openId;
            kept.phone = mobile.phone;
            kept.password = mobile.password;
            byOpenId.put(kept.openId, kept);
            byPhone.put(kept.phone, kept);
            byToken.put(open.token, kept);
            byToken.put(mobile.token, kept);
            verified.remove(request.phone);
            response.type = 1;
        }
        return response;
    }
}
