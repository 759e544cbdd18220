/*
 * Application subclass that on start stores itself in a static field, builds one Volley request
 * queue, runs AppBootstrap, and sets up xUtils HTTP, the map SDK and analytics. getInstance
 * returns null until onCreate has run.
 */
package com.raldevio.rental;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.tendcloud.tenddata.TCAgent;
import com.raldevio.rental.utils.network.BackendHttpManager;
import com.raldevio.rental.utils.support.startup.AppBootstrap;

import org.xutils.x;

public class MyApplication extends Application {
	private static MyApplication instance;
	private RequestQueue requestQueue;
	public static long launchTime;
	/**
	 * The order whose deposit is being paid (PayActivity sets it before handing over to WeChat).
	 */
	public static long payingOrderId;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		requestQueue = Volley.newRequestQueue(this);
		AppBootstrap.init();
		x.Ext.init(this);
		// x.http() is read before the new manager is set, so BackendHttpManager wraps the earlier
		// one.
		x.Ext.setHttpManager(new BackendHttpManager(x.http()));
		SDKInitializer.initialize(this);
		TCAgent.init(this);
		TCAgent.setReportUncaughtExceptions(true);

	}
}
