/*
 * Stores every argument of one request so it can be sent again. canRetry resends it through
 * RequestSender.sendRequest and returns true in every case. It passes itself as the new callback
 * until the count reaches 3, and after that passes a plain RequestRetry.
 */
package com.raldevio.rental.utils.network;

import android.os.Bundle;
import android.os.Handler;

import java.util.Map;

/**
 * 创建这个  RetryRequest 用来重发网络请求
 *
 */
final class RetryRequest extends RequestRetry {
    final int method;
    final Handler handler;
    final int retryWhat;
    final Bundle bundle;
    final String url;
    final Map params;
    final Map headers;

    RetryRequest(int method, Handler retryHandler, int retryWhat, Bundle retryBundle, String url, Map
            retryParams, Map headers) {
        super();
        this.method = method;
        this.handler = retryHandler;
        this.retryWhat = retryWhat;
        this.bundle = retryBundle;
        this.url = url;
        this.params = retryParams;
        this.headers = headers;
    }

    @Override
    public boolean canRetry() {

        RequestSender.sendRequest(method, handler, retryWhat,
                bundle, url, params, headers, retryCount++ >= 3 ? new RequestRetry() : this);
        return true;
    }
}
