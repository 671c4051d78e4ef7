/*
 * Drives a ChallengeActivity subclass through a two-exercise warm-up under Robolectric's paused
 * main looper, so time passes only when the test moves the clock. warmUpPlan rebuilds the database
 * with one plan and its two exercises before each test. Each test builds the screen and moves it
 * page by page, checking the warm-up clock, the per-page timers and the views. The helpers own and
 * tick take a TimerCounter from the screen, restart its count, and advance the looper by whole
 * multiples of the timer's private interval, so each assertion lands on a known tick.
 */
package com.mivobex.powertrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivobex.powertrain.model.orm.Action;
import com.mivobex.powertrain.model.orm.Exercise;
import com.mivobex.powertrain.model.orm.SinglePlan;
import com.mivobex.powertrain.util.DatabaseHelper;
import com.mivobex.powertrain.util.TimerCounter;
import com.mivobex.powertrain.viewholderbinder.viewholder.ActionViewHolder;
import com.mivobex.powertrain.viewholderbinder.viewholder.BaseCustomViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The warm-up of a workout, built from the warm-up plan in the database: a timed action counts
 * 5..1, then its seconds, and moves on by itself; a rest counts down and moves on; the page after
 * the warm-up stops the warm-up clock and shows the progress row.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeWarmUpTest {

    /** The runner with no exercises of its own: start page, warm-up, "warm-up done", finish. */
    public static class Screen extends ChallengeActivity {
        /**
         * These hooks are left empty, so only ChallengeActivity's own page flow and timers run;
         * the one added behaviour is the warm-up start tip.
         */
        @Override
        protected void onChallengePaused() {
        }

        @Override
        protected void onChallengeResumed() {
        }

        @Override
        protected void initViews() {
        }

        @Override
        protected void showStartTip() {
            showTip(0, 0, R.string.tip_lets_warm_up, 0, R.string.tip_start_warm_up);
        }

        @Override
        protected void initProgress() {
        }

        @Override
        protected int[] getProgressColors() {
            return new int[]{1};
        }

        @Override
        protected void onPageChanged(int oldPos, int newPos, BaseCustomViewHolder holder) {
        }
    }

    @Before
    public void warmUpPlan() throws Exception {
        ActionsStandIn.playsShippedSounds();
        // DatabaseHelper keeps a static instance. Clearing it by reflection makes initialize build
        // a new one against this test's application rather than reuse the last test's.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DatabaseHelper.initialize(RuntimeEnvironment.getApplication());
        DeviceInfo.enableStats = true;

        SinglePlan plan = new SinglePlan();
        plan.id = 1;
        plan.type = 1;
        // The plan row is stored first because both exercises point at it through singlePlan.
        DatabaseHelper.SinglePlanDAO.getInstance().create(plan);
        DatabaseHelper.ActionDAO actions = DatabaseHelper.ActionDAO.getInstance();
        // Sequences 1 and 2 fix the page order: the jumping jacks with quantity 3 take adapter
        // position 1, and the rest with quantity 2 takes position 2.
        Exercise jump = exercise(plan, action(actions, 10, "Jumping jacks", false), 3, 1);
        Exercise rest = exercise(plan, action(actions, 11, "Rest", true), 2, 2);
        DatabaseHelper.ExerciseDAO exercises = DatabaseHelper.ExerciseDAO.getInstance();
        exercises.create(jump);
        exercises.create(rest);
    }

    @Test
    public void timedActionAndRestMoveOnByThemselvesAndTheWarmUpEnds() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        idle(100);
        TextView timer = screen.findViewById(R.id.tv_challenge_timer);
        // start page, jumping jacks, rest, "warm-up done", finish
        assertEquals(5, screen.getRecyclerView().getAdapter().getItemCount());

        // This leaves the start page for the first warm-up page; idle(1000) lets the page change,
        // and the timers it starts, take effect.
        screen.moveToNextPage();
        idle(1000);
        assertEquals(1, screen.getCurrentPosition());
        // the warm-up clock counts down each timed page plus its 5 s and 1.3 s: 9.3 + 8.3 s
        TimerCounter warmUpTimer = own(field(screen, "warmUpTimer"));
        // Worked: the jumping jacks count 3 + 5 + 1.3 = 9.3 s and the rest 2 + 5 + 1.3 = 8.3 s,
        // 17.6 s in all. One tick after the reset, the clock reads 00:17.
        tick(warmUpTimer, 1);
        assertEquals("00:17", timer.getText().toString());
        ActionViewHolder action = (ActionViewHolder) screen.getViewHolder(1);
        assertEquals("Jumping jacks", action.tv1.getText().toString());
        TimerCounter actionTimer = own(screen.getTimer(1));
        // 4.5 s: the 5..1 before the action is at 1, its 3 s not begun
        tick(actionTimer, 45);
        // 45 ticks make 4.5 s, so this timer's tick is 100 ms. The count-in shows 1 during its
        // last second, from 4 to 5 s.
        assertEquals("1", action.count.getText().toString());
        assertEquals("00:03", action.tv3.getText().toString());
        // 7.5 s: 1 s of the action left
        tick(actionTimer, 30);
        // 7.5 s is 2.5 s into the 3 s action, so 00:01 remains and the page must still be at
        // position 1.
        assertEquals("00:01", action.tv3.getText().toString());
        assertEquals(1, screen.getCurrentPosition());
        // its 3 s are over: on to the rest
        tick(actionTimer, 10);
        // Ten more ticks reach 8.5 s, past the 5 s count-in plus 3 s. The page change is posted,
        // so idling lets it run.
        idle(1000);
        assertEquals(2, screen.getCurrentPosition());

        // The rest page has a timer of its own, restarted the same way before it is ticked.
        TimerCounter restTimer = own(screen.getTimer(2));
        // With this timer's interval, two ticks leave the rest page in place and the third moves
        // it on.
        tick(restTimer, 2);
        assertEquals(2, screen.getCurrentPosition());
        tick(restTimer, 1);
        idle(1000);
        assertEquals(3, screen.getCurrentPosition());
        // The page after the warm-up must show a stopped clock, hide the skip link and show the
        // progress row. All three timers must be cancelled so none keeps firing on later pages.
        assertEquals("00:00", timer.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_challenge_ignore_warm_up).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_challenge_progress1).getVisibility());
        assertTrue(warmUpTimer.isCancelled());
        assertTrue(actionTimer.isCancelled());
        assertTrue(restTimer.isCancelled());
    }

    @Test
    public void soundTurnedOffStaysOffWhenTheWarmUpIsSkipped() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        idle(100);
        // The sound is toggled on the first warm-up page, and only then is the warm-up skipped
        // through tv_challenge_ignore_warm_up.
        screen.moveToNextPage();
        idle(1000);
        ImageView sound = screen.findViewById(R.id.iv_enable_sound);
        sound.performClick();
        screen.findViewById(R.id.tv_challenge_ignore_warm_up).performClick();
        idle(1000);
        // still off: the next tap turns it on
        sound.performClick();
        // getCreatedFromResId reports which drawable resource the view was given, so this checks
        // the icon itself rather than a flag.
        assertEquals(R.mipmap.sound_on, shadowOf(sound.getDrawable()).getCreatedFromResId());
    }

    /**
     * The field is declared on ChallengeActivity, not on Screen, so getDeclaredField is called on
     * that class. A missing field fails the test as an AssertionError, so the test methods need no
     * checked exceptions.
     */
    private static TimerCounter field(ChallengeActivity screen, String name) {
        try {
            Field field = ChallengeActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            return (TimerCounter) field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the timer's count over: from here on its time is the ticks the clock brings. */
    private static TimerCounter own(TimerCounter counter) {
        // idle(0) first runs whatever is already due, so a tick queued before the reset cannot
        // land after it.
        idle(0);
        counter.reset();
        return counter;
    }

    /** Moves the clock on by n of the timer's intervals: n ticks. */
    private static void tick(TimerCounter counter, int n) {
        // n is multiplied by the timer's own intervalMillis. With the action timer's 100 ms,
        // tick(counter, 30) moves the clock 3 s.
        try {
            Field interval = TimerCounter.class.getDeclaredField("intervalMillis");
            interval.setAccessible(true);
            idle(interval.getInt(counter) * n);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The looper is paused: idleFor moves its clock forward and runs each task that falls due, in
     * order.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The id is set explicitly, and name and alias get the same text, which the page shows in tv1;
     * isPause marks a rest.
     */
    private static Action action(DatabaseHelper.ActionDAO dao, int id, String alias, boolean isPause)
            throws Exception {
        Action action = new Action();
        action.id = id;
        action.name = alias;
        action.alias = alias;
        action.isPause = isPause;
        dao.create(action);
        return action;
    }

    /**
     * The exercise is returned unsaved, and warmUpPlan stores it. Every exercise is one round of
     * unit 2 with the given quantity.
     */
    private static Exercise exercise(SinglePlan plan, Action action, int quantity, int sequence) {
        Exercise exercise = new Exercise();
        exercise.singlePlan = plan;
        exercise.action = action;
        exercise.unit = 2;
        exercise.quantity = quantity;
        exercise.round = 1;
        exercise.sequence = sequence;
        return exercise;
    }
}
