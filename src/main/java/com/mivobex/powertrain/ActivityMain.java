/*
 * Runs the three-tab main screen. A ViewPager's first page is chosen from plan-state flags, a row
 * of inflated tab views switches pages and recolours itself, and a bottom navigator view can be
 * resized or moved by pages. onCreate signs in to the IM service and starts upload services and
 * syncs. checkPlanState then either loads the action catalogue first, or reads the newest local
 * daily plan and its workout and asks the server for a newer plan. The loaders and the pager
 * adapter share planLoading, planLocked, planUnavailable, workoutFinished and needLogin, and
 * refreshPages makes the adapter rebuild its pages after those flags change.
 */
package com.mivobex.powertrain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.mivobex.powertrain.model.AppSettings;
import com.mivobex.powertrain.model.UserProfile;
import com.mivobex.powertrain.model.orm.DailyPlan;
import com.mivobex.powertrain.model.orm.Workout;
import com.mivobex.powertrain.util.FitnessClient;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.GrpcClient;
import com.mivobex.powertrain.util.SyncUtils;
import com.mivobex.proto.DailyPlanResponse;
import com.mivobex.proto.Envelope2;
import com.mivobex.proto.SyncRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.ArrayList;
import java.util.List;

public class ActivityMain extends BaseActivity {
    private ViewPager pager;
    private MainPagerAdapter pagerAdapter;
    private View navigatorView;

    /**
     * Starts true, so a first page built before any plan load shows the loading page.
     * loadTodayPlan resets it to false before it queries.
     */
    private boolean planLoading = true;
    private boolean planLocked = false;
    private boolean planUnavailable = false;
    private boolean workoutFinished = false;
    private boolean needLogin = false;
    /**
     * Shown on the first page while loading. syncDailyPlan overwrites it with the status code and
     * message when the server returns a status it doesn't handle.
     */
    private String loadingMessage;

    /**
     * Cached navigator height in pixels. 0 means it has not been measured yet, and
     * restoreNavigatorHeight does nothing in that state.
     */
    private int navigatorHeight;
    /**
     * True between onResume and onPause. restoreNavigatorHeight animates only while this is set
     * and otherwise sets the height directly.
     */
    private boolean resumed;

    private int selectedColor;
    private int normalColor;

    private BroadcastReceiver tabReceiver;


    /**
     * Binds one inflated tab view to its position. A click jumps to that page without smooth
     * scrolling and then recolours every tab.
     */
    private class TabHolder {
        View tabView;
        ImageView icon;
        TextView label;
        TextView reminder;

