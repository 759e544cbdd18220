/*
 * Drives IntervalTimer. Under the timer's lock, each message 1 either finishes, waits out a final
 * partial interval, or ticks and reschedules itself.
 */
package com.raldevio.rental.zhidian.a;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

class TimerHandler extends Handler {

	final IntervalTimer timer;

	TimerHandler(IntervalTimer timer) {
		this.timer = timer;
	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (timer) {
			if (timer.paused)
				return;

			final long millisLeft = timer.deadline - SystemClock.elapsedRealtime();

			if (millisLeft <= 0) {
				timer.onFinish();
			} else if (millisLeft < timer.countDownInterval) {
				sendMessageDelayed(obtainMessage(1), millisLeft);
			} else {
				long lastTickStart = SystemClock.elapsedRealtime();
				timer.onTick(millisLeft);
				// The delay subtracts the time onTick took. For example, with an interval of 1000
				// and a tick that takes 2300 ms, the delay is -1300, which is raised to 700.
				long delay = lastTickStart + timer.countDownInterval - SystemClock.elapsedRealtime();
				while (delay < 0)
					delay += timer.countDownInterval;
				sendMessageDelayed(obtainMessage(1), delay);
			}
		}
	}
}
