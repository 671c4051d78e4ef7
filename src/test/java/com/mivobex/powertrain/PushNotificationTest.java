package com.mivobex.powertrain;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.proto.api.model.PushStatRequest;
import com.mivobex.standin.BackendStandIn;
import com.mivobex.standin.TeamService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushed notifications: shown, tapped (the click reported to the backend stand-in), and the global receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        BackendStandIn.startForApp();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        if (UserProfile.getCurrent() != null) {
            UserProfile.getCurrent().clear();
        }
    }

    private static PushStatRequest lastReported() {
        // The newest report is the last in the list; with none recorded, get(-1) throws
        // IndexOutOfBoundsException.
        List<PushStatRequest> reported = TeamService.pushStats();
        return reported.get(reported.size() - 1);
    }

    private void receivePush(String data) throws Exception {
        // The receiver is called directly with the channel and payload extras a push broadcast
        // carries.
        BroadcastReceiver receiver = new BroadcastReceiverXPush();
        receiver.onReceive(app, new Intent().putExtra("com.avos.avoscloud.Channel", "public")
                .putExtra("com.avos.avoscloud.Data", data));
    }

    @Test
    public void pushShowsANotificationWhoseTapReportsTheClickAndOpensTheStartScreen() throws Exception {
        // The "mgm" value is itself a JSON string holding the alert body, msgType 3, an empty msg
        // and msgID "m-1", which come back in the click report.
        String data = "{\"alert\":\"Time to train\",\"mgm\":"
                + "\"{\\\"alertBody\\\":\\\"Time to train\\\",\\\"msgType\\\":3,\\\"msg\\\":\\\"{}\\\",\\\"msgID\\\":\\\"m-1\\\"}\"}";
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // held back while a workout (10 squats) runs, shown once its screen is left
        ActionsStandIn.newUser("push");
        ActionsStandIn.loadCatalogue();
        // The exercise screen is built and set up with id 2 and quantity 10, so it is resumed when
        // the first push arrives.
        ActivityController<? extends Activity> workout = Robolectric.buildActivity(Screens.named("ActivityChallengeUnitExercise"),
                new Intent(app, Screens.named("ActivityChallengeUnitExercise")).putExtra("id", 2).putExtra("quantity", 10)).setup();
        receivePush(data);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // Taking the workout through pause, stop and destroy leaves it, so the same push now
        // produces one notification.
        workout.pause().stop().destroy();
        receivePush(data);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        // The notification's small icon must resolve to a drawable.
        assertNotNull(shown.get(0).getSmallIcon().loadDrawable(app));

        // The content intent is a PendingIntent; its saved intent is started directly, as a tap
        // would.
        Activity enter = Screens.start(shadowOf(shown.get(0).contentIntent).getSavedIntent());
        assertEquals("com.mivobex.powertrain.ActivityLauncher", shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
        assertTrue(enter.isFinishing());
        PushStatRequest reported = lastReported();
        // The click is reported as statType 2, with the alert text as content and the msgType and
        // msgId taken from mgm.
        assertEquals(2, reported.statType);
        assertEquals("Time to train", reported.content);
        assertEquals(3, reported.msgType);
        assertEquals("m-1", reported.msgId);
    }

    /** A team chat's message as the IM hands it to the notification tap. */
    private static IMMessage teamMessage() {
        // Returns fixed values for a team session, so the tap's routing and report can be checked
        // against known strings.
        return new IMMessage() {
            @Override
            public String getSessionId() {
                return "100777";
            }

            @Override
            public SessionTypeEnum getSessionType() {
                return SessionTypeEnum.Team;
            }

            @Override
            public String getFromAccount() {
                return "pu600";
            }

            @Override
            public String getContent() {
                return "see you at 7";
            }

            @Override
            public String getPushContent() {
                return "pu600: see you at 7";
            }

            @Override
            public Map<String, Object> getPushPayload() {
                // msgType 4 marks a team message. msg is a one-entry map, which the report
                // serialises to JSON as {"group":"100777"}.
                Map<String, Object> mgm = new HashMap<>();
                mgm.put("msgType", 4);
                mgm.put("msg", Collections.<String, Object>singletonMap("group", "100777"));
                mgm.put("msgID", "im-1");
                return Collections.<String, Object>singletonMap("mgm", mgm);
            }
        };
    }

    @Test
    public void imNotificationTapOpensTheTeamChatAndReportsTheClick() {
        ArrayList<IMMessage> messages = new ArrayList<>();
        messages.add(teamMessage());
        // The messages travel as a Serializable ArrayList under the notify-content extra read by
        // the entry screen.
        Activity enter = Screens.start(new Intent(app, Screens.named("ActivityOnImNotificationEnter"))
                .putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages));

        Intent chat = shadowOf(enter).getNextStartedActivity();
        assertEquals("com.mivobex.powertrain.nim.ActivityTeamSession", chat.getComponent().getClassName());
        // The session id becomes the chat's "account" extra.
        assertEquals("100777", chat.getStringExtra("account"));
        assertTrue(enter.isFinishing());
        PushStatRequest reported = lastReported();
        // The report carries the push content, not the message body.
        assertEquals("pu600: see you at 7", reported.content);
        assertEquals(4, reported.msgType);
        assertEquals("{\"group\":\"100777\"}", reported.msg);
        assertEquals("im-1", reported.msgId);
    }

    public static class CountingHandler implements BroadcastReceiverGlobal.ActionHandler {
        /**
         * The receiver creates the handler itself, so the test cannot read an instance field; a
         * static list records what every instance handled.
         */
        static final List<String> handled = new ArrayList<>();

        @Override
        public void handle(Context context, Intent intent) {
            handled.add(intent.getAction());
        }
    }

    @Test
    public void globalReceiverHandsOnlyRegisteredActionsToANewHandler() {
        BroadcastReceiverGlobal.register("com.mivobex.powertrain.test.ACTION", CountingHandler.class);
        // An unregistered action reaches no handler, so only the registered action is recorded.
        new BroadcastReceiverGlobal().onReceive(app, new Intent("com.mivobex.powertrain.test.OTHER"));
        new BroadcastReceiverGlobal().onReceive(app, new Intent("com.mivobex.powertrain.test.ACTION"));
        assertEquals(Collections.singletonList("com.mivobex.powertrain.test.ACTION"), CountingHandler.handled);
    }
}