        TabHolder(View v, final int index) {
            icon = (ImageView) v.findViewById(R.id.navigator_tab_ico);
            label = (TextView) v.findViewById(R.id.navigator_tab_txt);
            reminder = (TextView) v.findViewById(R.id.navigator_tab_reminder);
            reminder.setVisibility(View.GONE);
            label.setText(tabTitles[index]);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index, false);
                    updateTabColors(index);
                }
            });
            // Each tab starts unclickable. Only enableTabsDelayed turns tabs on, and createPage
            // schedules it from every first-page branch except the login-error and loading ones.
            v.setEnabled(false);

            tabView = v;
            icon.setImageResource(tabIconsNormal[index]);
        }
    }

    private final List<TabHolder> tabs = new ArrayList<TabHolder>();

    /**
     * The three arrays are indexed by tab position and must stay the same length. getCount uses
     * tabTitles.length, so a new tab also needs an icon in both arrays and a case in createPage,
     * or it falls back to ActionsFragment.
     */
    private static final int[] tabTitles = new int[] {
            R.string.title_challenge,
            R.string.title_action,
            R.string.title_me,
    };

    private static final int[] tabIconsNormal = new int[] {
            R.mipmap.tab_daily_nor,
            R.mipmap.tab_learn_nor,
            R.mipmap.tab_me_nor,
    };

    private static final int[] tabIconsSelected = new int[] {
            R.mipmap.tab_daily_sel,
            R.mipmap.tab_learn_sel,
            R.mipmap.tab_me_sel,
    };

    private void initTabs() {
        // Returns early once tabs exist, so a second call adds no duplicate views to the bar.
        if (tabs.size() > 0) return;

        ViewGroup layoutBar = (ViewGroup) findViewById(R.id.navigator);
        LayoutInflater inflater = getLayoutInflater();

        for (int i = 0; i < tabTitles.length; i++) {
            View root = inflater.inflate(R.layout.item_tab, layoutBar, false);
            // -1 is MATCH_PARENT on both axes, and the 1.0 weight makes the three tabs share the
            // bar width equally.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(-1, -1, 1.0f);
            root.setLayoutParams(p);
            layoutBar.addView(root);

            tabs.add(new TabHolder(root, i));
        }
    }

    /**
     * Gives the tab at index the selected icon and colour and every other tab the normal ones. An
     * index outside 0–2 leaves every tab normal.
     */
    private void updateTabColors(int index) {
        for (int i = 0; i < tabs.size(); i++) {
            TabHolder t = tabs.get(i);
            if (i == index) {
                t.icon.setImageResource(tabIconsSelected[i]);
                t.label.setTextColor(selectedColor);
            } else {
                t.icon.setImageResource(tabIconsNormal[i]);
                t.label.setTextColor(normalColor);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initTabs();

        pager = (ViewPager) findViewById(R.id.pager_main);
        navigatorView = findViewById(R.id.v_navigator);

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        loadingMessage = getString(R.string.msg_loading);

        // Both colours must be read before updateTabColors(0) below, which needs them. That call
        // also needs initTabs to have run first so the tab list is filled.
        selectedColor = getResources().getColor(R.color.primary);
        normalColor = getResources().getColor(R.color.grey4);

        updateTabColors(0);

        tabReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A reload calls loadTodayPlan with refresh on, so loadWorkout rebuilds the pages
                // when the workout is missing or finished. A logout signs out of the IM service
                // and closes this screen.
                if ("com.mivobex.powertrain.reloadFragment".equals(intent.getAction())) {
                    loadTodayPlan(true);
                } else if ("com.mivobex.powertrain.logout".equals(intent.getAction())) {
                    NIMClient.getService(AuthService.class).logout();
                    finish();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mivobex.powertrain.reloadFragment");
        filter.addAction("com.mivobex.powertrain.logout");
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(tabReceiver, filter);

        // The signed-in user's IM account is the user id, with the session token.
        UserProfile user = UserProfile.getCurrent();
        if (user != null) {
            NIMClient.getService(AuthService.class).login(new LoginInfo(String.valueOf(user.userId), DeviceInfo.remark));
        }

        // After one second the profile is read again. With no profile the screen closes. With
        // gender 0 or an empty birth string, the avatar setup screen opens on top and this one
        // stays.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UserProfile up = UserProfile.getCurrent();
                if (up == null) {
                    finish();
                } else if (up.gender == 0 || "".equals(up.birth)) {
                    Intent intent = new Intent(ActivityMain.this.self, ActivityUserInfoInitAvatar.class);
                    startActivity(intent);
                }
            }
        }, 1000);

        // Sets the plan flags. The pager only reads them when it builds pages.
        checkPlanState();

        startService(new Intent(self, IntentServiceUploadWorkout.class));

        Intent it = new Intent(self, ServiceRunning.class);
        it.putExtra("cmd", "retry");
        startService(it);

        SyncUtils.syncBodyMeasurements();
        SyncUtils.syncBodyPhotos(1, null);
        SyncUtils.syncFoodPhotos(1, null);
        startService(new Intent(self, IntentServiceUploadMeasurement.class));
        startService(new Intent(self, IntentServiceUploadFoodRecord.class));
        startService(new Intent(self, IntentServiceUploadBodyRecord.class));
    }

    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so this activity and
        // its receiver stay alive.
        moveTaskToBack(false);
    }

    protected void onDestroy() {
        unregisterReceiver(tabReceiver);
        super.onDestroy();
    }

    private class MainPagerAdapter extends FragmentStatePagerAdapter {
        private FragmentManager fragmentManager;

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so
            // createPage re-reads the flags. Without it the adapter would keep the fragments it
            // already built.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return createPage(position);
        }

        /**
         * For page 0 the flags are checked in a fixed order: needLogin, planLocked,
         * planUnavailable, workoutFinished, planLoading, and finally PlanFragment. For example,
         * with planLocked and workoutFinished both true the page is TestHomeFragment, because
         * planLocked is checked first.
         */
        private Fragment createPage(int index) {
            Fragment fragment;

            switch (index) {
                case 0:
                    if (needLogin) {
                        fragment = new ErrorFragment();
                        ((ErrorFragment) fragment).setErrorType(1);
                    } else if (planLocked) {
                        enableTabsDelayed();
                        fragment = new TestHomeFragment();
                    } else if (planUnavailable) {
                        enableTabsDelayed();
                        fragment = new WeekStartFragment();
                    } else if (workoutFinished) {
                        enableTabsDelayed();
                        fragment = new DailyStartFragment();
                    } else if (planLoading) {
                        fragment = new ErrorFragment();
                        if (!TextUtils.isEmpty(loadingMessage)) {
                            ((ErrorFragment) fragment).setErrorMessage(loadingMessage);
                        }
                    } else {
                        enableTabsDelayed();
                        fragment = new PlanFragment();
                    }

                    break;
                case 1:
                    // The second tab shows an error page only while the catalogue has not loaded.
                    // The third tab is always MeFragment.
                    if (needLogin) {
                        fragment = new ErrorFragment();
                        ((ErrorFragment) fragment).setErrorType(0);
                    } else {
                        fragment = new ActionsFragment();
                    }

                    break;

                case 2:
                    fragment = new MeFragment();

                    break;

                default:
                    fragment = new ActionsFragment();

                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

    /**
     * Caches the first non-zero height. If the view has not been laid out yet, this returns 0 and
     * measures again on the next call. setNavigatorHeight does not touch the cache, so restoring
     * goes back to the height first seen.
     */
    public int getNavigatorHeight() {
        if (navigatorHeight == 0) {
            navigatorHeight = navigatorView.getHeight();
        }

        return navigatorHeight;
    }

    public void setNavigatorHeight(int value) {
        ViewGroup.LayoutParams lp = navigatorView.getLayoutParams();
        lp.height = value;
        navigatorView.setLayoutParams(lp);
    }

    public float getNavigatorY() {
        return navigatorView.getY();
    }

    public void setNavigatorY(float value) {
        navigatorView.setY(value);
    }

    public void animateNavigatorY(float value) {
        navigatorView.animate().y(value).setDuration(200).start();
    }

    /**
     * While resumed, the height is put back when the animation starts, and a 300 ms slide moves
     * the bar from navigatorHeight pixels below its place to its place. For example, with 150 it
     * slides up 150 px. fillAfter keeps the end position.
     */
    public void restoreNavigatorHeight() {
        if (navigatorHeight == 0) return;

        if (resumed) {
            TranslateAnimation ta = new TranslateAnimation(0, 0, navigatorHeight, 0);
            ta.setDuration(300);
            ta.setFillAfter(true);

            ta.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    ViewGroup.LayoutParams lp = navigatorView.getLayoutParams();
                    lp.height = navigatorHeight;
                    navigatorView.setLayoutParams(lp);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            navigatorView.startAnimation(ta);
        } else {
            ViewGroup.LayoutParams lp = navigatorView.getLayoutParams();
            lp.height = navigatorHeight;
            navigatorView.setLayoutParams(lp);
        }
    }

    private void refreshPages() {
        // restore the navigator if it has collapsed
        if (navigatorView.getHeight() < 1) {
            restoreNavigatorHeight();
        }

        // Every flag change ends here. Thanks to POSITION_NONE, this is what swaps the first page
        // for the one matching the new flags.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Branches on whether app settings are initialised. When they are, the catalogue sync's three
     * callbacks are empty, so its outcome never changes the pages.
     */
    private void checkPlanState() {
        AppSettings su = AppSettings.getCurrent();

        // Without initialised settings the action catalogue is loaded first, and until it is stored
        // both the first and second tabs show error pages. Plans refer to its actions.
        if (!su.isInit) {
            needLogin = true;
            loadActions();
        } else {
            loadTodayPlan(false);
            SyncUtils.updateOneShotPlans();
            SyncUtils.syncActions(su.actionVersion, new SyncUtils.SyncCallbackAdapter<Envelope2>() {
                @Override
                public void afterSuccess(Envelope2 result) {
                }

                @Override
                public void afterFailure(String status) {
                }

                @Override
                public void afterStatusFailure(int statusCode, String status) {
                }
            });
        }
    }

    /**
     * On success it checks isInit again on the UI thread. Only then does it load the plan, update
     * one-shot plans and rebuild the pages. A failure only shows a toast, and needLogin stays
     * true, so both tabs keep the error pages.
     */
    private void loadActions() {
        SyncUtils.loadActions(new SyncUtils.SyncCallbackAdapter<SyncRequest>() {
            @Override
            public void afterSuccess(SyncRequest result) {
                // This runs on the adapter's worker thread once the catalogue is stored.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AppSettings.getCurrent().isInit) {
                            loadTodayPlan(false);
                            SyncUtils.updateOneShotPlans();
                            refreshPages();
                        }
                    }
                });
            }

            @Override
            public void afterFailure(String status) {
                showToast(status);
            }

            @Override
            public void afterStatusFailure(int statusCode, String status) {
                showToast(status);
            }
        });
    }

    private void loadTodayPlan(boolean refresh) {
        // Every flag is cleared first, so state from an earlier load or broadcast can't decide the
        // new page.
        planLoading = false;
        needLogin = false;
        workoutFinished = false;
        planUnavailable = false;
        planLocked = false;

        DatabaseHelper.DailyPlanDAO dao = DatabaseHelper.DailyPlanDAO.getInstance();
        DailyPlan localDp;

        try {
            // Ordering by id descending and taking the first row picks the current user's newest
            // stored plan.
            QueryBuilder<DailyPlan, Long> qb = dao.queryBuilder().orderBy("id", false);
            Where<DailyPlan, Long> w = qb.where();
            w.eq("user_id", UserProfile.getCurrent().userId);
            localDp = qb.queryForFirst();
            if (localDp == null) {
                planLoading = true;
            } else {
                loadWorkout(localDp, refresh);
            }

            // Runs whether or not a local plan exists. With none it passes null, and the request
            // then uses id 0.
            syncDailyPlan(localDp);
        } catch (Exception e) {
            e.printStackTrace();
            // Any query failure, including a missing current profile, leaves the first page on the
            // loading page.
            planLoading = true;
        } finally {
            dao.close();
        }
    }

    /**
     * Looks up the newest workout stored for this plan and user. With no workout no flag is set. A
     * query error sets planLoading, and a finished workout sets workoutFinished. Pages are rebuilt
     * only when refresh is on, and an unfinished workout triggers no rebuild here.
     */
    private void loadWorkout(DailyPlan dailyPlan, boolean refresh) {
        DatabaseHelper.WorkoutDAO dao = DatabaseHelper.WorkoutDAO.getInstance();
        Workout workout;
        try {
            QueryBuilder<Workout, Integer> qb = dao.queryBuilder().orderBy("id", false);
            Where<Workout, Integer> w = qb.where();
            w.eq("planID", dailyPlan.id).and().eq("user_id", UserProfile.getCurrent().userId);
            workout = qb.queryForFirst();
            if (workout == null) {
                if (refresh) {
                    refreshPages();
                }
                return;
            }
        } catch (Exception e) {
            planLoading = true;
            e.printStackTrace();
            return;
        } finally {
            dao.close();
        }

        if (workout.isFinish) {
            workoutFinished = true;

            if (refresh) {
                refreshPages();
            }
        }
    }

    private void syncDailyPlan(final DailyPlan plan) {
        FitnessClient.FetchExerciseHistoryTask ft = new FitnessClient.FetchExerciseHistoryTask(new GrpcClient.Callback<DailyPlanResponse>() {
            @Override
            public void onSuccess(DailyPlanResponse response) {
                // A null dailyPlan in the response keeps the local plan as it is and saves only
                // the challenges. A non-null one replaces the stored plan and rebuilds the pages
                // so the first tab reflects it.
                planLoading = false;

                if (response.dailyPlan == null) {
                    // 本地任务与远端一致
                    logger.info("Found daily plan is latest!");
                    if (plan == null) {
                        logger.error("Both remote and locate daily plan is null!");
                        showSnackbarRes(R.string.msg_sys_error);
                    }
                    SyncUtils.saveChallenges(response.challenges);
                } else {
                    // 更新本地数据
                    SyncUtils.saveChallenges(response.challenges);
                    SyncUtils.saveDailyPlan(response.dailyPlan);

                    refreshPages();
                }
            }

            @Override
            public void onFailure(String error) {
                // A transport failure only shows a toast. The flags and pages keep whatever
                // loadTodayPlan set.
                logger.error("get daily plan err::" + error);
                showToast(error);
            }

            @Override
            public void onStatusError(int status, String message) {
                // Status 2 leads to WeekStartFragment and 3 to TestHomeFragment through the flag
                // order in createPage. Any other status shows the loading page with its text. For
                // example, status 5 with message "x" gives "unknown error status :5-x".
                switch (status) {
                    case 2:
                        planUnavailable = true;
                        break;

                    case 3:
                        planLocked = true;
                        break;

                    default:
                        planLoading = true;
                        loadingMessage = "unknown error status :" + status + "-" + message;
                        logger.warn("get daily plan un known status err:::::" + status );
                        break;
                }

                refreshPages();
            }
        });

        ft.execute(plan == null ? 0L : plan.id);
    }

    /**
     * Created with the activity, so enableTabsDelayed posts its runnables to the main thread's
     * queue.
     */
    private Handler handler = new Handler();

    /**
     * Enables every tab after 1.5 seconds. createPage may schedule this several times, which only
     * enables the same tabs again. No code here disables them afterwards.
     */
    private void enableTabsDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (TabHolder tb : tabs) {
                    tb.tabView.setEnabled(true);
                }
            }
        }, 1500);
    }
}
