/*
 * Exercises the IM screens with the in-memory IM behind NIMClient. ImSeed logs accounts in and
 * creates teams, and the last account logged in is the one the screens act for. Each test starts a
 * screen from an intent, triggers a tap or menu choice, and checks the intent that screen starts
 * next, often feeding it to the following screen. That way the extras each screen writes and reads
 * are checked together. Views without an id, such as the contact list or the search field, are
 * found by walking the view tree.
 */
package com.mivobex.powertrain.nim;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivobex.powertrain.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IM screens (nim/*) over the in-memory IM, reached by the intents they send each other. */
@RunWith(RobolectricTestRunner.class)
public class ImScreensTest {

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start and resume; idling then delivers anything the screen posted
        // during them.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Intent idIntent(Class<? extends Activity> type, String teamId) {
        // "EXTRA_ID" carries a team id for team pages and an account id for profile and member
        // pages, as the tests below pass both.
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("EXTRA_ID", teamId);
    }

    private static void makeFriends(String me, String friend) {
        // The friend logs in first so that account exists. Logging in as me afterwards makes me
        // the current account, and the DIRECT_ADD friendship is added to my list without a
        // request.
        ImSeed.login(friend);
        ImSeed.login(me);
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(friend, VerifyType.DIRECT_ADD, null));
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // The search is depth-first and checks the root before any child. The first match in child
        // order wins, and null means no view of that type lies below.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void contactsListTheFriendsAndATapOpensTheChat() {
        makeFriends("pu200", "pu201");
        ActivityContact contacts = start(ActivityContact.class, new Intent(RuntimeEnvironment.getApplication(), ActivityContact.class));

        // The list is located by type under frame_container; one friend gives exactly one row.
        ListView list = find(contacts.findViewById(R.id.frame_container), ListView.class);
        assertEquals(1, list.getCount());
        // performItemClick fires the list's item listener with a view made by the adapter, so the
        // list need not be laid out.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent chat = shadowOf(contacts).getNextStartedActivity();
        assertEquals(ActivityP2PSession.class.getName(), chat.getComponent().getClassName());
        assertEquals("pu201", chat.getStringExtra("account"));
    }

    @Test
    public void chatInfoOpensThePeersProfileWhereAFriendIsRemoved() {
        makeFriends("pu210", "pu211");
        ActivityP2PSession chat = start(ActivityP2PSession.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityP2PSession.class).putExtra("account", "pu211"));
        RoboMenu menu = new RoboMenu(chat);
        // Filling a RoboMenu through onCreateOptionsMenu gives real items to click without an
        // action bar.
        chat.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.findItem(1)).click();
        Intent profileIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals("pu211", profileIntent.getStringExtra("EXTRA_ID"));

        ActivityUserProfile profile = start(ActivityUserProfile.class, profileIntent);
        // add_buddy is hidden because pu211 is already a friend.
        assertEquals(View.GONE, profile.findViewById(R.id.add_buddy).getVisibility());
        profile.findViewById(R.id.remove_buddy).performClick();
        // Removal waits for the confirm dialog; its positive button removes the friend and closes
        // the page.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(NIMClient.getService(FriendService.class).isMyFriend("pu211"));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void memberPageAsksAStrangerAndChatsWithAFriend() {
        makeFriends("pu220", "pu221");
        ImSeed.login("pu222");
        ImSeed.login("pu220");
        Team team = ImSeed.createTeam("runners", null, "pu221", "pu222");
        ActivityAdvancedTeamMember members = start(ActivityAdvancedTeamMember.class, idIntent(ActivityAdvancedTeamMember.class, team.getId()));
        // The tap starts the member page for a result, so getNextStartedActivityForResult is
        // needed to read its intent; the team id travels in "EXTRA_TID".
        members.onHeadImageViewClick("pu222");
        Intent strangerIntent = shadowOf(members).getNextStartedActivityForResult().intent;
        assertEquals(team.getId(), strangerIntent.getStringExtra("EXTRA_TID"));

        ActivityAdvancedTeamMemberInfo stranger = start(ActivityAdvancedTeamMemberInfo.class, strangerIntent);
        // For a non-friend the chat button is hidden and add_buddy is offered.
        assertEquals(View.GONE, stranger.findViewById(R.id.begin_chat).getVisibility());
        stranger.findViewById(R.id.add_buddy).performClick();
        ShadowLooper.idleMainLooper();
        // a request, not a friendship yet
        assertEquals(View.VISIBLE, stranger.findViewById(R.id.add_buddy).getVisibility());
        assertFalse(NIMClient.getService(FriendService.class).isMyFriend("pu222"));

        // Here the account id goes in "EXTRA_ID" and the team in "EXTRA_TID" by hand, the same
        // extras the member page sent.
        ActivityAdvancedTeamMemberInfo friend = start(ActivityAdvancedTeamMemberInfo.class,
                idIntent(ActivityAdvancedTeamMemberInfo.class, "pu221").putExtra("EXTRA_TID", team.getId()));
        friend.findViewById(R.id.begin_chat).performClick();
        Intent chat = shadowOf(friend).getNextStartedActivity();
        assertEquals(ActivityP2PSession.class.getName(), chat.getComponent().getClassName());
        assertEquals("pu221", chat.getStringExtra("account"));
    }

    @Test
    public void teamChatMenuOpensTheInfoOnlyWhileInTheTeam() {
        ImSeed.login("pu230");
        Team team = ImSeed.createTeam("cyclists", null);
        ActivityTeamSession chat = start(ActivityTeamSession.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityTeamSession.class).putExtra("account", team.getId()));
        // Calling onOptionsItemSelected directly with the item id skips inflating the menu; true
        // means the screen handled it.
        assertTrue(chat.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_team_info)));
        Intent info = shadowOf(chat).getNextStartedActivity();
        assertEquals("com.mivobex.powertrain.ActivityIMTeamInfo", info.getComponent().getClassName());
        assertEquals(team.getId(), info.getStringExtra("EXTRA_ID"));

        // After dismissTeam the same menu item must start nothing and show team_invalid_tip
        // instead.
        NIMClient.getService(TeamService.class).dismissTeam(team.getId());
        chat.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_team_info));
        assertNull(shadowOf(chat).getNextStartedActivity());
        assertEquals(chat.getString(R.string.team_invalid_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teamInfoLetsTheOwnerDismissAndAMemberQuit() {
        ImSeed.login("pu241");
        ImSeed.login("pu240");
        Team team = ImSeed.createTeam("swimmers", null, "pu241");
        ActivityAdvancedTeamInfo ownerPage = start(ActivityAdvancedTeamInfo.class, idIntent(ActivityAdvancedTeamInfo.class, team.getId()));
        // pu240 was current when the team was created, so this page is the owner's and the exit
        // view reads dismiss_team.
        TextView exit = (TextView) ownerPage.findViewById(R.id.tv_exit_team);
        assertEquals(ownerPage.getString(R.string.dismiss_team), exit.getText().toString());

        // Logging in as pu241 switches the current account, so a second page for the same team is
        // built for a member.
        ImSeed.login("pu241");
        ActivityAdvancedTeamInfo memberPage = start(ActivityAdvancedTeamInfo.class, idIntent(ActivityAdvancedTeamInfo.class, team.getId()));
        exit = (TextView) memberPage.findViewById(R.id.tv_exit_team);
        assertEquals(memberPage.getString(R.string.quit_team), exit.getText().toString());
        exit.performClick();
        ShadowLooper.idleMainLooper();
        // The Team returned by createTeam reports the quit, and the page finishes.
        assertFalse(team.isMyTeam());
        assertTrue(memberPage.isFinishing());
    }

    /** Submits the query in the screen's search field, and lays the results out. */
    private static RecyclerView search(ActivitySearchSession screen, String query) {
        SearchView field = find(screen.getWindow().getDecorView(), SearchView.class);
        // Passing true submits the query, as pressing search would, rather than only filling the
        // field.
        field.setQuery(query, true);
        ShadowLooper.idleMainLooper();
        RecyclerView results = (RecyclerView) screen.findViewById(R.id.rv_search_result);
        // Measuring and laying out at 480 by 800 makes the RecyclerView bind its rows as child
        // views, which the tests reach with getChildAt(0).
        results.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 480, 800);
        return results;
    }

    @Test
    public void searchWithNoMatchShowsAnEmptyList() {
        ImSeed.login("pu250");
        ActivitySearchSession screen = start(ActivitySearchSession.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivitySearchSession.class));
        RecyclerView results = search(screen, "999999");
        assertEquals(0, results.getAdapter().getItemCount());
        // The last dialog the screen showed during the search must be closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void foundTeamOpensTheJoinScreenWithItsIdAndFoundUserTheProfile() {
        ImSeed.login("pu261");
        ImSeed.login("pu260");
        Team team = ImSeed.createTeam("walkers", "exercise");
        ActivitySearchSession teams = start(ActivitySearchSession.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivitySearchSession.class).putExtra("searchType", "onlyTeam"));
        RecyclerView results = search(teams, team.getId());
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("walkers", ((TextView) results.getChildAt(0).findViewById(R.id.session_name)).getText().toString());
        // A tap on a team row starts ActivityJoinTeam with the id under "teamId", a different key
        // from the "EXTRA_ID" the profile gets below.
        results.getChildAt(0).performClick();
        Intent join = shadowOf(teams).getNextStartedActivity();
        assertEquals("com.mivobex.powertrain.ActivityJoinTeam", join.getComponent().getClassName());
        assertEquals(team.getId(), join.getStringExtra("teamId"));

        ActivitySearchSession users = start(ActivitySearchSession.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivitySearchSession.class).putExtra("searchType", "onlyUser"));
        // Part of an id is enough: "261" finds pu261 and no other account here.
        results = search(users, "261");
        assertEquals(1, results.getAdapter().getItemCount());
        results.getChildAt(0).performClick();
        Intent profile = shadowOf(users).getNextStartedActivity();
        assertEquals(ActivityUserProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals("pu261", profile.getStringExtra("EXTRA_ID"));
    }
}
