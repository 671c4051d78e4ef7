// Stand-in for the NetEase IM SDK (NIM UIKit, entry point), not served: the UIKit was a source module, never an artifact; the account is the IM SDK's logged-in one.
package com.netease.nim.uikit;

import com.netease.nimlib.sdk.NIMClient;

public final class NimUIKit {

    public static String getAccount() {
        return NIMClient.getCurrentAccount();
    }
}
