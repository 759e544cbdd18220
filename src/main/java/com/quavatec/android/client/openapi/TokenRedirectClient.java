/*
 * Ends the SDK browser as soon as a navigated URL carries an access token, and returns it to the
 * calling activity.
 */
package com.quavatec.android.client.openapi;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TokenRedirectClient extends WebViewClient {
	final ScienerSdkBrowser browser;
	TokenRedirectClient(ScienerSdkBrowser browser) {
		this.browser = browser;
	}
	@Override  
    public boolean shouldOverrideUrlLoading(WebView view, String url) { 
        /*在打开第三方链接前，先判断是否为token跳转链接并进行截取生成json。
         */
		if(url.contains("access_token")) {
             String jsonValues = browser.toTokenJson(url);
             Intent intent = new Intent();
             intent.putExtra("jsonValues", jsonValues);
             browser.setResult(Activity.RESULT_OK, intent);
             browser.finish();
		} else {
			view.loadUrl(url);
		}
        // Returning true keeps the WebView from loading the URL itself.
        return true;  
    }  
}
