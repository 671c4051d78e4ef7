// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, user profile calls), not served: the served AAR needs Android-only native libraries; NIMClient.getService hands out the in-memory implementation.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface UserService {

    /** The profiles of those accounts that exist; unknown accounts are left out. */
    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);

    NimUserInfo getUserInfo(String account);
}
