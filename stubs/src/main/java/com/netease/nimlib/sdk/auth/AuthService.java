// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, log-in), not served: the served AAR needs Android-only native libraries; NIMClient.getService hands out the in-memory implementation.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {

    /** Any account that comes with a token is accepted; an account the IM has not seen gets a profile named after it. */
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
