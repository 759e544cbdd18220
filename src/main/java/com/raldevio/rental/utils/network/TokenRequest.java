/*
 * A StringRequest that adds the current AppConfig.token as a "token" header and supplies the
 * caller's params as form parameters.
 */
package com.raldevio.rental.utils.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import com.raldevio.rental.AppConfig;

/**
 * 创建这个  TokenRequest 用来加载token的请求头
 */
final class TokenRequest extends StringRequest {
    final Map params;
    final Map headers;

    TokenRequest(int method, String url, Response.Listener successListener, Response.ErrorListener errorListener, Map headers, Map params) {
        super(method, url, successListener, errorListener);
        this.headers = headers;
        this.params = params;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A header map supplied by the caller is changed in place, so the token entry stays in
        // that map afterwards.
        Map<String, String> p = headers == null ? new HashMap<String, String>()
                : headers;

        // The token is read each time getHeaders runs, not when the request is built.
        p.put("token", AppConfig.token);
        return p;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
