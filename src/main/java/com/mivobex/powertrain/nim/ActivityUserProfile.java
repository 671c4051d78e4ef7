/*
 * Opens the profile screen for one account: start puts the account under "EXTRA_ID" in an explicit
 * intent for this class and starts it from the given context, and all screen behaviour is
 * inherited.
 */
package com.mivobex.powertrain.nim;

import android.content.Context;
import android.content.Intent;

/**
 * A user's profile outside any team: the member page's add, remove and chat, for the account under
 * "EXTRA_ID".
 */
public class ActivityUserProfile extends ActivityAdvancedTeamMemberInfo {

    public static void start(Context context, String account) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_ID", account);
        intent.setClass(context, ActivityUserProfile.class);
        context.startActivity(intent);
    }
}
