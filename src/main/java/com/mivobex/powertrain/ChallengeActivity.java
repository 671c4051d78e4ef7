/*
 * Runs a vertically paged training session in which page binders are appended in order and
 * callbacks are keyed to the index that each page will occupy, so binders and their listeners must
 * be added in matching order. When the pager settles on a page, the page-change listener starts or
 * resumes that page's timer and pauses the others, plays video and sound, then runs the callbacks
 * for that index. Optional warm-up pages from the database sit between the start tip and the
 * subclass's own pages, with a countdown in the top timer. Phone-call and pause broadcasts pause
 * every timer and sound until onResume.
 */
package com.mivobex.powertrain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.mivobex.powertrain.actionui.ActionVideoPlayer;
import com.mivobex.powertrain.actionui.StepIndicator;
import com.mivobex.powertrain.model.orm.Exercise;
import com.mivobex.powertrain.model.orm.ExerciseBase;
import com.mivobex.powertrain.model.orm.SinglePlan;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.FormatUtils;
import com.mivobex.powertrain.util.SoundLoader;
import com.mivobex.powertrain.util.SoundPlayer;
import com.mivobex.powertrain.util.TimerCounter;
import com.mivobex.powertrain.view.MyRecyclerViewPager;
import com.mivobex.powertrain.viewholderbinder.ActionViewHolderBinder;
import com.mivobex.powertrain.viewholderbinder.FinishViewHolderBinder;
import com.mivobex.powertrain.viewholderbinder.ViewHolderBinder;
import com.mivobex.powertrain.viewholderbinder.WaitingViewHolderBinder;
import com.mivobex.powertrain.viewholderbinder.viewholder.ActionViewHolder;
import com.mivobex.powertrain.viewholderbinder.viewholder.BaseCustomViewHolder;
import com.mivobex.powertrain.viewholderbinder.viewholder.FinishViewHolder;
import com.mivobex.powertrain.viewholderbinder.viewholder.WaitingViewHolder;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public abstract class ChallengeActivity extends BaseActivity {
    /**
     * Percent threshold used by maybePlayRandomSound: a random remainder from 0 to 99 must be at
     * most this value for an encouragement to play.
     */
    private final int sideCount = 10;
    /**
     * The seed is the clock divided by 10000, so it changes every ten seconds, and activities
     * created within the same ten-second window draw the same sequence.
     */
    private final Random random = new Random(System.currentTimeMillis() / 10000);
    /**
     * Maps a page index to the callbacks run, in insertion order, when the pager settles on that
     * page. The index is usually taken as getBinderCount() before the page's binder is appended.
     */
    private final Map<Integer, List<PositionCallback>> positionListeners = new HashMap<Integer, List<PositionCallback>>();
    private ViewHolderAdapter adapter;
    /**
     * Pages in display order. The adapter is built over this same list, so binders added later
     * still appear once the adapter is set on the pager.
     */
    private List<ViewHolderBinder> binders = new ArrayList<ViewHolderBinder>();
    private MyRecyclerViewPager pager;
    /**
     * paused is set only by pause() and cleared by onResume. soundOn gates every effect and random
     * sound. warmUpSkipped changes what the warm-up end page shows and plays.
     */
    private boolean paused = false, soundOn = true, warmUpSkipped = false;
    private int warmUpTotal;
    private TimerCounter warmUpTimer = null;
    protected DateFormat timeFormat;
    protected StepIndicator progressView;
    /**
     * warmUpStart is the index of the first warm-up page. warmUpEnd is the index of the waiting
     * page that follows the last warm-up exercise. Both stay 0 until setupWarmUp runs.
     */
    private int warmUpStart = 0, warmUpEnd = 0;
    protected View ll_challenge_info;
    protected TextView tv_challenge_timer;
    private BroadcastReceiver stateReceiver;
    private PhoneStateListener callStateListener;
    protected int screenWidth;
    Handler handler = new Handler();
    private String[] encourageSounds;
    protected View fl_challenge_progress2;
    public ImageView close, iv_enable_sound;
    private SoundPlayer soundPlayer;
    /**
     * Records positions where a random encouragement has already played, so each position plays
     * one at most once.
     */
    private final Map<Integer, Boolean> playedPositions = new HashMap<Integer, Boolean>();
    /**
     * Scroll distance since the last touch-down, reduced modulo screenWidth in onScrolled to give
     * the offset within the current page.
     */
    private int scrollOffset = 0;
    protected ViewGroup ll_challenge_progress1;
    private boolean warmUpEnabled = true;
    protected TextView tv_challenge_ignore_warm_up;
    /**
     * One entry per seconds-based warm-up exercise: its quantity plus countdown and extra seconds.
     */
    private List<Float> durations = new ArrayList<Float>();

    @Override
    protected void onResume() {
        // getCurrentPosition can return -1 when no page is current. In that case only the warm-up
        // timer is resumed.
        int pos = getCurrentPosition();
        // Only a pause() caused by a call or broadcast is undone here, so an ordinary resume
        // leaves the timers as they are.
        if (paused) {
            if (pos != -1) {
                // Only the current page's timer is resumed. pause() paused them all, and the
                // others stay paused until updateTimers reaches their page.
                TimerCounter timer = timers.get(pos);
                if (timer != null) timer.resume();
            }
            if (warmUpTimer != null) warmUpTimer.resume();
            onChallengeResumed();
            paused = false;
        }
        super.onResume();
    }

    private void pause() {
        paused = true;
        for (TimerCounter timer : timers.values()) {
            timer.pause();
        }
        if (warmUpTimer != null) warmUpTimer.pause();
        onChallengePaused();
        // Timers and sound both stop, so a call does not overlap with spoken cues.
        stopSound();
    }

    protected abstract void onChallengePaused();

    protected abstract void onChallengeResumed();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared flag that stays true from creation until onDestroy.
        TrainingState.isTraining = true;
        try {
            // abort() throws ChallengeException after finish(). Catching it here ends setup at
            // that point without crashing the activity.
            initChallenge(savedInstanceState);
        } catch (ChallengeException e) {
            logger.logError(e);
        }
    }

    private void initChallenge(Bundle savedInstanceState) {
        setContentView(R.layout.activity_challenge_base);
        // A pause broadcast or a new outgoing call pauses at once. A phone-state broadcast instead
        // registers a call-state listener, so the pause happens when a call goes off-hook.
        stateReceiver = new BroadcastReceiver() {
            // A single listener instance per receiver, so repeated phone-state broadcasts register
            // the same object again rather than adding new ones.
            final PhoneStateListener phoneListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    super.onCallStateChanged(state, incomingNumber);
                    switch (state) {
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            pause();
                            break;
                    }
                }
            };

            @Override
            public void onReceive(Context context, Intent intent) {
                if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
                    // 主叫或被叫通话中监听
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
                    // Kept so that onDestroy can unregister it with LISTEN_NONE.
                    callStateListener = phoneListener;
                } else {
                    pause();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mivobex.powertrain.challenge.pause");
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        registerReceiver(stateReceiver, filter);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        pager = (MyRecyclerViewPager) findViewById(R.id.rv_actions);
        ll_challenge_info = findViewById(R.id.ll_challenge_info);
        tv_challenge_timer = (TextView) findViewById(R.id.tv_challenge_timer);
        tv_challenge_ignore_warm_up = (TextView) findViewById(R.id.tv_challenge_ignore_warm_up);
        ll_challenge_progress1 = (LinearLayout) findViewById(R.id.ll_challenge_progress1);
        fl_challenge_progress2 = findViewById(R.id.ll_challenge_progress2);
        close = (ImageView) findViewById(R.id.close);
        iv_enable_sound = (ImageView) findViewById(R.id.iv_enable_sound);
        // Shared by every countdown and elapsed-time label. The pattern comes from a string
        // resource.
        timeFormat = new SimpleDateFormat(getString(R.string.tip_time));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                self.onBackPressed();
            }
        });
        iv_enable_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning sound off also cuts off whatever is playing. Turning it back on only
                // affects later cues.
                if (soundOn) {
                    soundOn = false;
                    iv_enable_sound.setImageResource(R.mipmap.sound_off);
                    stopSound();
                } else {
                    soundOn = true;
                    iv_enable_sound.setImageResource(R.mipmap.sound_on);
                }
            }
        });
        initViews();
        setupPager(pager);
        try {
            // An IOException stops loading at the first failing asset. Sounds loaded before it
            // remain available.
            loadSounds();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The adapter must exist before showStartTip, since addViewHolder registers view holder
        // types on it.
        adapter = new ViewHolderAdapter(binders)
                .register(ActionViewHolder.class, R.layout.item_challenge_action)
                .register(WaitingViewHolder.class, R.layout.item_challenge_waiting)
                .register(FinishViewHolder.class, R.layout.item_challenge_finish);
        // Subclass pages added here come first, so warm-up pages start at whatever
        // getBinderCount() returns afterwards.
        showStartTip();
        if (warmUpEnabled) {
            setupWarmUp();
        } else {
            // With warm-up disabled, the skip label is hidden and the main progress row is shown
            // straight away instead of on warm-up end.
            tv_challenge_ignore_warm_up.setVisibility(View.GONE);
            ll_challenge_progress1.setVisibility(View.VISIBLE);
        }
        initProgress();
        progressView = new StepIndicator(ll_challenge_progress1, getProgressColors());
        // Registered at getBinderCount() just before addFinishBinder, so it fires on the finish
        // page. It removes the bottom padding and all scrolling and touch handling, and stops
        // every timer.
        addEndListener(new PositionCallback() {
            @Override
            public void onPositionReached(int p) {
                pager.setPadding(0, 0, 0, 0);
                pager.setCanScrollMaster(false);
                pager.clearOnScrollListeners();
                pager.setOnTouchListener(null);
                // The holder may be a different type or null if the view is not laid out.
                // showFinishInfo then gets null and only restyles the info bar.
                BaseCustomViewHolder holder = getViewHolder(p);
                stopAllTimers();
                if (holder instanceof FinishViewHolder) {
                    FinishViewHolder fh = (FinishViewHolder) holder;
                    showFinishInfo(fh);
                } else {
                    showFinishInfo(null);
                }
            }
        });
        addFinishBinder();
        pager.setAdapter(adapter);
        // In debug builds, tapping the timer advances one page. This is useful for stepping
        // through a session.
        if (DeviceInfo.isDebug) {
            tv_challenge_timer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveToNextPage();
                }
            });
        }
    }

    protected void showFinishInfo(FinishViewHolder holder) {
        ViewGroup info = (ViewGroup) findViewById(R.id.ll_challenge_info);
        // Clears the top bar's children and turns it green. When a finish holder is given, its
        // first icon and text are hidden and its third text is shown.
        info.removeAllViewsInLayout();
        info.setBackgroundResource(R.color.green);
        if (holder != null) {
            holder.ico1.setVisibility(View.GONE);
            holder.tv1.setVisibility(View.GONE);
            holder.tv3.setVisibility(View.VISIBLE);
        }
    }

    protected int getWarmUpStartPosition() {
        return warmUpStart;
    }

    protected int getWarmUpEndPosition() {
        return warmUpEnd;
    }

    protected abstract void initViews();

    protected abstract void showStartTip();

    protected abstract void initProgress();

    protected int getCurrentPosition() {
        // Position as reported by the pager. onResume treats -1 as no current page.
        return pager.getCurrentPosition();
    }

    protected abstract int[] getProgressColors();

    protected RecyclerView getRecyclerView() {
        return pager;
    }

    private void setupPager(MyRecyclerViewPager pager) {
        final int topHeight = getResources().getDimensionPixelSize(R.dimen.challenge_top_bar);
        final int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The bottom padding leaves one square page of height screenWidth visible below the top
        // bar. For example, a 1920 px tall screen with width 1080 and a 150 px bar gives 690 px of
        // padding.
        int paddingHeight = screenHeight - screenWidth - topHeight;
        pager.setPadding(0, 0, 0, paddingHeight);
        pager.setHorizontalScrollBarEnabled(false);
        pager.setVerticalScrollBarEnabled(false);
        pager.initLinearLayoutManager(RecyclerView.VERTICAL);
        pager.setHasFixedSize(true);
        pager.setFlingFactor(0.7f);
        pager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // When moving forward from a page past index 1, the page just left is added as a
                // stop position on the pager, with no callback.
                if (newPosition > oldPosition && oldPosition > 1) {
                    scrollToIndex(oldPosition);
                }
                BaseCustomViewHolder holder = getViewHolder(newPosition);
                // Everything below, including the position callbacks, runs only when the new
                // page's holder is laid out. Otherwise the callbacks for that index are not run.
                if (holder != null) {
                    stopSound();
                    if (holder instanceof ActionViewHolder) {
                        final ActionViewHolder action = (ActionViewHolder) holder;
                        // The video view is created lazily the first time an action page becomes
                        // current. When one already exists, playback starts after one second
                        // instead.
                        if (action.videoView == null) {
                            if (action.videoResource != null) {
                                action.videoView = ActionVideoPlayer.createVideoView(self);
                                action.videoViewContainer.addView(action.videoView);
                                action.videoPlayer = new ActionVideoPlayer(action.videoResource, action.videoView, action.bg, null, true);
                            }
                        } else {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The holder may have been recycled or its player removed
                                    // during the delay, so a missing player makes this a no-op.
                                    if (action == null || action.videoPlayer == null) return;
                                    action.videoPlayer.play();
                                }
                            }, 1000);
                        }
                    }
                    // Timers are updated before the subclass hook and callbacks, so a callback
                    // that checks hasTimer sees the state for the new page.
                    updateTimers(newPosition);
                    onPageChanged(oldPosition, newPosition, holder);
                    List<PositionCallback> listeners = positionListeners.get(newPosition);
                    if (listeners != null && listeners.size() != 0) {
                        for (PositionCallback listener : listeners) {
                            if (listener == null) continue;
                            listener.onPositionReached(newPosition);
                        }
                    }
                }
            }
        });
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A new touch starts the offset measurement from zero.
                if (event.getAction() == MotionEvent.ACTION_DOWN) scrollOffset = 0;
                return false;
            }
        });
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                MyRecyclerViewPager rv = (MyRecyclerViewPager) recyclerView;
                LinearLayoutManager lm = rv.getLinearLayoutManager();
                // As soon as a drag or fling starts, the first visible page drops its video view
                // and cancels its download, and the last visible page stops playing. The video is
                // recreated or replayed when a page change completes.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    int firstItem = lm.findFirstVisibleItemPosition();
                    BaseCustomViewHolder holder = (BaseCustomViewHolder) rv.findViewHolderForLayoutPosition(firstItem);
                    if (holder != null && holder instanceof ActionViewHolder) {
                        ActionViewHolder action = (ActionViewHolder) holder;
                        if (action.videoView != null) {
                            action.removeVideoView();
                            if (action.watcherDownloader != null) {
                                action.watcherDownloader.cancel();
                                action.watcherDownloader = null;
                            }
                        }
                    }
                    int lastItem = lm.findLastVisibleItemPosition();
                    holder = (BaseCustomViewHolder) rv.findViewHolderForLayoutPosition(lastItem);
                    if (holder != null && holder instanceof ActionViewHolder) {
                        ActionViewHolder action = (ActionViewHolder) holder;
                        if (action.videoView != null && action.videoPlayer != null) {
                            action.videoPlayer.stop();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset += dy;
                // The scroll code treats screenWidth as the height of one page. For example, with
                // width 1080 an accumulated 1200 px becomes 120.
                scrollOffset %= screenWidth;
                MyRecyclerViewPager rv = (MyRecyclerViewPager) recyclerView;
                LinearLayoutManager lm = rv.getLinearLayoutManager();
                int firstItem = lm.findFirstVisibleItemPosition();
                BaseCustomViewHolder holder = (BaseCustomViewHolder) rv.findViewHolderForLayoutPosition(firstItem);
                BaseCustomViewHolder holderToShow = (BaseCustomViewHolder) rv.findViewHolderForLayoutPosition(firstItem + 1);
                BaseCustomViewHolder holderToShowMore = (BaseCustomViewHolder) rv.findViewHolderForLayoutPosition(firstItem + 2);
                int itemCount = lm.getItemCount();
                // The first visible page is second to last, so only the last page is animated in,
                // and only after the total scroll exceeds all earlier pages. With 12 items and
                // width 1080, that means beyond 10800 px.
                if ((firstItem + 2) == itemCount) {
                    if (holderToShow != null) {
                        if (rv.getTotalScrollHeight() > (itemCount - 2) * screenWidth) {
                            float offsetRatioY = Math.abs(dy * 1f / screenWidth);
                            float offsetRatioX = Math.abs(scrollOffset * 1f / screenWidth);
                            holderToShow.onScrollShow(dy, offsetRatioY, scrollOffset, offsetRatioX);
                        }
                    }
                } else if ((firstItem + 1) == itemCount) {

                } else {
                    // The ratios are relative to one page. A step dy of 54 px at width 1080 gives
                    // 0.05. The first page fades out, the next is shown, and the one after fades
                    // in.
                    float offsetRatioY = Math.abs(dy * 1f / screenWidth);
                    float offsetRatioX = Math.abs(scrollOffset * 1f / screenWidth);
                    if (holder != null) {
                        holder.onScrollFadeOut(dy, offsetRatioY, scrollOffset, offsetRatioX);
                    }
                    if (holderToShow != null) {
                        holderToShow.onScrollShow(dy, offsetRatioY, scrollOffset, offsetRatioX);
                    }
                    if (holderToShowMore != null) {
                        holderToShowMore.onScrollFadeIn(dy, offsetRatioY, scrollOffset, offsetRatioX);
                    }
                }
            }
        });
    }

    private void loadSounds() throws IOException {
        soundPlayer = new SoundPlayer(self);
        // Each music and number asset is loaded into the sound player under its map key, so
        // playEffect can refer to it by that key.
        for (String key : SoundLoader.musicSounds.keySet()) {
            String path = SoundLoader.musicSounds.get(key);
            playSoundFile(path, key);
        }
        for (String key : SoundLoader.numberSounds.keySet()) {
            String path = SoundLoader.numberSounds.get(key);
            playSoundFile(path, key);
        }
        // Only the asset paths are kept for encouragements. playRandomSound opens one path per
        // play rather than loading them into the player.
        encourageSounds = new String[SoundLoader.encourageSounds.size()];
        SoundLoader.encourageSounds.values().toArray(encourageSounds);
    }

    protected void startChallenge() {
        // Runs only when warm-up is on, stats are off and no skip has happened yet. Scrolling is
        // locked and the pager is sent past the warm-up pages.
        if (warmUpEnabled && !DeviceInfo.enableStats && !warmUpSkipped) {
            setScrollable(false);
            Rect localVisibleRect = new Rect();
            // If the pager already has a visible area, the skip runs now. Otherwise it waits for
            // the first layout pass, and the listener removes itself so that it runs once.
            if (pager.getLocalVisibleRect(localVisibleRect)) {
                skipWarmUp();
            } else {
                ViewTreeObserver vto = pager.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        skipWarmUp();
                    }
                });
            }
        }
    }

    protected void moveToNextPage() {
        pager.smoothScrollToNext();
    }

    protected void scrollToPosition(int position) {
        pager.scrollToPosition(position);
    }

    protected void smoothScrollToPosition(int position) {
        pager.smoothScrollToPosition(position);
    }

    protected void scrollToPage(final int page) {
        // A target more than one page ahead is reached by an instant jump to the page before it,
        // then a smooth scroll 100 ms later, so only one page is animated. For example, from 2 to
        // 9 it jumps to 8, then glides to 9. From 8 to 9 it glides directly.
        if (page - pager.getCurrentPosition() > 1) {
            scrollToPosition(page - 1);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    smoothScrollToPosition(page);
                }
            }, 100);
        } else {
            smoothScrollToPosition(page);
        }
    }

    protected void setScrollable(boolean scrollable) {
        pager.setCanScroll(scrollable);
    }

    protected BaseCustomViewHolder getViewHolder(int position) {
        return (BaseCustomViewHolder) pager.findViewHolderForLayoutPosition(position);
    }

    protected ViewHolderBinder getBinder(int position) {
        return binders.get(position);
    }

    protected int getRemainingSeconds() {
        // Seconds elapsed on the warm-up timer, or 0 when no warm-up timer was created.
        return warmUpTimer == null ? 0 : warmUpTimer.getSeconds();
    }

    protected void restartTimer() {
        // Requires setupWarmUp to have created the timer. It is called from the warm-up start
        // callback.
        warmUpTimer.start();
    }

    protected int getWarmUpTotal() {
        return warmUpTotal;
    }

    protected void setWarmUpTotal(int total) {
        this.warmUpTotal = total;
    }

    protected void playSound(AssetFileDescriptor sound, String key) {
        // Loads the descriptor into the sound player under the key. Despite the name, nothing is
        // played here.
        soundPlayer.load(sound, key);
    }

    protected void playSoundFile(String path, String key) throws IOException {
        // The path is relative to the app's assets. An unopenable path throws IOException to the
        // caller.
        playSound(getAssets().openFd(path), key);
    }

    protected boolean hasSound(String key) {
        return soundPlayer.contains(key);
    }

    protected void maybePlayRandomSound(int pos) {
        // Positions already rewarded return at once. Failed draws are not recorded, so a later
        // call for the same position can still succeed.
        if (playedPositions.containsKey(pos)) return;
        int r = random.nextInt();
        // abs(r % 100) lies in 0..99. Values 0 to 10 pass, which is 11 of the 100 possible
        // remainders, about an 11 percent chance per call.
        if (Math.abs(r % 100) > sideCount) return;
        playedPositions.put(pos, true);
        playRandomSound();
    }

    protected void playRandomSound() {
        if (!soundOn) return;
        // abs of the remainder keeps the index within 0..length-1 for negative draws too. For
        // example, -7 % 5 gives -2, which becomes index 2.
        int i = Math.abs(random.nextInt() % encourageSounds.length);
        AssetFileDescriptor afd = null;
        try {
            String key = encourageSounds[i];
            // The chosen path is opened as an asset. Any failure while opening or playing is
            // printed and the sound is skipped.
            afd = getAssets().openFd(key);
            playAudio(afd);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
    }

    protected void playEffect(String... keys) {
        // With sound off, effects are dropped, not queued. skipWarmUp relies on this to silence
        // callbacks during its jump.
        if (soundOn) {
            try {
                soundPlayer.play(keys);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    protected void playAudio(Object source) {
        soundPlayer.playSafe(source);
    }

    protected boolean isSoundPlaying() {
        return soundPlayer.isPlaying();
    }

    protected void stopSound() {
        soundPlayer.stop();
    }

    protected void addViewHolder(Class<? extends BaseCustomViewHolder> viewHolderClass, int layoutId) {
        adapter.register(viewHolderClass, layoutId);
    }

    private final Map<Integer, TimerCounter> timers = new HashMap<Integer, TimerCounter>();

    /**
     * Timers are keyed by page position, so each page holds at most one. The hasTimer checks in
     * the callbacks rely on this to avoid a second timer when a page is revisited.
     */
    protected void putTimer(int pos, TimerCounter timer) {
        timers.put(pos, timer);
    }

    protected boolean hasTimer(int pos) {
        return timers.containsKey(pos);
    }

    protected TimerCounter getTimer(int pos) {
        return timers.get(pos);
    }

    protected int getBinderCount() {
        return binders.size();
    }

    protected void addPositionListener(PositionCallback callback) {
        // Uses the current binder count, which is the index of the next binder to be added. Call
        // it just before appending that page's binder.
        addPositionListener(getBinderCount(), callback);
    }

    protected void addPositionListener(int position, PositionCallback callback) {
        // A null callback is ignored. Repeated registrations for one position all run, in
        // insertion order.
        if (callback == null) return;
        List<PositionCallback> callbacks = positionListeners.get(position);
        if (callbacks == null) {
            callbacks = new ArrayList<PositionCallback>();
            positionListeners.put(position, callbacks);
        }
        callbacks.add(callback);
    }

    /**
     * ACTION音频
     */
    protected void playActionSound(int id) throws IOException {
        String key = "action_" + id;
        // The key is "action_" followed by the action id. An already loaded key is skipped, so
        // each action sound is loaded once even if the action repeats.
        if (hasSound(key)) return;
        String path = SoundLoader.commandSounds.get(key);
        if (path == null) {
            // A missing command sound is only logged. The later playEffect for this key then has
            // nothing loaded under it.
            logger.d("not found action sound:" + key);
        } else {
            playSoundFile(path, key);
        }
    }

    private void setupWarmUp() {
        // Warm-up pages start after whatever showStartTip added, so this is the index of the first
        // warm-up page.
        warmUpStart = getBinderCount();
        // The DAO is closed in finally, both after the query succeeds and when it throws.
        DatabaseHelper.SinglePlanDAO dao = DatabaseHelper.SinglePlanDAO.getInstance();
        SinglePlan warmUp;
        try {
            // Only the first plan of warm-up type is used. When the query fails or returns
            // nothing, no warm-up pages, timer or listeners are added and warmUpEnd stays 0.
            warmUp = dao.queryBuilder().where().eq("type", SinglePlan.Type.Warmup).queryForFirst();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            dao.close();
        }
        if (warmUp == null) {
            logger.d("warm up invalid!");
            return;
        }
        float total = 0;
        for (Exercise exercise : warmUp.exercises) {
            // Only seconds-based exercises count towards the warm-up total. Repetition exercises
            // add pages but no time.
            if (exercise.unit != ExerciseBase.UNIT_SECOND) continue;
            float ttl = exercise.quantity + countdownSeconds + extraSeconds; // 要加上额外的秒数对其定时器
            durations.add(ttl);
            total += ttl;
        }
        // The float total is truncated. For example, exercises of 30 and 45 seconds give 36.3 +
        // 51.3 = 87.6, stored as 87.
        warmUpTotal = (int) total;
        warmUpTimer = new TimerCounter() {
            @Override
            public void notifyMillis(int totalMillis) {
            }

            @Override
            public void notifySecond(int seconds) {
                // Once elapsed seconds pass the total, the display stops changing. For example,
                // with a total of 87 at second 10, it shows 77.
                if (warmUpTotal < seconds) return;
                tv_challenge_timer.setText(FormatUtils.formatDate(timeFormat, warmUpTotal - seconds));
            }
        };
        // Registered at warmUpStart, the index of the first warm-up exercise page. Reaching it
        // announces the warm-up, locks scrolling and starts the warm-up timer.
        addEndListener(new PositionCallback() {
            @Override
            public void onPositionReached(int position) {
                playEffect("start_warm-up");
                setScrollable(false);
                restartTimer();
                if (Build.MANUFACTURER.contains("HUAWEI")) {
                    tv_challenge_ignore_warm_up.setVisibility(View.GONE);
                }
            }
        });
        addExercises(warmUp.exercises);
        // Registered at the index right after the last exercise, which addWarmUpBinders fills with
        // the waiting page. warmUpEnd below records the same index.
        addEndListener(new PositionCallback() {
            @Override
            public void onPositionReached(int position) {
                tv_challenge_timer.setText(FormatUtils.formatDate(timeFormat, 0));
                // After a skip, the finish cue is left out, although the progress row is still
                // revealed.
                if (!warmUpSkipped) playEffect("finish_warm-up");
                tv_challenge_ignore_warm_up.setVisibility(View.GONE);
                ll_challenge_progress1.setVisibility(View.VISIBLE);
                // Scrolling is unlocked 300 ms after the end page is reached.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setScrollable(true);
                    }
                }, 300);
                if (warmUpTimer != null) warmUpTimer.stop();
            }
        });
        warmUpEnd = getBinderCount();
        tv_challenge_ignore_warm_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipWarmUp();
            }
        });
        // Adds the waiting page and its listener at warmUpEnd. This must follow the end listener
        // above so both use the same index.
        addWarmUpBinders();
    }

    private void skipWarmUp() {
        // Set first, so the warm-up end callback triggered by the jump sees the skip and leaves
        // out the finish cue.
        warmUpSkipped = true;
        // Sound is muted while the pager jumps past warm-up pages, so their position callbacks
        // play nothing. Its previous state is restored after 300 ms.
        final boolean wasSoundOn = soundOn;
        soundOn = false; //防止回调播放音效
        setScrollable(false);
        // Scrolls straight to the waiting page after the warm-up.
        scrollToPage(warmUpEnd);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                soundOn = wasSoundOn;
            }
        }, 300);
        requirePermissions("plan.warmup.skip");
    }

    protected void addWarmUpBinders() {
        // Registered at the index of the waiting binder created just below. Reaching it clears the
        // first text and, after a skip, replaces the second text.
        addPositionListener(new PositionCallback() {
            @Override
            public void onPositionReached(int position) {
                WaitingViewHolder holder = (WaitingViewHolder) getViewHolder(position);
                holder.tvs[0].setText("");
                if (warmUpSkipped) {
                    holder.tvs[1].setText(R.string.msg_challenge_warm_up_ignore);
                }
            }
        });
        createWaitingBinder(R.string.tip_warm_up_finish,
                R.string.msg_challenge_warm_up_finish,
                R.string.tip_challenge_ready,
                0, R.string.msg_please_start_challenge);
    }

    protected void addExercises(Collection<? extends ExerciseBase> exercises) {
        for (ExerciseBase exercise : exercises) {
            // Pause actions become rest pages and all others become action pages. Both are created
            // to advance automatically when their wait ends.
            if (exercise.action.isPause) {
                addRest(exercise, true, null);
            } else {
                addAction(exercise, true, null);
            }
        }
    }

    protected void addRest(final ExerciseBase exercise, boolean forceWhileFinish, PositionCallback callback) {
        // The timer listener and any extra callback take the current binder count, so both must be
        // registered before the waiting binder is appended.
        addRestTimer();
        if (callback != null) addPositionListener(callback);
        createWaitingBinder(R.string.tip_lets_rest,
                R.string.tip_lets_rest,
                FormatUtils.formatDate(timeFormat, exercise.quantity),
                0, R.string.msg_ignore_rest)
                .setWaitSecond(exercise.quantity)
                .setLeaveWhileEndWait(forceWhileFinish);
    }

    protected void addAction(final ExerciseBase exercise, boolean forceWhileFinish, PositionCallback callback) {
        // Registers the announcement and timer listener for the index that createActionBinder
        // fills next. Keep the call ahead of the binder creation.
        addActionSound(exercise);
        if (callback != null) addPositionListener(callback);
        createActionBinder(exercise)
                .setWaitSecond(exercise.unit == ExerciseBase.UNIT_SECOND ? exercise.quantity : 0)
                .setLeaveWhileEndWait(forceWhileFinish);
    }

    protected void addBinder(ViewHolderBinder binder) {
        binders.add(binder);
    }

    protected void addRestTimer() {
        addPositionListener(new PositionCallback() {
            @Override
            public void onPositionReached(int position) {
                // A revisited rest page keeps its existing timer, and the rest announcement is not
                // repeated.
                if (hasTimer(position)) return;
                final WaitingViewHolder holder = (WaitingViewHolder) getViewHolder(position);
                playEffect("rest", String.valueOf(holder.getWaitSecond()), "second");
                TimerCounter timer = new TimerCounter() {
                    @Override
                    public void notifyMillis(int totalMillis) {
                    }

                    @Override
                    public void notifySecond(int seconds) {
                        TextView text = holder.tvs[2];
                        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 52);
                        // Remaining seconds are shown while under the wait, with cues at 30 and 10
                        // left when the rest is longer than those, and the number itself for the
                        // last five. For a 45-second rest: second 15 plays leave30s, 35 plays
                        // leave10s, and 40 plays "5".
                        if (holder.getWaitSecond() > seconds) {
                            // counting down
                            int cd = holder.getWaitSecond() - seconds;
                            text.setText(FormatUtils.formatDate(timeFormat, cd));
                            if (holder.getWaitSecond() > 30 && cd == 30) {
                                playEffect("leave30s");
                            } else if (holder.getWaitSecond() > 10 && cd == 10) {
                                playEffect("leave10s");
                            } else if (cd < 6) {
                                playEffect(String.valueOf(cd));
                            }
                        } else if (holder.getWaitSecond() == seconds) {
                            // When the rest is set to leave on finish, the timer stops and the
                            // pager advances. The zero display and finish cue follow either way.
                            if (holder.getLeaveWhileEndWait()) {
                                stop();
                                moveToNextPage();
                            }
                            text.setText(FormatUtils.formatDate(timeFormat, 0));
                            playEffect("finish");
                        }
                    }
                }.start();
                // Stored under the page index so updateTimers can pause, resume or stop it as
                // pages change.
                putTimer(position, timer);
            }
        });
    }

    protected void showTip(Object... mData) {
        createWaitingBinder(mData);
    }

    /**
     * ADD休息 信息
     */
    protected WaitingViewHolderBinder createWaitingBinder(Object... mData) {
        WaitingViewHolderBinder wh = new WaitingViewHolderBinder(mData);
        // Every binder built here is a waiting page. The arguments are passed through as the
        // binder's data.
        addBinder(wh.setLayoutId(screenWidth)
                .setViewHolderClass(WaitingViewHolder.class));
        return wh;
    }

    protected void addActionSound(final ExerciseBase exerciseBase) {
        try {
            // Preloads the action's spoken name. Failures are printed and the page is still added.
            playActionSound(exerciseBase.action.id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addPositionListener(new PositionCallback() {
            @Override
            public void onPositionReached(final int position) {
                // Speaks the action, the quantity and its unit every time the page is reached,
                // before the timer check. A revisited page is announced again but keeps its timer.
                playEffect("action_" + exerciseBase.action.id, String.valueOf(exerciseBase.quantity), exerciseBase.unit == ExerciseBase.UNIT_SECOND ? "second" : "repeat");
                if (hasTimer(position)) return;
                if (exerciseBase.action.eitherSideOnce) {
                    // For actions done once per side, a reminder plays 8 seconds after the page is
                    // reached.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playEffect("once_each_side");
                        }
                    }, 8000);
                }
                TimerCounter timer = new TimerCounter(100) {
                    ActionViewHolder holder;
                    /**
                     * 是否开启了magic count
                     */
                    boolean counting;
                    /**
                     * 是否开启了秒数显示
                     */
                    boolean timed;
                    int waitMillis;

                    @Override
                    public void onStart() {
                        holder = (ActionViewHolder) getViewHolder(position);
                        // Seconds-based exercises start in a countdown phase (counting), then
                        // switch to the timed phase. Repetition exercises skip both and just show
                        // elapsed seconds.
                        timed = counting = (exerciseBase.unit == ExerciseBase.UNIT_SECOND);
                        if (timed) {
                            // The progress bar spans the full wait in milliseconds, for example
                            // 30000 for a 30-second exercise.
                            waitMillis = holder.getWaitSecond() * 1000;
                            holder.startProgressBar(waitMillis, waitMillis);
                        }
                    }

                    @Override
                    public void notifyMillis(int totalMillis) {
                        // The bar moves only in the timed phase. At 12000 ms into a 30-second
                        // exercise, it is set to 18000.
                        if (counting || !timed) return;
                        holder.progressBar.setProgress(waitMillis - totalMillis);
                    }

                    @Override
                    public void notifySecond(int seconds) {
                        if (counting) {
                            // The overlay counts down countdownSeconds - seconds, so 5, 4, 3, 2,
                            // 1. At second 5 the countdown ends, the overlay is hidden, reset() is
                            // called and "start" plays unless something is already sounding.
                            if (seconds < countdownSeconds) {
                                holder.magicCount(countdownSeconds - seconds);
                            } else {
                                counting = false;
                                holder.count.setVisibility(View.INVISIBLE);
                                reset();
                                if (!isSoundPlaying()) playEffect("start");
                            }
                        } else if (timed) {
                            // After the countdown, the remaining time is shown. The last five
                            // seconds use the overlay and spoken numbers, skipped when another
                            // sound is playing.
                            if (holder.getWaitSecond() > seconds) {
                                // counting down
                                int cd = holder.getWaitSecond() - seconds;
                                holder.tv3.setText(FormatUtils.formatDate(timeFormat, cd));
                                if (cd < 6) {
                                    holder.magicCount(cd);
                                    if (!isSoundPlaying()) playEffect(String.valueOf(cd));
                                }
                            } else if (holder.getWaitSecond() == seconds) {
                                // stop if finished
                                holder.tv3.setText(FormatUtils.formatDate(timeFormat, 0));
                                // Pages created to leave on finish stop their timer and advance.
                                // Others keep running and count up past the target.
                                if (holder.getLeaveWhileEndWait()) {
                                    stop();
                                    moveToNextPage();
                                }
                                if (!isSoundPlaying()) playEffect("finish");
                            } else {
                                // counting up past the target
                                int cd = seconds - holder.getWaitSecond();
                                holder.tv3.setText(FormatUtils.formatDate(timeFormat, cd));
                                holder.magicCount(cd, "+", "");
                            }
                            // Spoken warnings at 60, 30 and 10 seconds left, each only when the
                            // wait is longer than that mark.
                            if (holder.getWaitSecond() > 60 && (holder.getWaitSecond() - seconds) == 60) {
                                playEffect("leave60s");
                            }
                            if (holder.getWaitSecond() > 30 && (holder.getWaitSecond() - seconds) == 30) {
                                playEffect("leave30s");
                            }
                            if (holder.getWaitSecond() > 10 && (holder.getWaitSecond() - seconds) == 10) {
                                playEffect("leave10s");
                            }
                        } else {
                            holder.tv3.setText(FormatUtils.formatDate(timeFormat, seconds));
                        }
                    }
                };
                // The timer is started before it is stored. onStart reads the holder at this
                // position, so the page must be laid out when its callback runs.
                putTimer(position, timer.start());
            }
        });
    }

    protected interface PositionCallback {
        void onPositionReached(int position);
    }

    /**
     * ADD OVE。 动作
     */
    protected ActionViewHolderBinder createActionBinder(ExerciseBase exerciseBase) {
        // Each binder built here is an action page for the given exercise.
        ActionViewHolderBinder ah = new ActionViewHolderBinder()
                .setExercise(exerciseBase);
        addBinder(ah.setLayoutId(screenWidth)
                .setViewHolderClass(ActionViewHolder.class));
        return ah;
    }

    protected void scrollToEnd() {
        // Adds the current binder count as a pager stop position, with no callback.
        scrollToIndex(getBinderCount());
    }

    protected void scrollToIndex(int idx) {
        scrollTo(idx, null);
    }

    protected void addEndListener(PositionCallback callback) {
        // Like scrollToEnd but with a callback. Registered at the next binder's index, it fires
        // when that page is reached.
        scrollTo(getBinderCount(), callback);
    }

    protected void scrollTo(int pos, PositionCallback callback) {
        // The position is handed to the pager as a stop point. The callback, if any, joins the
        // other callbacks for that index.
        pager.addStopPosition(pos);
        addPositionListener(pos, callback);
    }

    protected void addFinishBinder() {
        addBinder(new FinishViewHolderBinder()
                .setLayoutId(20000)
                .setViewHolderClass(FinishViewHolder.class));
    }

    private void stopAllTimers() {
        // Stops every stored page timer. They stay in the map, so hasTimer still reports them and
        // no new timer is created on revisit.
        for (int i : timers.keySet()) {
            TimerCounter timer = timers.get(i);
            timer.stop();
        }
    }

    private void updateTimers(int p) {
        for (int position : timers.keySet()) {
            TimerCounter timer = timers.get(position);
            if (timer == null) break;
            // A timer two pages behind is stopped for good, and the current page's timer is
            // resumed, both unless cancelled. All others are paused. For p = 7: 5 stops, 7
            // resumes, 6 and any others pause.
            if (position == p - 2) {
                if (!timer.isCancelled())
                    timer.stop();
            } else if (position == p) {
                if (!timer.isCancelled())
                    timer.resume();
            } else {
                timer.pause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so other code sees the session has ended. The receiver registered in
        // initChallenge is unregistered next.
        TrainingState.isTraining = false;
        unregisterReceiver(stateReceiver);
        // Only set after a phone-state broadcast registered the call listener. Passing LISTEN_NONE
        // detaches it from the TelephonyManager.
        if (callStateListener != null) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (warmUpTimer != null) warmUpTimer.stop();
        stopAllTimers();
        // The sound player is released last, after every timer that could still call playEffect
        // has been stopped.
        if (soundPlayer != null) soundPlayer.release();
    }


    protected abstract void onPageChanged(int oldPos, int newPos, BaseCustomViewHolder holder);

    public boolean isWarmUpEnabled() {
        return warmUpEnabled;
    }

    public void setWarmUpEnabled(boolean warmUpEnabled) {
        // Read only during initChallenge, so it must be set before onCreate runs setup to have any
        // effect.
        this.warmUpEnabled = warmUpEnabled;
    }

    protected List<Float> getDurations() {
        // Returns the live list, not a copy. Entries are in warm-up order, one per seconds-based
        // exercise.
        return durations;
    }

    protected static class ChallengeException extends RuntimeException {
        public ChallengeException(String msg) {
            super(msg);
        }
    }

    protected void abort(String msg) {
        // After the toast, the activity finishes and the exception is thrown. During onCreate
        // setup it is caught and logged, so the remaining setup steps are skipped.
        showToast(msg);
        finish();
        throw new ChallengeException(msg);
    }

    /**
     * 每个动作大概延时时间，锻炼时间 + 倒计时5秒 + 大概1.3秒延迟。
     */
    protected final float extraSeconds = 1.3f;
    /**
     * Length of the countdown before a timed exercise. It also adds to each warm-up exercise's
     * estimated duration.
     */
    int countdownSeconds = 5;
}
