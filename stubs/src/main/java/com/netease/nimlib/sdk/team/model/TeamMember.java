// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, a team member), not served: the served AAR needs Android-only native libraries.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

public interface TeamMember {

    String getAccount();

    TeamMemberType getType();
}
