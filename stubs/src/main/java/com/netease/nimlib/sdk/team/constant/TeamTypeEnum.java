// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, team kinds), not served: the served AAR needs Android-only native libraries.
package com.netease.nimlib.sdk.team.constant;

public enum TeamTypeEnum {
    Normal,
    Advanced
}
