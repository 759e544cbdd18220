/*
 * Logging entry points whose body currently discards messages. The default tag is read from the
 * app name when the class loads, so MyApplication must be ready by then.
 */
package com.raldevio.rental.utils.log;

import com.raldevio.rental.MyApplication;
import com.raldevio.rental.R;

public class LogUtils {
	public static final String APP_NAME = MyApplication.getInstance().getString(R.string.app_name);

	public static void log(String message) {
		logMessage(APP_NAME, message);
	}

	public static void logMessage(String tag, String message) {
		// logging is disabled
	}

}
