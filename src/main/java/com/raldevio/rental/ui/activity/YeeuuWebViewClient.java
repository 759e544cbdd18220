/*
 * Loads every requested URL into the same WebView passed to the callback and returns true, so
 * links stay in that view.
 */
package com.raldevio.rental.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class YeeuuWebViewClient extends WebViewClient {
    final YeeuuActivity activity;

    YeeuuWebViewClient(YeeuuActivity yeeuuActivity) {
        this.activity = yeeuuActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }
}
