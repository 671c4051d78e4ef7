/*
 * Counts elapsed time on an Android Handler. The tick runnable calls run every interval, run posts
 * the current count and then advances it, and handleMessage reports the count through the abstract
 * hooks and the optional SelectionListener. new Handler() binds to the constructing thread's
 * Looper, so that thread must have one, and all hooks run there.
 */
package com.mivobex.powertrain.util;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

public abstract class TimerCounter extends TimerTask {

	private int elapsedMillis = 0;
	private int intervalMillis;

	private boolean cancelled = false;
	private boolean paused = false;
	private boolean started = false;

	/**
	 * Ticks on the handler's looper, each one posted an interval after the last (fixed delay).
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!cancelled) {
				TimerCounter.this.run();
				handler.postDelayed(this, intervalMillis);
			}
		}
	};

	private SelectionListener listener;

	private Handler handler;

	public TimerCounter(int intervalMillis) {
		this.intervalMillis = intervalMillis;
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every message reports milliseconds, but seconds fire only when the count divides
				// by 1000, so a 500 ms interval reports seconds at counts 0, 1000 and 2000.
				dispatchMillis(msg.arg1);
				if (msg.arg1 % 1000 == 0) {
					dispatchSecond(msg.arg1 / 1000);
				}
			}
		};

		// onStart runs inside this constructor, before any subclass constructor body.
		onStart();
	}

	public void onStart() {
	}

	public TimerCounter() {
		this(1000);
	}

	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	private void dispatchSecond(int seconds) {
		notifySecond(seconds);
		if (listener != null) {
			listener.onIndexSelected(seconds);
		}
	}

	private void dispatchMillis(int millis) {
		notifyMillis(millis);
		if (listener != null) {
			listener.onIndexChanged(millis);
		}
	}

	public abstract void notifySecond(int seconds);

	public abstract void notifyMillis(int millis);

	@Override
	public void run() {
		if (!paused) {
			Message msg = new Message();
			// The count is sent before it is advanced, so the first report is 0.
			msg.arg1 = this.elapsedMillis;
			elapsedMillis += this.intervalMillis;
			handler.sendMessage(msg);
		}
	}

	public TimerCounter start() {
		if (!started && !cancelled) {
			handler.post(tick);
			started = true;
		}

		return this;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void stop() {
		// Ticks already handed to the handler are dropped too, so no hook runs after stop.
		handler.removeCallbacksAndMessages(null);
		cancelled = true;
	}

	public void setElapsed(int millis) {
		elapsedMillis = millis;
	}

	public void reset() {
		setElapsed(0);
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public int getSeconds() {
		return elapsedMillis / 1000;
	}
}
