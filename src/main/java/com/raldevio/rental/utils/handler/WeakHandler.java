/*
 * A Handler that holds its listener only through a WeakReference, so queued messages do not keep
 * the listener reachable. Messages that arrive after the listener has been collected are dropped.
 */
package com.raldevio.rental.utils.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T extends MessageListener> extends Handler {
	private WeakReference<T> ref;

	public WeakHandler(T listener) {
		ref = new WeakReference<T>(listener);
	}

	@Override
	public void handleMessage(Message msg) {
		final T listener = ref.get();
		if (listener != null) {
			listener.onMessage(msg);
		}
	}
}
