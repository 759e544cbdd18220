/*
 * Unlock screen for Yeeuu locks. It loads the server's unlock page in a JavaScript-enabled web
 * view and passes the saved login token in the query.
 */
package com.raldevio.rental.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.raldevio.rental.AppConfig;
import com.raldevio.rental.R;
import com.raldevio.rental.ui.base.BaseActivity;
import com.raldevio.rental.utils.PreferenceHelper;

/**
 * Yeeuu locks open from the vendor's page, shown in a web view that keeps every link inside.
 */
public class YeeuuActivity extends BaseActivity implements View.OnClickListener {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeeuu);
        ((TextView) findViewById(R.id.tv_title)).setText("开锁");
        findViewById(R.id.btn_top_back).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_yeeuu);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new YeeuuWebViewClient(this));
        // An empty token is sent when none is saved; the full address still goes through
        // AppConfig.rewrite.
        String token = new PreferenceHelper(this).getString("token", "");
        webView.loadUrl(AppConfig.rewrite("http://203.0.113.10:8001/yeeuu/unlock?token=" + token));
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered, so any click here closes the screen.
        finish();
    }
}
