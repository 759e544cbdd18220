/*
 * Keeps link navigation inside the activity's own WebView: each requested URL is loaded there, and
 * true is returned so the WebView does not handle it itself.
 */
package com.raldevio.rental.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewActivityClient extends WebViewClient {
    final WebViewActivity activity;

    WebViewActivityClient(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        this.activity.webView.loadUrl(url);
        return true;
    }
}
