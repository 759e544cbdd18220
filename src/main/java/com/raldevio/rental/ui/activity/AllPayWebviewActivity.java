/*
 * Loads the HTML passed in the formData extra into a WebView and keeps every navigation it starts
 * inside the same view; the back button removes the screen through ActivityStack.
 */
package com.raldevio.rental.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.raldevio.rental.AppConfig;
import com.raldevio.rental.R;
import com.raldevio.rental.ui.base.ActivityStack;
import com.raldevio.rental.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows the bank form (extra "formData", HTML) and lets it post to the bank; the bank's pages stay here.
 */
@ContentView(R.layout.activity_all_pay_webview)
public class AllPayWebviewActivity extends BaseActivity {

	@ViewInject(R.id.webview)
	WebView webView;
	@ViewInject(R.id.tv_top_title)
	private TextView titleView;

	@Event(R.id.btn_top_back)
	private void onClick(View view) {
		ActivityStack.getInstance().finishActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("支付");
		// Turned on before any content loads, so scripts in the form and in later pages run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each requested URL passes through AppConfig.rewrite and loads here; returning
				// true tells WebView the app handled it, so no outside browser opens.
				view.loadUrl(AppConfig.rewrite(url));
				return true;
			}
		});
		webView.loadDataWithBaseURL(null, getIntent().getStringExtra("formData"), "text/html", "utf-8", null);
	}
}
