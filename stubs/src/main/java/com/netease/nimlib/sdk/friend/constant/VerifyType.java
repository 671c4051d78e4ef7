// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, how a friend is added), not served: the served AAR needs Android-only native libraries.
package com.netease.nimlib.sdk.friend.constant;

public enum VerifyType {
    /** Both become friends at once. */
    DIRECT_ADD,
    /** The other account gets a request and decides. */
    VERIFY_REQUEST
}
