package com.raldevio.rental.testing;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldevio.rental.backend.BackendServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * Test support: starts the backend stand-in on the port of the rental.backend property and talks
 * to it over HTTP the way the app does (token header, urlencoded form bodies).
 */
public class Backend {
	private static final Random RANDOM = new Random();

	/**
	 * Starts the stand-in (once per JVM) and returns its base URL. The copy of the server class in
	 * the system class loader is the one started, so Robolectric sandboxes (which load and
	 * instrument their own copies) all share one uninstrumented server.
	 */
	public static String url() {
		String url = System.getProperty("rental.backend", "http://127.0.0.1:18001");
		int port = BackendServer.portOf(url);
		try {
			Class.forName(BackendServer.class.getName(), true, ClassLoader.getSystemClassLoader())
					.getMethod("start", int.class).invoke(null, port);
		} catch (ReflectiveOperationException e) {
			BackendServer.start(port);
		}
		return url;
	}

	/** Adds a row (JSON text) to a table of the running stand-in, as a test's own call; returns its id. */
	public static long addRow(String table, String json) {
		return (Long) onServer("addRow", new Class<?>[]{int.class, String.class, String.class}, port(), table, json);
	}

	/** Removes the row with the id from a table of the running stand-in. */
	public static void removeRow(String table, long id) {
		onServer("removeRow", new Class<?>[]{int.class, String.class, long.class}, port(), table, id);
	}

	private static int port() {
		return BackendServer.portOf(url());
	}

	private static Object onServer(String method, Class<?>[] types, Object... args) {
		try {
			return Class.forName(BackendServer.class.getName(), true, ClassLoader.getSystemClassLoader())
					.getMethod(method, types).invoke(null, args);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A mobile number no test has used yet (in all likelihood). */
	public static String freshMobile() {
		return "139" + String.format("%08d", RANDOM.nextInt(100000000));
	}

	/** The code the stand-in last sent to the mobile by SMS. */
	public static String smsCode(String mobile) {
		return BackendServer.smsCode(mobile);
	}

	/** Logs a new user in; see {@link #login(String)}. */
	public static JSONObject login() {
		return login(freshMobile());
	}

	/** Logs the mobile in (SMS code, then user/login) and returns the user: id, mobile, token, nickName, avatar. */
	public static JSONObject login(String mobile) {
		get("/sms/requestSmsCode?mobile=" + mobile, null);
		String reply = post("/user/login", form("mobile", mobile, "smsCode", smsCode(mobile)), null);
		return JSON.parseObject(JSON.parseObject(reply).getString("resultData"));
	}

	/** Tells the stand-in, as WeChat would, that the payment was paid (total in fen). */
	public static String wxPaid(long paymentId, long totalFee) {
		return post("/payment/wxPayResult", "<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code><out_trade_no>"
				+ paymentId + "</out_trade_no><total_fee>" + totalFee + "</total_fee><transaction_id>test" + paymentId
				+ "</transaction_id></xml>", null);
	}

	/** "k1=v1&k2=v2", URL-encoded. */
	public static String form(String... keysAndValues) {
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < keysAndValues.length; i += 2) {
				sb.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	public static String get(String pathAndQuery, String token) {
		return call("GET", pathAndQuery, null, token);
	}

	/** POSTs the body (a form unless it starts with '<') and returns the reply text. */
	public static String post(String path, String body, String token) {
		return call("POST", path, body, token);
	}

	private static String call(String method, String path, String body, String token) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url() + path).openConnection();
			c.setRequestMethod(method);
			if (token != null) {
				c.setRequestProperty("token", token);
			}
			if (body != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", body.startsWith("<") ? "text/xml;charset=UTF-8" : "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = c.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; in != null && (n = in.read(buf)) > 0; ) {
				all.write(buf, 0, n);
			}
			return all.toString("UTF-8");
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
