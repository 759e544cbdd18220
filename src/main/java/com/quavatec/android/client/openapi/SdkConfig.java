/*
 * Holds the client id, access token, lock id, secret key and Context as one lazily created,
 * process-wide instance.
 */
package com.quavatec.android.client.openapi;

import android.content.Context;

public class SdkConfig {
	private static SdkConfig instance = null;
	private Context context;
	private String clientId = null;
	private String accessToken = null;
	private String lockId = null;
	private String secretKey=null;
	private String tokenKey = "token";
	private String passwordKey = "password";
	private String packageName="com.quavatec.android.client";
	private SdkConfig(String clientId, String accessToken, 
			String lockId,String secretKey, Context context) {
		this.clientId = clientId;
		this.accessToken = accessToken;
		this.lockId = lockId;
		this.secretKey=secretKey;
		this.context = context;
	}

	/**
	 * Synchronized, so concurrent first calls create only one instance. Only the first call's
	 * arguments are stored; later calls return that instance unchanged and ignore their arguments.
	 */
	public static synchronized SdkConfig getInstance(String clientId, String accessToken, 
			String lockId,String secretKey, Context context) {
		if (instance == null) {
			instance = new SdkConfig(clientId, accessToken, lockId, secretKey, context);
		}
		return instance;
	}

}
