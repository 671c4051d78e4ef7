// Stand-in for the NetEase IM SDK (NIM UIKit, display names), not served: the UIKit was a source module, never an artifact.
package com.netease.nim.uikit.uinfo;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class UserInfoHelper {

    /** The user's or team's name, or the id itself while the IM knows no name for it. */
    public static String getUserTitleName(String id, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.Team) {
            Team team = TeamDataCache.getInstance().getTeamById(id);
            return team == null ? id : team.getName();
        }
        NimUserInfo user = NimUserInfoCache.getInstance().getUserInfo(id);
        return user == null ? id : user.getName();
    }
}
