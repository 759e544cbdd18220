/*
 * Click handler for the web page's back control; it finishes the activity instead of going back in
 * the WebView's history.
 */
package com.raldevio.rental.ui.activity;

import android.view.View;

class WebViewBackClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewBackClickListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
