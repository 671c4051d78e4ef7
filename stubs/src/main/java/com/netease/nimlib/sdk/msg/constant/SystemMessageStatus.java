// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, how a system message was dealt with), not served: the served AAR needs Android-only native libraries.
package com.netease.nimlib.sdk.msg.constant;

public enum SystemMessageStatus {
    init,
    passed,
    declined
}
