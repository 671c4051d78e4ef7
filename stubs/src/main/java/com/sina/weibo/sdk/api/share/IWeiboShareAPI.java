// Stand-in for the old Sina Weibo SDK (the app's handle on Weibo sharing), not served/can't run here: the old 3.x SDK is on no registry (and shipped a native library), and no Weibo app answers under Robolectric.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
    boolean registerApp();

    /** Hands the request to the Weibo app, which answers by starting the sending activity again. */
    boolean sendRequest(Activity activity, BaseRequest request);

    /** Passes the answer an intent carries to the handler; false (and no call) if it carries none. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
