/*
 * Drives the app under Robolectric as a signed-in user to check instant messages. A text received
 * through NIMClient must post exactly one notification, and tapping it must open the matching
 * one-to-one or team chat. Do-not-disturb hours that cover now must hold back notifications, also
 * after a restart. Logout must drop the IM account. setUp reloads the saved settings, starts
 * BackendStandIn and makes AsyncTasks run inline, so each click has finished its work when it
 * returns. The last step signs in as the other party to read the reply sent earlier.
 */
package com.mivobex.powertrain;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.aigestudio.wheelpicker.widget.curved.WheelHourPicker;
import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.nim.ActivityP2PSession;
import com.mivobex.powertrain.nim.ActivityTeamSession;
import com.mivobex.powertrain.nim.ImSeed;
import com.mivobex.standin.BackendStandIn;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import static com.mivobex.powertrain.Accounts.click;
import static com.mivobex.powertrain.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IM of a signed-in user: others' texts as notifications that open the chat, do-not-disturb hours, logout. */
@RunWith(RobolectricTestRunner.class)
public class ImNotificationTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * tapNotification reads this manager's shadow for posted notifications, and its cancelAll
     * empties the list so the next tap counts only the new message.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private BackendStandIn standIn;

    /** A start of the app on this install's saved data (the settings are opened once per class loader). */
    private static void startApp() throws Exception {
        // Nulling the static field makes the next AppSettings use load from storage again, so a
        // value held only in memory cannot pass the check made after a restart.
        Field preferences = AppSettings.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
        // Reruns the application's start-up on the reloaded settings, as a fresh process would.
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Before
    public void setUp() throws Exception {
        startApp();
        standIn = BackendStandIn.startForApp();
        // AsyncTask work runs on the calling thread, so a network task started by a click is done
        // when click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Depth-first search: the root is tested first, then each child in index order, and the first
     * match wins. It returns null when no view of the type exists; a leaf fails the loop's
     * instanceof test and ends at once.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String lastMessage(Activity chat) {
        ListView list = find(chat.getWindow().getDecorView(), ListView.class);
        // The newest message is the list's last item; the cast holds because the chat list's items
        // are Strings.
        return (String) list.getItemAtPosition(list.getCount() - 1);
    }

    /** Taps the one notification shown (which then goes away) and returns the chat it opens. */
    private Activity tapNotification() {
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        // The notification's content intent opens an entry screen, which in turn starts the chat
        // that Screens.next returns.
        Activity enter = Screens.start(shadowOf(shown.get(0).contentIntent).getSavedIntent());
        notifications.cancelAll();
        return Screens.next(enter);
    }

    @Test
    public void signedInUserGetsOthersTextsAsNotificationsAndRepliesUntilLogout() throws Exception {
        standIn.addAccount("13900001601", "secret1");
        Activity login = Screens.start(new Intent(app, Screens.named("ActivityLogin")).putExtra("phone", "13900001601"));
        type(login, R.id.et_password, "secret1");
        click(login.findViewById(R.id.login_btn));
        Screens.next(login);
        // The IM account is the backend user id as a string, so a phone login must also sign in to
        // NIM under that id.
        String me = String.valueOf(UserProfile.getCurrent().userId);
        assertEquals(me, NimUIKit.getAccount());

        // The arguments are sender, target and session type, so this text is addressed to the
        // signed-in user.
        NIMClient.receiveText("pu1600", me, SessionTypeEnum.P2P, "ready?");
        Activity chat = tapNotification();
        assertEquals(ActivityP2PSession.class, chat.getClass());
        assertEquals("pu1600: ready?", lastMessage(chat));
        find(chat.getWindow().getDecorView(), EditText.class).setText("on my way");
        // The reply is checked at the end, from the sender's side.
        click(find(chat.getWindow().getDecorView(), Button.class));

        // The team includes pu1600 as a member, and its id is the target of the team message
        // below.
        Team team = ImSeed.createTeam("runners", "exercise", "pu1600");
        NIMClient.receiveText("pu1600", team.getId(), SessionTypeEnum.Team, "see you at 7");
        Activity teamChat = tapNotification();
        assertEquals(ActivityTeamSession.class, teamChat.getClass());
        assertEquals("pu1600: see you at 7", lastMessage(teamChat));

        // do-not-disturb hours from an hour ago (at :30) to the next hour cover now, also after a new start
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // With hour 14 the wheels get 13 and 15. At hour 0 they get 23 and 1, so the range wraps
        // past midnight; the + 23 keeps the start index from going negative.
        Activity nod = Screens.start(new Intent(app, ActivityNod.class));
        ((Switch) nod.findViewById(R.id.switch_nod_open)).setChecked(true);
        ((WheelHourPicker) nod.findViewById(R.id.wheel_picker_hour_start)).selectItem((hour + 23) % 24);
        ((WheelHourPicker) nod.findViewById(R.id.wheel_picker_hour_end)).selectItem((hour + 1) % 24);
        NIMClient.receiveText("pu1600", me, SessionTypeEnum.P2P, "still there?");
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // The second receive comes after the settings are reloaded, which shows the switch and
        // hours were saved and not only held in memory.
        startApp();
        NIMClient.receiveText("pu1600", me, SessionTypeEnum.P2P, "hello?");
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        Activity settings = Screens.start(new Intent(app, Screens.named("ActivitySetting")));
        click(settings.findViewById(R.id.v_logout));
        // Logout from the settings screen must also end the IM session.
        assertNull(NimUIKit.getAccount());

        ImSeed.login("pu1600");
        Activity theirChat = Screens.start(new Intent(app, ActivityP2PSession.class).putExtra("account", me));
        // The reply is the second item in the sender's chat, after "ready?".
        assertEquals(me + ": on my way", find(theirChat.getWindow().getDecorView(), ListView.class).getItemAtPosition(1));
    }
}
