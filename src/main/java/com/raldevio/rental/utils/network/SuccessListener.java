/*
 * Volley success callback for one request. It passes the response string to
 * RequestSender.handleResponse with this request's handler, what and Bundle, and then calls the
 * callback's onSuccess. onSuccess runs after the message is sent, whatever the code field said.
 */
package com.raldevio.rental.utils.network;

import android.os.Bundle;
import android.os.Handler;

import com.android.volley.Response;

/**
 * 创建这个  SuccessListener 用来监听成功的回调
 */
final class SuccessListener implements Response.Listener<String> {
    final Handler handler;
    final int what;
    final Bundle bundle;
    final RequestCallback callback;

    SuccessListener(Handler handler, int what, Bundle bundle, RequestCallback callback) {
        this.handler = handler;
        this.what = what;
        this.bundle = bundle;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        RequestSender.handleResponse(response, handler, what, bundle);
        callback.onSuccess();
    }
}
