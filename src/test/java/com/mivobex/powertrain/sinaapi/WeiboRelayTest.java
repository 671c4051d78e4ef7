/*
 * Drives the two Weibo relay activities under Robolectric. Each relay is built with a callback
 * extra and taken through setup(). The test checks the request the relay launched, then feeds back
 * Weibo's answer and checks that the activity is finishing. The sign-in relay gets its answer as
 * an activity result, and the share relay gets it as a new intent.
 */
package com.mivobex.powertrain.sinaapi;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Weibo relays: each sends its request on start and closes once Weibo answers. */
@RunWith(RobolectricTestRunner.class)
public class WeiboRelayTest {

    @Test
    public void signInRelayClosesOnTheSignInsResult() {
        // setup() runs create, start and resume, which is when the relay sends its request; the
        // callback extra is a long here.
        WeiBoAuthActivity auth = Robolectric.buildActivity(WeiBoAuthActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeiBoAuthActivity.class).putExtra("callback", 7L)).setup().get();
        // The sign-in request is launched for a result, so it is read from the for-result queue
        // rather than the plain started-activity one.
        ShadowActivity.IntentForResult request = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals("com.sina.weibo.sdk.action.AUTHORIZE", request.intent.getAction());
        assertFalse(auth.isFinishing());

        // receiveResult delivers the answer to onActivityResult with RESULT_OK and an access
        // token.
        shadowOf(auth).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("access_token", "t"));
        assertTrue(auth.isFinishing());
    }

    @Test
    public void shareRelaySendsItsCallbackAndClosesOnWeibosAnswer() {
        // Here the callback extra is a string, and it must come back as the request's transaction
        // extra.
        ActivityController<WeiBoShareActivity> controller = Robolectric.buildActivity(WeiBoShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeiBoShareActivity.class).putExtra("callback", "c-1")).setup();
        Intent request = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("c-1", request.getStringExtra(WeiboShareSDK.EXTRA_TRANSACTION));
        assertFalse(controller.get().isFinishing());

        // newIntent delivers Weibo's reply through onNewIntent; error code 0 is the answer that
        // must close the relay.
        controller.newIntent(new Intent(WeiboShareSDK.ACTION_SDK_REQ_ACTIVITY).putExtra(WeiboShareSDK.EXTRA_ERR_CODE, 0));
        assertTrue(controller.get().isFinishing());
    }
}
