/*
 * Generic web screen: it reads the "title" and "url" extras, enables JavaScript and loads the url
 * after passing it through AppConfig.rewrite.
 */
package com.raldevio.rental.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.raldevio.rental.AppConfig;
import com.raldevio.rental.R;
import com.raldevio.rental.ui.base.BaseActivity;

/**
 * A web page (extras "url", optional "title"); links open in the same view, back closes it.
 */
public class WebViewActivity extends BaseActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = (WebView) findViewById(R.id.webview);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(title) ? "" : title);
        findViewById(R.id.btn_top_back).setOnClickListener(new WebViewBackClickListener(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewActivityClient(this));
        webView.loadUrl(AppConfig.rewrite(getIntent().getStringExtra("url")));
    }
}
