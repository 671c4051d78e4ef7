/*
 * Runs the landing screen's WeChat sign-in against the SDK's WXAPIFactory, which hands back
 * whatever response a test queued in nextAnswer, and against BackendStandIn for the server side. A
 * tap on the WeChat button makes the SDK start WXEntryActivity, which passes the answer on and
 * then finishes. A granted code ends in a signed-in profile and new screens. No answer leaves
 * everything as it was. The static WeChat handle and the queued answer are both reset around each
 * test because they outlive it.
 */
package com.mivobex.powertrain;

import android.app.Activity;
import android.content.Intent;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.wechat.WeChatApi;
import com.mivobex.standin.BackendStandIn;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import static com.mivobex.powertrain.Accounts.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The landing's WeChat choice, through the WeChat SDK stand-in and WeixinLogin. */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {

    @Before
    public void setUp() throws Exception {
        BackendStandIn.startForApp();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the process-wide WeChat handle would keep an earlier test's Application
        ReflectionHelpers.setStaticField(WeChatApi.class, "instance", null);
    }

    @After
    public void tearDown() {
        // If this were left set, a later test would receive this answer instead of none, and the
        // cancelled case depends on getting none.
        WXAPIFactory.nextAnswer = null;
        if (UserProfile.getCurrent() != null) {
            UserProfile.getCurrent().clear();
        }
    }

    /** Taps the landing's WeChat choice; WeChat answers by starting the app's handler. */
    private static Activity signInFromTheLanding() {
        Activity landing = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Screens.named("ActivityLauncher")));
        click(landing.findViewById(R.id.btn_wechat));
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.mivobex.powertrain.wxapi.WXEntryActivity", answer.getComponent().getClassName());
        // The app's entry activity has to finish as soon as it has handled the answer; the landing
        // then carries on by itself.
        assertTrue(Screens.start(answer).isFinishing());
        return landing;
    }

    @Test
    public void newWechatUserIsSignedInAndAskedForAPhone() {
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        granted.code = "wx-code-801";
        // This code is what a granted answer carries to the app, together with ERR_OK.
        WXAPIFactory.nextAnswer = granted;
        Activity landing = signInFromTheLanding();

        assertEquals("Wechat", UserProfile.getCurrent().loginPlatform);
        assertEquals("", UserProfile.getCurrent().accessToken);
        // the saved token is the session's: the profile came back from the server
        assertEquals(Accounts.serverProfile().nick, UserProfile.getCurrent().nick);
        assertFalse(UserProfile.getCurrent().nick.isEmpty());
        // the association screen opens over the main screen
        assertEquals("com.mivobex.powertrain.ActivityAssociatePhone",
                shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        assertEquals("com.mivobex.powertrain.ActivityMain",
                shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        assertTrue(landing.isFinishing());
    }

    @Test
    public void cancelledWechatSignInStaysOnTheLanding() {
        // nextAnswer is still null here, and the landing must treat that as no sign-in at all.
        Activity landing = signInFromTheLanding();

        assertNull(UserProfile.getCurrent());
        assertNull(shadowOf(landing).getNextStartedActivity());
        assertFalse(landing.isFinishing());
    }
}
