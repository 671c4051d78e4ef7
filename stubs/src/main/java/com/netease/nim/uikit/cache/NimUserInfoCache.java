// Stand-in for the NetEase IM SDK (NIM UIKit, user profile cache), not served: the UIKit was a source module, never an artifact; profiles fetched from the IM are kept here.
package com.netease.nim.uikit.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NimUserInfoCache {

    private static final NimUserInfoCache instance = new NimUserInfoCache();

    public static NimUserInfoCache getInstance() {
        return instance;
    }

    private final Map<String, NimUserInfo> cache = new HashMap<>();

    /** Asks the IM for the account's profile; an unknown account comes back as success with null. */
    public void getUserInfoFromRemote(final String account, final RequestCallback<NimUserInfo> callback) {
        NIMClient.getService(UserService.class).fetchUserInfo(Collections.singletonList(account))
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> users) {
                        NimUserInfo user = users.isEmpty() ? null : users.get(0);
                        if (user != null) {
                            cache.put(account, user);
                        }
                        callback.onSuccess(user);
                    }

                    @Override
                    public void onFailed(int code) {
                        callback.onFailed(code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        callback.onException(exception);
                    }
                });
    }

    /** The cached profile, else the IM's local one, else null. */
    public NimUserInfo getUserInfo(String account) {
        NimUserInfo user = cache.get(account);
        if (user == null) {
            user = NIMClient.getService(UserService.class).getUserInfo(account);
            if (user != null) {
                cache.put(account, user);
            }
        }
        return user;
    }
}
