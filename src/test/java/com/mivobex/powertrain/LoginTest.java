/*
 * Drives the log-in and forgotten-password screens under Robolectric against a backend started by
 * BackendStandIn, with accounts seeded through addAccount before each screen opens. Each test
 * opens a screen with Screens.start, types and clicks through the Accounts helpers, and then
 * checks the next started activity, whether the screen is finishing, and the saved UserProfile.
 * The AsyncTask executor is replaced before every test, and any profile a test left behind is
 * cleared after it. loginCall skips the screens and asks the server directly which passwords it
 * now accepts.
 */
package com.mivobex.powertrain;

import android.app.Activity;
import android.content.Intent;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.util.ApiClient;
import com.mivobex.proto.Pair;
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

import static com.mivobex.powertrain.Accounts.click;
import static com.mivobex.powertrain.Accounts.error;
import static com.mivobex.powertrain.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log-in with number and password, and the forgotten-password reset, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = BackendStandIn.startForApp();
        // Screen tasks run their call in place on the calling thread, so only the main looper has
        // to be idled before a result shows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // A failed log-in leaves no current profile, so clear is called only when one exists.
        if (UserProfile.getCurrent() != null) {
            UserProfile.getCurrent().clear();
        }
    }

    /**
     * The "phone" extra pre-fills the number, so tests only type the password.
     */
    private static Activity login(String phone) {
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), Screens.named("ActivityLogin"))
                .putExtra("phone", phone));
    }

    /**
     * Builds the request by hand and sends it over a fresh channel, so the answer reflects the
     * server's state alone and not what any screen saved.
     */
    private static int loginCall(String phone, String password) {
        Pair pair = new Pair();
        pair.phone = phone;
        pair.password = password;
        return ApiClient.openChannel().login(pair).kind;
    }

    @Test
    public void rightPasswordSavesASessionTheServerTakesAndOpensMain() throws Exception {
        standIn.addAccount("13900000101", "secret1");
        Activity login = login("13900000101");
        type(login, R.id.et_password, "secret1");
        click(login.findViewById(R.id.login_btn));

        assertEquals("com.mivobex.powertrain.ActivityMain",
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // After a successful log-in, the stored access token is the phone number itself.
        assertEquals("13900000101", UserProfile.getCurrent().accessToken);
        // the password is not kept on the device
        assertNotEquals("secret1", UserProfile.load().refreshToken);
        // the saved token is the session's: a call that needs one goes through
        Accounts.serverProfile();
    }

    @Test
    public void wrongPasswordShowsTheAppsMessageAndStays() throws Exception {
        standIn.addAccount("13900000102", "secret1");
        Activity login = login("13900000102");
        type(login, R.id.et_password, "secret2");
        click(login.findViewById(R.id.login_btn));

        // The message compared is the app's own string resource for a bad account, not text taken
        // from the server.
        assertEquals(login.getString(R.string.msg_register_err_account), error(login));
        assertFalse(login.isFinishing());
        // No profile is created when the password is refused.
        assertNull(UserProfile.getCurrent());
    }

    @Test
    public void forgottenPasswordIsResetWithTheIssuedCode() throws Exception {
        standIn.addAccount("13900000103", "oldpass1");
        Activity login = login("13900000103");
        click(login.findViewById(R.id.tv_forget_password));
        Activity check = Screens.next(login);
        click(check.findViewById(R.id.check_btn));
        Activity verify = Screens.next(check);
        assertEquals("restPassword", verify.getIntent().getStringExtra("from"));

        // Waits three seconds so the verify screen's delayed code request has run and codeSentTo
        // has a code to return.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        type(verify, R.id.et_code, standIn.codeSentTo("13900000103"));
        click(verify.findViewById(R.id.btn_next));
        Activity reset = Screens.next(verify);
        type(reset, R.id.et_password, "newpass1");
        click(reset.findViewById(R.id.btn_finish));

        assertTrue(reset.isFinishing());
        // The new password and the old one must now get different answers from the server: 1 for
        // the new one and 2 for the old one.
        assertEquals(1, loginCall("13900000103", "newpass1"));
        assertEquals(2, loginCall("13900000103", "oldpass1"));
    }

    @Test
    public void resetForANumberWithoutAccountShowsTheAppsMessage() {
        Activity check = Screens.start(new Intent(RuntimeEnvironment.getApplication(),
                Screens.named("ActivityCheckPhone")).putExtra("phone", "13900000104"));
        click(check.findViewById(R.id.check_btn));

        assertEquals(check.getString(R.string.msg_reset_password_err_phone_not_exists), error(check));
        // A number without an account gets the error and opens no next screen.
        assertNull(shadowOf(check).getNextStartedActivity());
    }
}
