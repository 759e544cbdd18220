/*
 * Drives two vendor pages held in web views. One is the Yeeuu unlock page that the screen opens
 * for a signed-in tenant. The other is the authorize page of ScienerSdkBrowser, which turns a
 * token redirect into an activity result. Each test reads the last URL the web view loaded through
 * its Robolectric shadow, then hands a URL to the view's WebViewClient directly. This stands in
 * for a navigation by the page. The last test calls the keyboard-password upload itself, with a
 * token that holds '+' and '/'.
 */
package com.raldevio.rental.locks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavatec.android.client.openapi.KeyboardPwdUploader;
import com.quavatec.android.client.openapi.ScienerSdkBrowser;
import com.raldevio.rental.R;
import com.raldevio.rental.testing.Backend;
import com.raldevio.rental.testing.Ui;
import com.raldevio.rental.ui.activity.YeeuuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The lock vendors' pages: Yeeuu's unlock page and the lock maker's authorize page. */
@RunWith(RobolectricTestRunner.class)
public class LockPagesTest {
	@Before
	public void setUp() {
		// Called before every test only for its effect; the URL it returns is discarded here, but
		// it prefixes each expected address below.
		Backend.url();
	}

	@Test
	public void yeeuuOpensFromTheVendorsPageKeptInsideTheWebView() {
		JSONObject tenant = Ui.signIn();
		Keys.add(tenant, 45, 1, null);
		WebView web = Ui.open(YeeuuActivity.class).findViewById(R.id.web_yeeuu);
		String page = shadowOf(web).getLastLoadedUrl();
		// The screen loads the backend page directly, with the tenant's token as the only query
		// parameter.
		assertEquals(Backend.url() + "/yeeuu/unlock?token=" + tenant.getString("token"), page);
		// Fetches the same page over HTTP by its path (the loaded URL with the backend prefix cut
		// off) and takes the first href; the href is relative, which is why the prefix is put back
		// in front of it below.
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(Backend.get(page.substring(Backend.url().length()), null));
		assertTrue(link.find());
		String open = Backend.url() + link.group(1);
		// A true return means the client took the link itself; the next assertion shows it loaded
		// the link in this same view.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, open));
		assertEquals(open, shadowOf(web).getLastLoadedUrl());
		// The link's own response must carry the unlock-success text.
		assertTrue(Backend.get(link.group(1), null).contains("开锁成功"));
	}

	@Test
	public void theAuthorizePageReturnsTheGrantedToken() throws Exception {
		Activity browser = authorizePage();
		WebView web = webOf(browser);
		String page = shadowOf(web).getLastLoadedUrl();
		// The browser builds this URL from its two extras, with redirect_uri URL-encoded and
		// response_type fixed to token.
		assertEquals(Backend.url() + "/oauth2/authorize?client_id=app6&response_type=token&redirect_uri=http%3A%2F%2Flocalhost%2Fdone", page);
		HttpURLConnection authorize = (HttpURLConnection) new URL(page).openConnection();
		// Redirects are not followed, so the Location header can be read and passed to the client
		// as if the page had navigated there.
		authorize.setInstanceFollowRedirects(false);
		String redirect = authorize.getHeaderField("Location");
		// Handing the redirect to the client is what must finish the activity with RESULT_OK and
		// the token fields as JSON under jsonValues.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
		assertTrue(browser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
		JSONObject token = JSON.parseObject(shadowOf(browser).getResultIntent().getStringExtra("jsonValues"));
		// The granted access token must be accepted by the upload for the same client id; errcode
		// 0 is success.
		String reply = Backend.post("/v2/keyboardPwd/uploadV2", Backend.form("clientId", "app6", "accessToken", token.getString("access_token"),
				"lockId", "1", "fourKeyboardPwdList", "[]"), null);
		assertEquals(0, JSON.parseObject(reply).getIntValue("errcode"));
	}

	/**
	 * Starts ScienerSdkBrowser with the client id and the redirect URI whose loading it watches
	 * for.
	 */
	private static Activity authorizePage() {
		return Ui.open(new Intent(RuntimeEnvironment.getApplication(), ScienerSdkBrowser.class)
				.putExtra("client_id", "app6").putExtra("redirect_uri", "http://localhost/done"));
	}

	private static WebView webOf(Activity browser) {
		// The WebView is reached by position, as the first child of the content frame's first
		// child, so a change to the browser's view nesting breaks this lookup.
		return (WebView) ((ViewGroup) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	@Test
	public void aTokenRedirectWithoutARefreshTokenLeavesItEmpty() {
		Activity browser = authorizePage();
		WebView web = webOf(browser);
		// The fragment has no refresh_token; access_token and scope come back as given, and
		// refresh_token must still be present as an empty string.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/done#access_token=ab12&openid=3&expires_in=7200&scope=user");
		JSONObject token = JSON.parseObject(shadowOf(browser).getResultIntent().getStringExtra("jsonValues"));
		assertEquals("ab12", token.getString("access_token"));
		assertEquals("user", token.getString("scope"));
		assertEquals("", token.getString("refresh_token"));
	}

	@Test
	public void keyboardPasswordsUploadWithABase64Token() {
		// The token holds '+' and '/', so errcode 0 shows it reached the backend intact through
		// form encoding, where a bare '+' would read as a space.
		Backend.addRow("lockTokens", "{\"clientId\":\"app7\",\"accessToken\":\"q+8/Zw==\"}");
		String reply = KeyboardPwdUploader.uploadKeyboardPwd("app7", "q+8/Zw==", "1", -1, "[1234,5678]", "{}", "[1,2,3]", "0123456789");
		// The reply is the assertion message, so a failure shows the backend's own error.
		assertEquals(reply, 0, JSON.parseObject(reply).getIntValue("errcode"));
	}
}
