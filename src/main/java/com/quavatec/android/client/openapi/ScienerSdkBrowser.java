/*
 * Activity that shows a WebView loading an OAuth2 authorize request with response_type=token. The
 * request is built from the client_id and redirect_uri extras of the launching Intent and passed
 * through AppConfig.rewrite before loading. Page navigation goes to a TokenRedirectClient that is
 * given this activity, and toTokenJson turns a redirect URL's token parameters into a JSON string.
 */
package com.quavatec.android.client.openapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class ScienerSdkBrowser extends Activity {
	/**
	 * Extracts five parameters and joins them as "name":"value" pairs, e.g.
	 * access_token=abc&openid=u1 yields {"access_token":"abc","openid":"u1",...}; an absent
	 * parameter becomes an empty string.
	 */
	final String toTokenJson(String url) {
		String token = extractParam(url, "access_token");
		String openid = extractParam(url, "openid");
		String expires_in = extractParam(url, "expires_in");
		String scope = extractParam(url, "scope");
		String refresh_token = extractParam(url, "refresh_token");

		StringBuilder sb = new StringBuilder("{");
		sb.append(jsonPair("access_token", token));
		sb.append(jsonPair("openid", openid));
		sb.append(jsonPair("expires_in", expires_in));
		sb.append(jsonPair("scope", scope));
		sb.append(jsonPair("refresh_token", refresh_token));

		// Each pair ends with a comma, so replacing the last character with } closes the object.
		int len = sb.length();
		sb.replace(len - 1, len, "}");
		return sb.toString();

	}

	/**
	 * Matches the first occurrence of name anywhere in the URL, skips it plus one more character
	 * taken to be '=', and reads up to the next '&' or the end of the URL.
	 */
	private String extractParam(String url, String name) {
		int start = url.indexOf(name);
		if (start == -1)
			return "";
		start += name.length() + 1;
		int end = url.indexOf('&', start);
		if (end == -1)
			end = url.length();
		return url.substring(start, end);
	}

	private String jsonPair(String name, String value) {
		StringBuilder sb = new StringBuilder();
		sb.append("\"");
		sb.append(name);
		sb.append("\":\"");
		sb.append(value);
		sb.append("\",");
		return sb.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout lContainer = new LinearLayout(this);
		setContentView(lContainer);

		lContainer.setOrientation(LinearLayout.VERTICAL);
		WebView webView = new WebView(this);
		lContainer.addView(webView);
		WebSettings wSettings = webView.getSettings();
		wSettings.setJavaScriptEnabled(true);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		String clientId = bundle.getString("client_id");
		String reDirectUri = bundle.getString("redirect_uri");

		String url = "https://api.lockmaker.example/oauth2/authorize";
		// Both intent values are percent-encoded with Uri.encode before they go into the query
		// string.
		String cid = "?client_id=" + Uri.encode(clientId);
		String rduri = "&redirect_uri=" + Uri.encode(reDirectUri);

		url += cid + "&response_type=token" + rduri;
		webView.loadUrl(com.raldevio.rental.AppConfig.rewrite(url));
		webView.setWebViewClient(new TokenRedirectClient(this));
	}

}
