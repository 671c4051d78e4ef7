// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, log-in data), not served: the served AAR needs Android-only native libraries.
package com.netease.nimlib.sdk.auth;

public class LoginInfo {

    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
