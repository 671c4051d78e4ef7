/*
 * Covers two ways an account signed in with Accounts.signInWithWechat gets a phone number: binding
 * it from ActivitySetting, or associating it in ActivityAssociatePhone after sign-in. A screen
 * started for a result is opened by the test with Screens.start, and its result is handed back to
 * the caller through receiveResult, because Robolectric does not pass results between activities
 * itself. verified and answer wrap that round trip. Outcomes are checked through the saved
 * UserProfile and a direct getBindMobile call.
 */
package com.mivobex.powertrain;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.util.ApiClient;
import com.mivobex.proto.Pair;
import com.mivobex.proto.Record;
import com.mivobex.proto.TokenRequest;
import com.mivobex.proto.WeixinLoginResponse;
import com.mivobex.standin.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.TimeUnit;

import static com.mivobex.powertrain.Accounts.click;
import static com.mivobex.powertrain.Accounts.error;
import static com.mivobex.powertrain.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A WeChat account gets a phone number: bound from the settings, or associated after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindingTest {

    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.startForApp();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        if (UserProfile.getCurrent() != null) {
            UserProfile.getCurrent().clear();
        }
    }

    private static Activity start(String screen) {
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), Screens.named(screen)));
    }

    /** The code screen the caller started for a result, answered with the issued code. */
    private void verified(Activity caller, String phone) {
        // Takes the code screen the caller started and runs it through to a correct code.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        Activity verify = Screens.start(started.intent);
        // Runs main-looper tasks due within 3 seconds, so the code has been requested before
        // codeSentTo reads it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        type(verify, R.id.et_code, standIn.codeSentTo(phone));
        click(verify.findViewById(R.id.btn_next));
        answer(caller, started, verify);
    }

    private static void answer(Activity caller, ShadowActivity.IntentForResult started, Activity answering) {
        // The answering screen must have finished before its result code and data are passed to
        // the caller's onActivityResult. The idle then runs whatever the caller posts next.
        assertTrue(answering.isFinishing());
        shadowOf(caller).receiveResult(started.intent, shadowOf(answering).getResultCode(),
                shadowOf(answering).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static String boundMobile() {
        TokenRequest request = new TokenRequest();
        // The profile's phone field carries the session token used here.
        request.token = UserProfile.getCurrent().phone;
        Record bound = ApiClient.openChannel().getBindMobile(request);
        // Level 1 must be asserted before summary is read as the bound number.
        assertEquals(1, bound.level);
        return bound.summary;
    }

    @Test
    public void settingsBindAnExistingNumberKeepingItsAccount() throws Exception {
        standIn.addAccount("13900000701", "secret1");
        Accounts.signInWithWechat("wx-code-701");
        Activity setting = start("ActivitySetting");
        click(setting.findViewById(R.id.v_setting_bind_account));
        Activity bind = Screens.next(setting);
        assertEquals("com.mivobex.powertrain.ActivityBindPhone", bind.getClass().getName());
        type(bind, R.id.et_phone, "13900000701");
        click(bind.findViewById(R.id.check_btn));

        // a wrong code first: the app's message and no Next
        ShadowActivity.IntentForResult started = shadowOf(bind).getNextStartedActivityForResult();
        Activity verify = Screens.start(started.intent);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        String code = standIn.codeSentTo("13900000701");
        // Picks a code that surely differs from the issued one: "0000", or "1111" when "0000" was
        // issued.
        type(verify, R.id.et_code, "0000".equals(code) ? "1111" : "0000");
        assertEquals(verify.getString(R.string.msg_verify_err_code), error(verify));
        // After a wrong code the Next button stays hidden, so the user cannot go on.
        assertEquals(View.GONE, verify.findViewById(R.id.btn_next).getVisibility());
        type(verify, R.id.et_code, code);
        click(verify.findViewById(R.id.btn_next));
        answer(bind, started, verify);

        // the number has an account: the user chooses which one to keep
        Activity choice = Screens.next(bind);
        // Keeps the account that already belongs to the number.
        click(choice.findViewById(R.id.ll_mobile_account));
        click(choice.findViewById(R.id.submit));
        assertEquals("com.mivobex.powertrain.ActivityBindPhoneResult", Screens.next(choice).getClass().getName());
        // Runs the result screen's tasks due within 4 seconds before the session is checked.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        // The session switched to the number's account, whose token is the number itself.
        assertEquals("13900000701", UserProfile.getCurrent().accessToken);
        assertEquals("13900000701", boundMobile());
        // With a number bound, the same settings entry now opens ActivityBindAccount, which gets
        // the number as the phone extra.
        click(start("ActivitySetting").findViewById(R.id.v_setting_bind_account));
        Intent account = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.mivobex.powertrain.ActivityBindAccount", account.getComponent().getClassName());
        assertEquals("13900000701", account.getStringExtra("phone"));
    }

    @Test
    public void associatedFreeNumberIsRegisteredAndBoundToTheWechatAccount() throws Exception {
        // The response is kept so the final login can be compared with its userId.
        WeixinLoginResponse wechat = Accounts.signInWithWechat("wx-code-702");
        Activity associate = start("ActivityAssociatePhone");
        type(associate, R.id.et_phone, "13900000702");
        click(associate.findViewById(R.id.check_btn));
        verified(associate, "13900000702");
        Activity finish = Screens.next(associate);
        // Associating the number signs in with it at once, before any binding.
        assertEquals("13900000702", UserProfile.getCurrent().accessToken);

        // after 1.5 s the screen asks to bind the number; it has no account yet, so one is registered
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog's positive button, so the register screen's start is
        // recorded.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult started = shadowOf(finish).getNextStartedActivityForResult();
        Activity register = Screens.start(started.intent);
        type(register, R.id.et_password, "secret2");
        click(register.findViewById(R.id.btn_finish));
        answer(finish, started, register);
        Activity result = Screens.next(finish);
        assertEquals("com.mivobex.powertrain.ActivityBindPhoneResult", result.getClass().getName());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        assertEquals("13900000702", boundMobile());
        // the number and its password now sign in to the WeChat account
        Pair pair = new Pair();
        pair.phone = "13900000702";
        pair.password = "secret2";
        // The login response's timestampMillis must equal the WeChat sign-in's userId, showing the
        // number now opens that same account.
        assertEquals(wechat.userId, ApiClient.openChannel().login(pair).timestampMillis);
    }
}
