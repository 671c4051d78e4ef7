/*
 * Drives registration under Robolectric, starting from the launcher and going through phone entry,
 * the code sent by a BackendStandIn backend, and the password screen, into the main screen and its
 * profile steps. Two more tests cover refusals: a wrong code and a number that is already taken.
 * The local type, click and error helpers idle the main looper after each action, so results
 * posted there are shown before the assertions run. verifyScreen opens the verify screen directly
 * and waits long enough for a code to be issued. The next launch is then checked from the saved
 * profile.
 */
package com.mivobex.powertrain;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.standin.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration from the landing against the backend stand-in, and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        // Each test gets a newly started backend, so accounts and codes from one test are not seen
        // in another.
        standIn = BackendStandIn.startForApp();
        // The screens' tasks run their gRPC call in place; the result still comes through the
        // main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        if (UserProfile.getCurrent() != null) {
            UserProfile.getCurrent().clear();
        }
    }

    /**
     * Typing on its own triggers the screens' checks (see the wrong-code and taken-number tests),
     * so the looper is idled after setText to let those checks show their result.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    /**
     * performClick would still run the listener of a hidden view, so visibility is asserted first
     * and a click on a hidden button fails the test.
     */
    private static void click(Activity screen, int id) {
        assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns "" while the error view is hidden, so assertEquals("", error(...)) means no error is
     * visible.
     */
    private static String error(Activity screen) {
        TextView error = (TextView) screen.findViewById(R.id.tv_msg_err);
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : "";
    }

    /** The verify screen of registration, after its countdown asked for a code (2 s in). */
    private static Activity verifyScreen(String phone) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Screens.named("ActivityVerifyPhone"));
        // "from" set to "reg" selects the registration path of the verify screen, the same value
        // the full flow checks on its verify screen.
        intent.putExtra("from", "reg");
        intent.putExtra("phone", phone);
        Activity verify = Screens.start(intent);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return verify;
    }

    @Test
    public void newNumberRegistersWithTheIssuedCodeAndTheNextStartGoesToMain() throws Exception {
        Activity landing = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Screens.named("ActivityLauncher")));
        click(landing, R.id.btn_register);
        Activity register = Screens.next(landing);

        type(register, R.id.et_phone, "13800000001");
        // An empty error right after typing means the number passed its check.
        assertEquals("", error(register));
        click(register, R.id.register_btn);
        Activity verify = Screens.next(register);
        assertEquals("reg", verify.getIntent().getStringExtra("from"));

        // Three seconds is past the verify screen's two-second countdown, so a code has been sent
        // by now.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        String code = standIn.codeSentTo("13800000001");
        assertNotNull(code);
        type(verify, R.id.et_code, code);
        click(verify, R.id.btn_next);
        Activity password = Screens.next(verify);

        type(password, R.id.et_password, "secret1");
        click(password, R.id.btn_finish);
        // ActivityMain, with the first profile step on top (the latest start comes first)
        Intent steps = shadowOf(password).getNextStartedActivity();
        assertEquals("com.mivobex.powertrain.ActivityUserInfoInitAvatar", steps.getComponent().getClassName());
        Intent main = shadowOf(password).getNextStartedActivity();
        assertEquals("com.mivobex.powertrain.ActivityMain", main.getComponent().getClassName());
        assertTrue(password.isFinishing());

        // a second on, ActivityMain's profile check finds no gender yet and starts the steps again:
        // the steps on top take it, so the new user sees them once
        Activity home = Screens.start(main);
        Activity avatar = Screens.start(steps);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Screens.next returns the avatar screen that is already on top, which shows that the
        // second start of the steps did not add another screen.
        assertSame(avatar, Screens.next(home, avatar));

        // the next start reads the saved profile back and goes straight on to ActivityMain
        UserProfile.init(RuntimeEnvironment.getApplication());
        assertEquals("13800000001", UserProfile.getCurrent().accessToken);
        // The user id is assigned by the backend, and it must be positive once registration has
        // gone through.
        assertTrue(UserProfile.getCurrent().userId > 0);
        // the password is not kept on the device
        assertNotEquals("secret1", UserProfile.getCurrent().refreshToken);
        // With a saved profile, the launcher forwards to ActivityMain and finishes itself.
        Activity again = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Screens.named("ActivityLauncher")));
        assertEquals("com.mivobex.powertrain.ActivityMain",
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void wrongCodeShowsTheAppsMessageAndNoNext() throws Exception {
        Activity verify = verifyScreen("13800000003");
        String issued = standIn.codeSentTo("13800000003");
        // Types a code that cannot match the issued one: if the issued code is "0000", it types
        // "1111", and otherwise it types "0000".
        type(verify, R.id.et_code, "0000".equals(issued) ? "1111" : "0000");
        assertEquals(verify.getString(R.string.msg_verify_err_code), error(verify));
        // The next button stays GONE, so the user has no way forward with a wrong code.
        assertEquals(View.GONE, verify.findViewById(R.id.btn_next).getVisibility());
    }

    @Test
    public void takenNumberShowsTheAppsMessageAndNoRegisterButton() throws Exception {
        // Seeds an account so the number counts as taken before the register screen opens.
        standIn.addAccount("13800000002", "secret1");
        Activity register = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Screens.named("ActivityRegister")));
        type(register, R.id.et_phone, "13800000002");
        assertEquals(register.getString(R.string.msg_register_err_phone_exists), error(register));
        // For a taken number, the register button is hidden rather than disabled.
        assertEquals(View.GONE, register.findViewById(R.id.register_btn).getVisibility());
    }
}
