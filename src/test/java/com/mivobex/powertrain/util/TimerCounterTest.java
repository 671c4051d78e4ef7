/*
 * Drives a TimerCounter by calling run() directly, as its timer thread would, then idles the main
 * looper. It checks what reached the millisecond hook, the second hook and the listener, and that
 * a tick while paused adds no time.
 */
package com.mivobex.powertrain.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The ticks the challenge and running-countdown timers count on, delivered on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class TimerCounterTest {

    @Test
    public void ticksReachHooksAndListenerAndPauseHoldsTime() {
        final List<Integer> millis = new ArrayList<>();
        final List<Integer> seconds = new ArrayList<>();
        final List<Integer> listenerSeconds = new ArrayList<>();
        // 300 is the amount each tick adds, as the millis list shows.
        TimerCounter timer = new TimerCounter(300) {
            @Override
            public void notifySecond(int s) {
                seconds.add(s);
            }

            @Override
            public void notifyMillis(int m) {
                millis.add(m);
            }
        };
        timer.setListener(new SelectionListener() {
            @Override
            public void onIndexSelected(int s) {
                listenerSeconds.add(s);
            }

            @Override
            public void onIndexChanged(int m) {
            }
        });

        // each run() is one tick of the timer thread; the values reach the hooks on the looper
        for (int i = 0; i < 11; i++) {
            timer.run();
        }
        // Eleven ticks give 0 to 3000 in steps of 300. Only 0 and 3000 are whole seconds, so the
        // second hook and the listener each get just 0 and 3.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[0, 300, 600, 900, 1200, 1500, 1800, 2100, 2400, 2700, 3000]", millis.toString());
        assertEquals("[0, 3]", seconds.toString());
        assertEquals("[0, 3]", listenerSeconds.toString());

        timer.pause();
        // The tick while paused adds no time; after resume the next tick gives 3300 as the twelfth
        // value, and the seconds stay at 3.
        timer.run();
        timer.resume();
        timer.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3300, (int) millis.get(millis.size() - 1));
        assertEquals(12, millis.size());
        assertEquals(3, timer.getSeconds());
    }
}
