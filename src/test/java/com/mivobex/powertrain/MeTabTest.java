/*
 * Hosts MeFragment alone in Host and checks what it shows. Its inputs are a profile saved in
 * setUp, a run sent through FetchStatusTask, and measurements and photo records written straight
 * to the database. The test then drives the quick-add menu. setUp resets the DatabaseHelper
 * singleton through reflection and initialises it again, so the DAOs work on a database set up for
 * this run. The profile's user id 7 is used by every record. The fragment reads this data when the
 * activity is set up, so all writes happen before buildActivity.
 */
package com.mivobex.powertrain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.BodyMeasurement;
import com.mivobex.powertrain.model.orm.BodyPhotoRecord;
import com.mivobex.powertrain.model.orm.FoodPhotoRecord;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.proto.CompositeMessage2;
import com.mivobex.proto.RunningUploadResponse;
import com.mivobex.standin.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab (MeFragment, hosted alone here): points and 15 days of energy from the backend
 * stand-in, the weight, fat and girth charts and the photos from the database, the quick-add menu
 * and the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /** A plain screen holding the Me tab. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so it is in place when the activity builds
            // its window.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            Fragment me = new MeFragment();
            // commitNow adds the fragment at once, so its view exists when the activity's setup
            // returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        }
    }

    @Before
    public void setUp() throws Exception {
        BackendStandIn.startForApp();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Nulling the singleton makes initialize build a new helper for this test's application.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DatabaseHelper.initialize(RuntimeEnvironment.getApplication());
        UserProfile profile = new UserProfile();
        profile.userId = 7;
        // nanoTime gives each test its own token, so data BackendStandIn holds for an earlier
        // test's user cannot show up here.
        profile.phone = "token-" + System.nanoTime();
        profile.nick = "me";
        profile.weight = 70000;
        profile.height = 1750;
        profile.lastPower = 5;
        profile.save();
    }

    @After
    public void tearDown() {
        if (UserProfile.getCurrent() != null) {
            UserProfile.getCurrent().clear();
        }
    }

    /**
     * createTime keeps the current moment. The same calendar is then cut back to midnight for
     * date, so the order of the two reads matters.
     */
    private static void measure(int type, float value) throws Exception {
        Calendar day = new GregorianCalendar();
        BodyMeasurement m = new BodyMeasurement();
        m.userID = 7;
        m.type = type;
        m.value = value;
        m.createTime = day.getTime();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        m.date = day.getTime();
        DatabaseHelper.BodyMeasurementDAO dao = DatabaseHelper.BodyMeasurementDAO.getInstance();
        dao.create(m);
        dao.close();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page a pager shows. */
    private static View shown(ViewPager pager) {
        // The page on screen is the child whose left edge equals the pager's horizontal scroll
        // offset; none matching fails the test.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * Idling after the click runs work the click posted, so assertions see its effect.
     */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void meTabShowsPointsEnergyAndRecordsAndTheQuickAddedWeight() throws Exception {
        // a run of 120 kcal ended just now, sent as the app sends it
        CompositeMessage2 run = new CompositeMessage2();
        run.extras = new com.google.protobuf.nano.Timestamp();
        // The start lies 300 seconds back and limit is 300, which fits the run ending now.
        run.extras.seconds = System.currentTimeMillis() / 1000 - 300;
        run.limit = 300;
        run.count = 120;
        new FitnessClient.FetchStatusTask(new GrpcClient.Callback<RunningUploadResponse>() {
            @Override
            public void onSuccess(RunningUploadResponse output) {
            }

            @Override
            public void onFailure(String message) {
                // A failed upload throws, so the test stops here and not at a later count.
                throw new AssertionError(message);
            }

            @Override
            public void onStatusError(int code, String message) {
                throw new AssertionError(code + "-" + message);
            }
        }).execute(run);
        // Runs the inline task's result delivery on the main looper before the records are
        // written.
        ShadowLooper.idleMainLooper();
        // The value 70500 later appears as 141.0, that is 70.5 × 2.
        measure(8, 70500);
        // The value 0.2 is shown as 20.0.
        measure(9, 0.2f);
        // The value 800 is shown as 80.0 on the girth pager's current page.
        measure(2, 800);
        BodyPhotoRecord body = new BodyPhotoRecord();
        body.userID = 7;
        body.createTime = new GregorianCalendar().getTime();
        body.weight = 70500;
        DatabaseHelper.BodyPhotoRecordDAO bodies = DatabaseHelper.BodyPhotoRecordDAO.getInstance();
        bodies.create(body);
        bodies.close();
        FoodPhotoRecord food = new FoodPhotoRecord();
        food.userID = 7;
        food.createTime = body.createTime;
        food.type = 2;
        DatabaseHelper.FoodPhotoRecordDAO foods = DatabaseHelper.FoodPhotoRecordDAO.getInstance();
        foods.create(food);
        foods.close();

        // setup takes the activity through create, start and resume; the idle then runs loads the
        // fragment posted.
        Activity host = Robolectric.buildActivity(Host.class).setup().get();
        ShadowLooper.idleMainLooper();
        View me = host.findViewById(android.R.id.content);

        assertEquals("120", text(me, R.id.tv_user_power));
        // The points from the server replace the saved lastPower of 5 in the profile.
        assertEquals(120, UserProfile.getCurrent().lastPower);
        assertEquals("120", text(me, R.id.tv_energy_daily));
        // The energy chart has one entry per day for 15 days, today's 120 among them.
        assertEquals(15, ((BarChart) me.findViewById(R.id.bar_chart_energy)).getData().getEntryCount());
        // in jin, the setting's default
        assertEquals("141.0", text(me, R.id.tv_weight));
        assertEquals("23.0", text(me, R.id.tv_bmi));
        assertEquals("20.0", text(me, R.id.tv_fat));
        assertEquals("28.0", text(me, R.id.tv_fat_weight));
        assertEquals("80.0", text(shown((ViewPager) me.findViewById(R.id.vp_body_round)), R.id.tv_round));
        assertEquals(1, ((RecyclerView) me.findViewById(R.id.rv_body_photos)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) me.findViewById(R.id.rv_food_photos)).getAdapter().getItemCount());

        click(me.findViewById(R.id.btn_fast_menu));
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_fast_menu).getVisibility());
        click(me.findViewById(R.id.btn_fast_add_weight));
        // The quick-add screen is started for a result. The test opens it, saves 143 through the
        // menu and hands its result code back to the host with no data. The fragment then reloads
        // the weight.
        ShadowActivity.IntentForResult add = shadowOf(host).getNextStartedActivityForResult();
        Activity form = Screens.start(add.intent);
        ((TextView) form.findViewById(R.id.et_weight)).setText("143");
        shadowOf(form).clickMenuItem(R.id.menu_item_action_save);
        ShadowLooper.idleMainLooper();
        shadowOf(host).receiveResult(add.intent, shadowOf(form).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        assertEquals("143.0", text(me, R.id.tv_weight));

        click(me.findViewById(R.id.rl_back));
        // The back view closes the quick-add menu again.
        assertEquals(View.GONE, me.findViewById(R.id.ll_fast_menu).getVisibility());
        click(me.findViewById(R.id.v_setting));
        assertEquals("com.mivobex.powertrain.ActivitySetting", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The click target is the parent of the avatar image.
        click((View) me.findViewById(R.id.iv_my_img).getParent());
        assertEquals("com.mivobex.powertrain.ActivityMy", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
