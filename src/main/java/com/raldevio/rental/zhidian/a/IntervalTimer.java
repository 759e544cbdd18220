/*
 * Abstract countdown that calls onTick about once per countDownInterval until millisInFuture has
 * elapsed, then onFinish. start() fixes the deadline and posts message 1 to a TimerHandler, which
 * keeps rescheduling itself. cancel() sets paused and removes pending messages, so the handler
 * stops.
 */
package com.raldevio.rental.zhidian.a;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.SystemClock;

public abstract class IntervalTimer {

	private final long millisInFuture;
	
	boolean paused = false;
	final long countDownInterval;

	long deadline;

	public IntervalTimer(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
	}

	public abstract void onTick(long millisUntilFinished);

	public abstract void onFinish();

	public final synchronized void cancel() {
		paused = true;
		handler.removeMessages(1);
	}

	public final synchronized IntervalTimer start() {
		paused = false;
		// A zero or negative duration calls onFinish at once, on the calling thread, and posts
		// nothing.
		if (millisInFuture <= 0) {
			onFinish();
		} else {
			deadline = SystemClock.elapsedRealtime() + millisInFuture;
			handler.sendMessage(handler.obtainMessage(1));
		}
		return this;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new TimerHandler(this);

}
