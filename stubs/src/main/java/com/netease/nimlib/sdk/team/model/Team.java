// Stand-in for the NetEase IM SDK (nimlib basesdk 3.2.0, a team), not served: the served AAR needs Android-only native libraries; extServer is the text the app's server put on the team.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

public interface Team {

    String getId();

    String getName();

    TeamTypeEnum getType();

    String getExtServer();

    int getMemberCount();

    /** True while the logged-in account is a member and the team is not dismissed. */
    boolean isMyTeam();
}
