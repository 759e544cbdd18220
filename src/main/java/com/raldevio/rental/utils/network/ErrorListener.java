/*
 * Volley error callback for one request. It passes the error, with this request's callback,
 * handler and Bundle, to RequestSender.handleNetworkError, which decides between a retry and a
 * failure message.
 */
package com.raldevio.rental.utils.network;

import android.os.Bundle;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 创建这个  ErrorListener 用来监听错误
 */
final class ErrorListener implements Response.ErrorListener {
    final RequestCallback callback;
    final Handler handler;
    final Bundle bundle;

    ErrorListener(RequestCallback callback, Handler handler, Bundle bundle) {
        this.callback = callback;
        this.handler = handler;
        this.bundle = bundle;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        RequestSender.handleNetworkError(error, callback, handler, bundle);
    }
}
