/*
 * Sends Volley string requests and turns each outcome into a Message on the caller's Handler.
 * request wraps the arguments in a RetryRequest and passes it to sendRequest as the callback.
 * sendRequest rewrites the URL, appends GET parameters and queues a TokenRequest on the shared SSL
 * queue. Successful responses go to handleResponse, which maps the JSON code field to a message
 * what; network errors go to handleNetworkError. Each message carries the caller's Bundle as its
 * data.
 */
package com.raldevio.rental.utils.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.raldevio.rental.AppConfig;
import com.raldevio.rental.MyApplication;
import com.raldevio.rental.utils.PreferenceHelper;
import com.raldevio.rental.utils.log.LogUtils;

import java.util.Map;
import com.raldevio.rental.utils.ToastUtils;

public class RequestSender {

	public static void request(int method, final Handler handler, final int what, final Bundle args, String url,
			final Map<String, String> params, final Map<String, String> headers) {

		// The retry object keeps every argument so that it can send the request again later.
		final RequestRetry retry = new RetryRequest(method, 
				handler, what, args, url, params, headers);
		sendRequest(method, handler, what, args, url, params, headers, retry);
	}

	static void handleNetworkError(VolleyError error, RequestCallback callback, Handler handler, Bundle args) {
		// When canRetry returns true, no failure message is posted for this attempt; only onFinish
		// runs.
		if (callback.canRetry()) {
			callback.onFinish();
			return;
		}
		// what -2 marks a network failure. arg1 is not set to the request's what here, so the
		// Bundle is the only way to tell requests apart.
		Message message = handler.obtainMessage(-2);
		message.setData(args);
		handler.sendMessage(message);
		callback.onFinish();
	}

	/**
	 * Dispatches the response to the handler according to its "code" field.
	 */

	static void handleResponse(String response, Handler handler, int what, Bundle args) {

		LogUtils.log(response);
		try {
			JSONObject json = JSON.parseObject(response);
			// A response with no code field, or with code 200, falls through to the plain success
			// message at the end.
			if (json != null && json.containsKey("code")) {
				int code = json.getIntValue("code");
				if (code!=200) {
					if (code == 500) {
						// Code 500 sends what -3, with the request's what boxed into obj rather
						// than placed in arg1.
						Message message = handler.obtainMessage(-3, what);
						message.setData(args);
						handler.sendMessage(message);
						return;
					} else if(code==300){
						// Code 300 sends what -5 and shows the server's message field as a toast.
						Message message = handler.obtainMessage(-5, what);
						message.setData(args);
						handler.sendMessage(message);
						//进行alert展示
						ToastUtils.showToast(MyApplication.getInstance(), json.getString("message"));
						return;
					} else if(code==100) {
						// Code 100 sends what -4, shows a toast, and then clears the stored
						// session keys through PreferenceHelper.clear.
						Message message = handler.obtainMessage(-4, what);
						message.setData(args);
						handler.sendMessage(message);
						ToastUtils.showToast(MyApplication.getInstance(), "");
						PreferenceHelper sp = new PreferenceHelper(MyApplication.getInstance());
						sp.clear();
						return;
					}
					//返回其他的状态都作为请求异常处理
					// what travels in arg1, the server's message in obj
					Message message = handler.obtainMessage(-1, what, 0, json.getOrDefault("message", ""));
					message.setData(args);
					handler.sendMessage(message);
					// ErrorFilter runs only after the -1 message has been sent, so its ignore
					// rules cannot stop that message.
					ErrorFilter.handleError("" + code, json, args);
					return;
				}
			}

		} catch (Exception e) {
			// unparsable response is delivered as is
		}
		// Reached for code 200, a missing code field, or an exception while parsing or handling
		// the response. The caller's own what is used, and obj holds the raw response text.
		Message message = handler.obtainMessage(what, response);
		message.setData(args);
		handler.sendMessage(message);
	}

	static void sendRequest(int method, final Handler handler, final int what, final Bundle args, String url,
			final Map<String, String> params, final Map<String, String> headers, RequestCallback callback) {
		// AppConfig.rewrite runs before any parameters are appended, so it sees the bare URL.
		url = AppConfig.rewrite(url);
		// GET
		if (method == Request.Method.GET) {
			// For GET, the params go into the query string. TokenRequest also receives them
			// through getParams, which Volley uses only for request bodies.
			url = UrlParams.appendParams(url, params);
		}
		// onStart runs on every attempt, including retries, because RetryRequest calls back into
		// this method.
		callback.onStart();
		
		// Both listeners hold the same callback, so success and failure report to the same retry
		// state.
		SuccessListener successListener = new SuccessListener(handler, what, args, callback);
		ErrorListener errorListener = new ErrorListener(callback, handler, args);

		TokenRequest request = new TokenRequest(method, url, successListener, errorListener, headers, params);
		// Every request uses the one queue from the SslRequestQueue singleton, built with the
		// application context.
		RequestQueue rq = SslRequestQueue.getInstance(MyApplication.getInstance()).getRequestQueue();

		rq.add(request);
	}
}
