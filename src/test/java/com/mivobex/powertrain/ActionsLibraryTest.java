package com.mivobex.powertrain;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivobex.powertrain.model.UserProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static com.mivobex.powertrain.ActionsStandIn.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The actions tab over the catalogue synced from the backend stand-in: by category, and searched. */
@RunWith(RobolectricTestRunner.class)
public class ActionsLibraryTest {

    @Before
    public void setUp() throws Exception {
        // The catalogue must be loaded after the fresh user, because newUser reopens the database.
        ActionsStandIn.newUser("actions-library");
        ActionsStandIn.loadCatalogue();
    }

    @After
    public void tearDown() {
        // Clearing the profile keeps one test's user from leaking into the next.
        UserProfile.getCurrent().clear();
    }

    /** The aliases of the rows the list shows, top to bottom. */
    private static List<String> rows(RecyclerView list) {
        // Idling first lets filter and adapter changes lay out. Only attached children are read,
        // so this lists the rows on screen rather than the adapter's full contents.
        idle(200);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_action_item_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void actionsTabListsTheCatalogueWithoutRestsAndFiltersByCategory() throws Exception {
        Fragment tab = new ActionsFragment();
        // a plain activity holds the tab (ActivityMain is the main screen's)
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup() runs onCreate, so the AppCompat views inflate under the
        // app's theme.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = controller.setup().get();
        // commitNow attaches the fragment at once, so its views exist for the lookups below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle(200);

        RecyclerView list = host.findViewById(R.id.rv_actions);
        // every action but the rest, by sorting value
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("俯卧撑", rows(list).get(0));

        // the category menu: "lower body" (tag 1) keeps squat and lunge
        host.findViewById(R.id.ll_action_type_choice).performClick();
        View lowerBody = null;
        // The category menu opens in a window of its own, so every window the shadow window
        // manager holds is searched; the last one carrying tag "1" wins.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(host.getWindowManager())).getViews()) {
            if (window.findViewWithTag("1") != null) {
                lowerBody = window.findViewWithTag("1");
            }
        }
        lowerBody.performClick();
        assertEquals("[深蹲, 弓步蹲]", rows(list).toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tip_action_type_lower),
                ((TextView) host.findViewById(R.id.tv_action_type)).getText().toString());

        // a row opens its action
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("com.mivobex.powertrain.ActivityAction", opened.getComponent().getClassName());
        assertEquals(5, opened.getIntExtra("id", 0));
    }

    @Test
    public void searchFindsByNameAliasOrIdAndANoMatchEmptiesTheList() {
        Activity search = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Screens.named("ActivityActionSearch")));
        SearchView box = find(search.getWindow().getDecorView(), SearchView.class);
        RecyclerView list = search.findViewById(R.id.rv_actions);

        // Passing false filters on the changed text without submitting, as typing does.
        box.setQuery("push", false);     // name: push_up, knee_push_up
        assertEquals("[俯卧撑, 跪姿俯卧撑]", rows(list).toString());
        box.setQuery("深蹲", false);      // alias
        assertEquals("[深蹲]", rows(list).toString());
        box.setQuery("jumping jack", false);  // one of the aliases
        assertEquals("[开合跳]", rows(list).toString());
        // A digit matches an action's id: 5 is the lunge.
        box.setQuery("5", false);        // id
        assertEquals("[弓步蹲]", rows(list).toString());
        box.setQuery("no such move", false);
        // The adapter count is checked too, since an empty child list on its own could be a layout
        // that has not run.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(rows(list).isEmpty());
    }

    /**
     * Depth-first search in child order that returns the first view of the requested class, or
     * null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
