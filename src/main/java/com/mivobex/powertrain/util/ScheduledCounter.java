/*
 * Counts elapsed time on a single scheduled thread and reports it through its own
 * SelectionListener methods, which subclasses supply. Each tick, unless paused, adds the interval,
 * then calls onIndexSelected with whole seconds and onIndexChanged with milliseconds, all on the
 * executor thread.
 */
package com.mivobex.powertrain.util;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ScheduledCounter implements SelectionListener {

	private int elapsedMillis;
	private int intervalMillis;

	private boolean paused = false;
	private boolean started = false;

	private ScheduledExecutorService executor;

	public ScheduledCounter(int intervalMillis) {
		this.intervalMillis = intervalMillis;
		executor = new ScheduledThreadPoolExecutor(1);
	}

	public ScheduledCounter() {
		this(1000);
	}

	public void setElapsed(int millis) {
		elapsedMillis = millis;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void start() {
		if (!started && !executor.isShutdown()) {
			// The first tick comes one interval after start, so at 1000 ms the first call gets 1
			// second; once stop has shut the executor down, start does nothing.
			executor.scheduleWithFixedDelay(new Runnable() {
				@Override
				public void run() {
					if (!paused) {
						elapsedMillis += intervalMillis;
						onIndexSelected(elapsedMillis / 1000);
						onIndexChanged(elapsedMillis);
					}
				}
			}, intervalMillis, intervalMillis, TimeUnit.MILLISECONDS);
			started = true;
		}

	}

	public void stop() {
		executor.shutdown();
	}

	public int getSeconds() {
		return elapsedMillis / 1000;
	}
}
