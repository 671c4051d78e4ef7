/*
 * Checks the exercise-group screens against BackendStandIn, which setUp starts for the app, and
 * against an IM SDK seeded through ImSeed. session writes the UserProfile whose phone serves as
 * the backend token. join opens ActivityJoinTeam the way its start method does and presses next.
 * AsyncTask work runs inline, and the main looper is idled after each action so results posted to
 * it reach the screens before the assertions.
 */
package com.mivobex.powertrain;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.nim.ImSeed;
import com.mivobex.standin.BackendStandIn;
import com.mivobex.standin.TeamService;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.model.Team;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exercise groups: joining, inviting and leaving, and accepting an invitation, through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseGroupTest {

    @Before
    public void setUp() throws Exception {
        BackendStandIn.startForApp();
        // With Runnable::run as the executor, each AsyncTask's background work runs on the calling
        // thread. The follow-up posted to the main looper still needs idling.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // The saved profile is cleared so one test's session does not carry into the next.
        UserProfile.getCurrent().clear();
    }

    /** The app's session: its token is the "token" header the backend knows the caller by. */
    private static void session(String token, String birth) throws Exception {
        UserProfile profile = new UserProfile();
        // userId is fixed; only phone, the token, and birth change between calls.
        profile.userId = 42;
        profile.phone = token;
        profile.birth = birth;
        profile.save();
    }

    /** ActivityJoinTeam as ActivityJoinTeam.start opens it, with "next" clicked. */
    private static Activity join(String teamId) {
        ActivityJoinTeam.start(RuntimeEnvironment.getApplication(), teamId);
        // start only fires an intent, so the started intent is taken from the application's shadow
        // and launched as a real screen.
        Activity screen = Screens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        screen.findViewById(R.id.next).performClick();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void joinSendsTheTeamIdAndASecondJoinIsAlreadyIn() throws Exception {
        // With an empty birth the join is refused with a toast and the screen stays open. The same
        // token with a birth date then joins.
        session("tok-300", "");
        Activity noBirthday = join("300001");
        assertEquals(noBirthday.getString(R.string.msg_need_finish_user_profile), ShadowToast.getTextOfLatestToast());
        assertFalse(noBirthday.isFinishing());

        session("tok-300", "1990-5-3");
        Activity first = join("300001");
        assertEquals(Collections.singleton("tok-300"), TeamService.membersOf("300001"));
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        assertTrue(first.isFinishing());

        // A second join with the same token is answered as already in the team, and the screen
        // still closes.
        Activity second = join("300001");
        assertEquals(second.getString(R.string.msg_already_in_team), ShadowToast.getTextOfLatestToast());
        assertTrue(second.isFinishing());
    }

    @Test
    public void teamInfoInvitesAndLeavesThroughTheBackend() throws Exception {
        // pu400 logs in last, so it is the active account when createTeam runs, with pu401 as the
        // third argument.
        ImSeed.login("pu402");
        ImSeed.login("pu401");
        ImSeed.login("pu400");
        Team team = ImSeed.createTeam("morning run", "exercise", "pu401");
        // pu401 becomes the active account, gets a backend session and joins through the backend
        // before the team info screen is opened.
        ImSeed.login("pu401");
        session("tok-401", "1985-1-1");
        join(team.getId());

        ActivityIMTeamInfo.start(RuntimeEnvironment.getApplication(), team.getId());
        ActivityIMTeamInfo info = (ActivityIMTeamInfo) Screens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // pu402 is invited first. Exiting must then empty the backend membership, drop the team
        // from pu401's IM teams and close the screen.
        info.inviteMembers(new ArrayList<>(Arrays.asList("pu402")));
        ShadowLooper.idleMainLooper();
        info.findViewById(R.id.tv_exit_team).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(TeamService.membersOf(team.getId()).isEmpty());
        assertFalse(team.isMyTeam());
        assertTrue(info.isFinishing());

        // Once logged in, pu402 must find the invitation as its first system message.
        ImSeed.login("pu402");
        assertEquals(SystemMessageType.TeamInvite, systemMessages().get(0).getType());
    }

    private static List<SystemMessage> systemMessages() {
        // The list is filled by the callback only once the main looper is idled; a failure leaves
        // it empty.
        final List<SystemMessage> found = new ArrayList<>();
        NIMClient.getService(SystemMessageService.class).querySystemMessages(0, 10).setCallback(new RequestCallback<List<SystemMessage>>() {
            @Override
            public void onSuccess(List<SystemMessage> messages) {
                found.addAll(messages);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        ShadowLooper.idleMainLooper();
        return found;
    }

    @Test
    public void agreeingToAnExerciseGroupGoesThroughTheBackendAndToATeamThroughTheIm() throws Exception {
        // pu500 creates an "exercise" group and a team with a null type and adds pu501 to both.
        // pu501 then has two system messages to answer.
        ImSeed.login("pu501");
        ImSeed.login("pu500");
        Team group = ImSeed.createTeam("evening yoga", "exercise");
        Team team = ImSeed.createTeam("friends", null);
        NIMClient.getService(com.netease.nimlib.sdk.team.TeamService.class).addMembers(group.getId(), Arrays.asList("pu501"));
        NIMClient.getService(com.netease.nimlib.sdk.team.TeamService.class).addMembers(team.getId(), Arrays.asList("pu501"));
        ImSeed.login("pu501");
        session("tok-501", "1990-5-3");

        ActivityIMSystemMsg.start(RuntimeEnvironment.getApplication());
        Activity messages = Screens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ListView list = (ListView) messages.findViewById(R.id.lv_system_message);
        assertEquals(2, list.getCount());
        // Each agree tap is idled before the next, so each answer is delivered before the next row
        // is tapped.
        for (int i = 0; i < 2; i++) {
            agree(list, i).performClick();
            ShadowLooper.idleMainLooper();
        }
        // The exercise group is joined through the backend: tok-501 is its backend member, while
        // the IM does not list the group as pu501's. The other team is joined in the IM.
        assertEquals(Collections.singleton("tok-501"), TeamService.membersOf(group.getId()));
        assertFalse(group.isMyTeam());
        assertTrue(team.isMyTeam());
        assertEquals(messages.getString(R.string.tip_agreed), ((TextView) agree(list, 0)).getText().toString());
        assertEquals(messages.getString(R.string.tip_agreed), ((TextView) agree(list, 1)).getText().toString());
    }

    private static View agree(ListView list, int position) {
        // A new row view is built on each call, with a null convertView, so the label shows the
        // row's current state.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.tv_system_message_agree);
    }
}
