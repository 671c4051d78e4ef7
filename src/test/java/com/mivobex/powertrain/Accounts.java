package com.mivobex.powertrain;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.util.ApiClient;
import com.mivobex.powertrain.util.ModelMapper;
import com.mivobex.proto.BaseRequest;
import com.mivobex.proto.EditProfileRequest;
import com.mivobex.proto.GetUserProfileResponse;
import com.mivobex.proto.Pair;
import com.mivobex.proto.WeixinLoginRequest;
import com.mivobex.proto.WeixinLoginResponse;
import com.mivobex.standin.BackendStandIn;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What the account tests share: a signed-in user made through the app's own client and saved as
 * its log-in paths save it, the server's view of the session, and the screen steps.
 */
final class Accounts {

    /**
     * Only static helpers live here, so nothing creates an instance.
     */
    private Accounts() {
    }

    /** A phone account, signed in as ActivityLogin leaves it. */
    static void signIn(BackendStandIn standIn, String phone, String password) throws Exception {
        standIn.addAccount(phone, password);
        Pair pair = new Pair();
        pair.phone = phone;
        pair.password = password;
        UserProfile profile = new UserProfile();
        profile.accessToken = phone;
        profile.refreshToken = password;
        ModelMapper.fillModel(profile, ApiClient.openChannel().login(pair));
    }

    /** A WeChat account (a new one for a new code), signed in as WechatLoginHelper leaves it. */
    static WeixinLoginResponse signInWithWechat(String code) throws Exception {
        WeixinLoginRequest request = new WeixinLoginRequest();
        request.code = code;
        WeixinLoginResponse response = ApiClient.openChannel().weixinLogin(request);
        // A response code of 1 is what the tests take as success; anything else fails here, before
        // a profile is saved.
        assertEquals(1, response.code);
        UserProfile profile = new UserProfile();
        profile.userId = response.userId;
        profile.accessToken = response.phone;
        profile.phone = response.sessionToken;
        profile.loginPlatform = "Wechat";
        profile.save();
        return response;
    }

    /** The profile the server keeps for the session the app's calls send. */
    static EditProfileRequest serverProfile() {
        GetUserProfileResponse response = ApiClient.openChannel().getUserProfile(new BaseRequest());
        // The server's message is the failure text, so a rejected session shows why.
        assertEquals(response.message, 1, response.code);
        return response.profile;
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        // Runs the text-change work the edit posted, so validation has already reacted when the
        // next step begins.
        ShadowLooper.idleMainLooper();
    }

    static void click(View view) {
        // A hidden view still accepts performClick, so visibility is asserted first to keep the
        // test to what a user could press.
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The screen's inline error (tv_msg_err), "" while hidden. */
    static String error(Activity screen) {
        TextView error = (TextView) screen.findViewById(R.id.tv_msg_err);
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : "";
    }

    static String snackbar(Activity screen) {
        // The snackbar is not in the activity's content view, so the whole decor tree is searched;
        // "" means none is showing.
        TextView text = find(screen.getWindow().getDecorView(), R.id.snackbar_text);
        return text == null ? "" : text.getText().toString();
    }

    /**
     * Depth-first search in child order that returns the first view with the id, cast to TextView.
     */
    private static TextView find(View view, int id) {
        if (view.getId() == id) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for work on the app's own threads (uploads), which answers on the main looper. */
    static void await(Callable<Boolean> done) throws Exception {
        // At most 500 rounds of 20 ms, about 10 seconds. Each round idles the main looper so that
        // results posted back from worker threads are delivered; the final assert fails if the
        // work never finished.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }
}
