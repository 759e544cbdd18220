package com.raldevio.rental.utils.support.startup;

import com.raldevio.rental.AppConfig;
import com.raldevio.rental.MyApplication;
import com.raldevio.rental.utils.PreferenceHelper;

/**
 * Start-up work that runs first in MyApplication.onCreate: restores the saved session token, so
 * the requests of a later start carry it.
 */
public class AppBootstrap {
	public static void init() {
		AppConfig.token = new PreferenceHelper(MyApplication.getInstance()).getString("token", "");
	}
}
