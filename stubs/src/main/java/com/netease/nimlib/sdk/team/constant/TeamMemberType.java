// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, a member's role in a team), not served: the served AAR needs Android-only native libraries.
package com.netease.nimlib.sdk.team.constant;

public enum TeamMemberType {
    Normal,
    Owner,
    Manager
}
