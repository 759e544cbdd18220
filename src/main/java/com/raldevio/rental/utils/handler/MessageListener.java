/*
 * Callback that a WeakHandler passes each handled Message to.
 */
package com.raldevio.rental.utils.handler;

import android.os.Message;

public interface MessageListener {
	public void onMessage(Message msg);
}
