/*
 * Wraps another xUtils HttpManager and forwards each of its seven request methods unchanged,
 * except that each one first replaces the params' URI with AppConfig.rewrite of it. The delegate
 * does the actual request, and its Cancelable or result is returned as it is.
 */
package com.raldevio.rental.utils.network;

import com.raldevio.rental.AppConfig;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * xUtils' HttpManager with each address passed through AppConfig.rewrite, so the setting that
 * points the backends at this machine holds for the xUtils requests too.
 */
public class BackendHttpManager implements HttpManager {
	private final HttpManager delegate;

	public BackendHttpManager(HttpManager delegate) {
		this.delegate = delegate;
	}

	/**
	 * Changes the caller's RequestParams in place and returns the same object, so params passed in
	 * twice go through AppConfig.rewrite twice.
	 */
	private static RequestParams rewrite(RequestParams params) {
		params.setUri(AppConfig.rewrite(params.getUri()));
		return params;
	}

	@Override
	public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
		return delegate.get(rewrite(params), callback);
	}

	@Override
	public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
		return delegate.post(rewrite(params), callback);
	}

	@Override
	public <T> Callback.Cancelable request(HttpMethod method, RequestParams params, Callback.CommonCallback<T> callback) {
		return delegate.request(method, rewrite(params), callback);
	}

	@Override
	public <T> T getSync(RequestParams params, Class<T> resultType) throws Throwable {
		return delegate.getSync(rewrite(params), resultType);
	}

	@Override
	public <T> T postSync(RequestParams params, Class<T> resultType) throws Throwable {
		return delegate.postSync(rewrite(params), resultType);
	}

	@Override
	public <T> T requestSync(HttpMethod method, RequestParams params, Class<T> resultType) throws Throwable {
		return delegate.requestSync(method, rewrite(params), resultType);
	}

	@Override
	public <T> T requestSync(HttpMethod method, RequestParams params, Callback.TypedCallback<T> callback) throws Throwable {
		return delegate.requestSync(method, rewrite(params), callback);
	}
}
