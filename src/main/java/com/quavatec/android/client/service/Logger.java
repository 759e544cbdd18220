/*
 * Wraps android.util.Log so that a message is written only when both the class-wide enabled switch
 * and the caller's flag are true.
 */
package com.quavatec.android.client.service;

import android.util.Log;

public class Logger {
	private static boolean enabled = true;

	public static void info(String tag, String msg, boolean enabled) {
		if (Logger.enabled && enabled) {
			Log.i(tag, msg);
		}
	}

	public static void error(String tag, String msg, boolean enabled) {
		if (Logger.enabled && enabled) {
			Log.e(tag, msg);
		}
	}

	public static void debug(String tag, String msg, boolean enabled) {
		if (Logger.enabled && enabled) {
			Log.d(tag, msg);
		}
	}
}
