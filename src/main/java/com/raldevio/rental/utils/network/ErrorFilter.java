/*
 * Global check for failed response codes. It returns early when ignoredCodes is null, when the
 * Bundle sets ignoreError, or when the code is in the Bundle's ignoreToastErrorCode list. Past
 * these checks, nothing further is done.
 */
package com.raldevio.rental.utils.network;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 全局性通用的失败处理函数
 */
public class ErrorFilter {

	public static HashMap<String, String> ignoredCodes = null;

	/**
	 * 全局性通用的失败处理
	 */
	public static void handleError(String code, JSONObject response, final Bundle args) {
		// While ignoredCodes is null, every code is ignored. Otherwise only the per-request list
		// is checked, not the map itself.
		boolean shouldIgnore = ignoredCodes == null ? true : containsIgnoredCode(args, code);
		if ((args != null && args.getBoolean("ignoreError", false)) || shouldIgnore) {
			return;
		}

	}

	private static boolean containsIgnoredCode(final Bundle args, String code) {
		if (args != null) {
			ArrayList<String> eliminatedOperations = args.getStringArrayList("ignoreToastErrorCode");
			// An absent or empty list means no code is ignored.
			if (eliminatedOperations != null && !eliminatedOperations.isEmpty()) {
				return eliminatedOperations.contains(code);
			}
			return false;
		}
		return false;
	}
}
