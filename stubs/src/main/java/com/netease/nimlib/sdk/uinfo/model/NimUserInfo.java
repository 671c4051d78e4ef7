// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, a user's profile), not served: the served AAR needs Android-only native libraries.
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo {

    String getAccount();

    String getName();
}
