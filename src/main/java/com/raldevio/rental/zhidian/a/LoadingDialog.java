/*
 * Shows at most one ProgressDialog per instance and starts a DismissThread that closes it after
 * about ten seconds unless dismiss() runs first. getInstance builds a new shared instance whenever
 * a different Context is passed.
 */
package com.raldevio.rental.zhidian.a;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {

	 ProgressDialog progressDialog;
	 private static LoadingDialog instance;

	/**
	 * The context is static, so each construction changes the context that show() uses on every
	 * instance.
	 */
	public LoadingDialog(Context context) {
		appContext = context;
	}

	private static Context appContext;

	public static LoadingDialog getInstance(Context context) {
		if (instance == null || appContext != context) {
			instance = new LoadingDialog(context);
		}

		return instance;
	}

	Thread dismissThread;

	boolean cancelled;

	public void dismiss() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (dismissThread != null) {
			// Setting cancelled ends the thread's wait loop, and interrupt cuts short its current
			// one-second sleep.
			cancelled = true;
			dismissThread.interrupt();
			dismissThread = null;
		}
		
	}

	public void show(String msg) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(appContext, null, msg);
			dismissThread = new DismissThread(this);
			dismissThread.start();
		}
	}
}
