/*
 * Stand-in for the servers the app talks to, which cannot be had here: the v1 API at
 * 203.0.113.10:8001, the v2 API (api.rental.example / api.example, under /rental/v2/api), the lock
 * vendor (api.lockvendor.example, api.lockmaker.example) and WeChat's pay gateway
 * (api.mch.weixin.qq.com). All their paths are served on one port of 127.0.0.1; the app reaches it
 * through AppConfig.rewrite(url) when the system property rental.backend is set.
 *
 * This class is the core: routing by method and path, parameter parsing, tokens, envelopes and the
 * in-memory tables seeded from stubs/backend/seed.json. Each area adds its endpoints in its own
 * routes class (ShellRoutes, BrowseRoutes, OrderRoutes, LockRoutes, V2Routes, TenantRoutes) with on(...).
 */
package com.raldevio.rental.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class BackendServer {

	public interface Route {
		Reply handle(Req r) throws Exception;
	}

	/** A reply: status, content type, body and extra headers. */
	public static class Reply {
		public final int status;
		public final String type;
		public final byte[] body;
		public final Map<String, String> headers = new HashMap<>();

		public Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** Thrown by a route to answer at once with the reply it carries. */
	public static class Halt extends RuntimeException {
		public final Reply reply;

		public Halt(Reply reply) {
			this.reply = reply;
		}
	}

	/** A file part of a multipart body. */
	public static class Upload {
		public String filename;
		public String contentType;
		public byte[] data;
	}

	public static final String JSON_TYPE = "application/json;charset=UTF-8";
	public static final String V2 = "/rental/v2/api";
	/** Views share rows (a store under each of its rooms), so no "$ref" shortcuts. */
	static final SerializerFeature NO_REFS = SerializerFeature.DisableCircularReferenceDetect;
	/** Codes issued by sms/requestSmsCode, by mobile. Kept in the system properties so that copies
	 * of this class loaded by other class loaders in the JVM (Robolectric sandboxes) see them. */
	static final Map<String, String> SMS_CODES = shared("rental.backend.smsCodes");
	private static final Map<Integer, BackendServer> SERVERS = new HashMap<>();

	public final int port;
	public final String base;
	private final Map<String, Route> exact = new HashMap<>();
	private final List<Object[]> patterns = new ArrayList<>();
	private final Map<String, List<JSONObject>> tables = new HashMap<>();
	private long lastId = 10000;
	private HttpServer http;

	/**
	 * Starts the server on the port, once per port in a JVM; later calls return the same object. When
	 * a copy of this class in another class loader already serves the port, that copy keeps serving
	 * and the object returned here is not bound (its tables are unused).
	 */
	public static synchronized BackendServer start(int port) {
		BackendServer server = SERVERS.get(port);
		if (server == null) {
			server = new BackendServer(port);
			if (System.getProperties().putIfAbsent("rental.backend.bound." + port, "true") == null) {
				server.bind();
			}
			SERVERS.put(port, server);
		}
		return server;
	}

	/** The last SMS code sent to the mobile, or null. */
	public static String smsCode(String mobile) {
		return SMS_CODES.get(mobile);
	}

	/** A test's own call: adds the row (JSON text) to the table of the server on the port; returns its id. */
	public static synchronized long addRow(int port, String table, String json) {
		BackendServer server = SERVERS.get(port);
		JSONObject row = JSON.parseObject(json);
		row.put("id", ++server.lastId);
		server.table(table).add(row);
		return server.lastId;
	}

	/** A test's own call: removes the row with the id from the table. */
	public static synchronized void removeRow(int port, String table, long id) {
		SERVERS.get(port).table(table).removeIf(row -> row.getLongValue("id") == id);
	}

	public static void main(String[] args) {
		start(portOf(System.getProperty("rental.backend", "http://127.0.0.1:18001")));
		// The HTTP server's dispatcher thread keeps the JVM running.
	}

	public static int portOf(String url) {
		String hostPort = url.replaceFirst("^\\w+://", "").replaceFirst("/.*$", "");
		return hostPort.contains(":") ? Integer.parseInt(hostPort.substring(hostPort.indexOf(':') + 1)) : 80;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> shared(String key) {
		System.getProperties().putIfAbsent(key, new ConcurrentHashMap<String, String>());
		return (Map<String, String>) System.getProperties().get(key);
	}

	BackendServer(int port) {
		this.port = port;
		this.base = "http://127.0.0.1:" + port;
		JSONObject seed = JSON.parseObject(readSeed().replace("{base}", base));
		for (String name : seed.keySet()) {
			List<JSONObject> rows = table(name);
			for (Object row : seed.getJSONArray(name)) {
				rows.add((JSONObject) row);
				lastId = Math.max(lastId, ((JSONObject) row).getLongValue("id"));
			}
		}
		ShellRoutes.register(this);
		BrowseRoutes.register(this);
		OrderRoutes.register(this);
		LockRoutes.register(this);
		V2Routes.register(this);
		TenantRoutes.register(this);
	}

	private static String readSeed() {
		try {
			File file = new File("stubs/backend/seed.json");
			if (file.exists()) {
				return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			}
			InputStream in = BackendServer.class.getResourceAsStream("/seed.json");
			if (in == null) {
				throw new IllegalStateException("stubs/backend/seed.json not found");
			}
			return new String(readAll(in), StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void bind() {
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		} catch (java.io.IOException e) {
			System.getProperties().remove("rental.backend.bound." + port);
			throw new IllegalStateException("backend stand-in cannot listen on " + port, e);
		}
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stand-in");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", this::serve);
		http.start();
		System.out.println("Backend stand-in listening on " + base);
	}

	// ---------------------------------------------------------------- routing

	/** Adds a route. The path may hold {name} segments, read back with Req.var(name). */
	public void on(String method, String path, Route route) {
		if (path.contains("{")) {
			patterns.add(new Object[]{method, path.split("/"), route});
		} else {
			exact.put(method + " " + path, route);
		}
	}

	private void serve(HttpExchange ex) {
		Reply reply;
		try {
			Req r = new Req(ex);
			Route route = exact.get(r.method + " " + r.path);
			if (route == null) {
				route = match(r);
			}
			if (route == null) {
				reply = new Reply(404, JSON_TYPE, "{\"message\":\"no such path\"}".getBytes(StandardCharsets.UTF_8));
			} else {
				synchronized (this) {
					try {
						reply = route.handle(r);
					} catch (Halt h) {
						reply = h.reply;
					} catch (NumberFormatException e) {
						reply = r.v2 ? v2Fail("参数错误") : v1Fail(300, "参数错误");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = v1Fail(500, String.valueOf(e));
		}
		try {
			ex.getResponseHeaders().set("Content-Type", reply.type);
			for (Map.Entry<String, String> h : reply.headers.entrySet()) {
				ex.getResponseHeaders().set(h.getKey(), h.getValue());
			}
			ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			OutputStream out = ex.getResponseBody();
			out.write(reply.body);
			out.close();
		} catch (java.io.IOException e) {
			ex.close();
		}
	}

	private Route match(Req r) {
		String[] parts = r.path.split("/");
		for (Object[] p : patterns) {
			String[] pat = (String[]) p[1];
			if (!p[0].equals(r.method) || pat.length != parts.length) {
				continue;
			}
			Map<String, String> vars = new HashMap<>();
			boolean ok = true;
			for (int i = 0; i < pat.length && ok; i++) {
				if (pat[i].startsWith("{")) {
					vars.put(pat[i].substring(1, pat[i].length() - 1), parts[i]);
				} else {
					ok = pat[i].equals(parts[i]);
				}
			}
			if (ok) {
				r.vars.putAll(vars);
				return (Route) p[2];
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- requests

	/** A request: method, path, query + form (or multipart) parameters, files, path vars, raw body. */
	public class Req {
		public final String method;
		public final String path;
		public final boolean v2;
		public final Map<String, String> params = new LinkedHashMap<>();
		public final Map<String, Upload> files = new HashMap<>();
		public final Map<String, String> vars = new HashMap<>();
		public final HttpExchange exchange;
		public final byte[] body;

		Req(HttpExchange ex) throws java.io.IOException {
			exchange = ex;
			method = ex.getRequestMethod();
			path = ex.getRequestURI().getRawPath();
			v2 = path.startsWith(V2);
			parseForm(ex.getRequestURI().getRawQuery());
			body = readAll(ex.getRequestBody());
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
			if (type.startsWith("multipart/")) {
				parseMultipart(type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
			} else if (type.contains("x-www-form-urlencoded")) {
				parseForm(body());
			}
		}

		private void parseForm(String text) throws java.io.UnsupportedEncodingException {
			if (text == null || text.isEmpty()) {
				return;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}

		private void parseMultipart(String boundary) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
				int split = part.indexOf("\r\n\r\n");
				if (split < 0) {
					continue;
				}
				String head = part.substring(0, split);
				String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
				String name = head.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
				if (head.contains("filename=")) {
					Upload up = new Upload();
					up.filename = head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
					up.contentType = head.replaceFirst("(?si).*content-type:\\s*([^\\r\\n]+).*", "$1");
					up.data = content.getBytes(StandardCharsets.ISO_8859_1);
					files.put(name, up);
				} else {
					params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
		}

		public String body() {
			return new String(body, StandardCharsets.UTF_8);
		}

		public String var(String name) {
			return vars.get(name);
		}

		public String param(String name) {
			return params.get(name);
		}

		/** The parameter, or a failure reply (code 300 / status "1") when it is missing or empty. */
		public String need(String name) {
			String value = params.get(name);
			if (value == null || value.isEmpty()) {
				throw fail("缺少参数" + name);
			}
			return value;
		}

		public int intParam(String name, int def) {
			String value = params.get(name);
			return value == null || value.isEmpty() ? def : Integer.parseInt(value.trim());
		}

		public long longParam(String name) {
			return Long.parseLong(need(name).trim());
		}

		/** A failure in this request's envelope: v1 code 300 with the message, or v2 status "1". */
		public Halt fail(String message) {
			return new Halt(v2 ? v2Fail(message) : v1Fail(300, message));
		}

		/** The user whose token is in the "token" header (or parameter); code 100 when there is none. */
		public JSONObject user() {
			String token = exchange.getRequestHeaders().getFirst("token");
			if (token == null || token.isEmpty()) {
				token = params.get("token");
			}
			for (JSONObject t : table("tokens")) {
				if (t.getString("token").equals(token)) {
					return find("users", t.getLongValue("userId"));
				}
			}
			throw new Halt(v1Fail(100, "登录已失效，请重新登录"));
		}
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- tables

	/** The rows of a table (created empty when new). Seed tables come from seed.json's top-level arrays. */
	public List<JSONObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	public JSONObject find(String table, long id) {
		for (JSONObject row : table(table)) {
			if (row.getLongValue("id") == id) {
				return row;
			}
		}
		return null;
	}

	public List<JSONObject> where(String table, String key, Object value) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject row : table(table)) {
			if (String.valueOf(value).equals(String.valueOf(row.get(key)))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** Adds the row with a new id and gmtCreated = now, and returns it. */
	public JSONObject insert(String table, JSONObject row) {
		row.put("id", ++lastId);
		row.put("gmtCreated", System.currentTimeMillis());
		table(table).add(row);
		return row;
	}

	public static String randomToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** Page pageIndex (from 1) of pageSize rows. */
	public static <T> List<T> slice(List<T> rows, int pageIndex, int pageSize) {
		int from = Math.max(0, (pageIndex - 1) * pageSize);
		return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + Math.max(pageSize, 0), rows.size())));
	}

	/** The v1 list payload {totalNum, dataList}. */
	public static JSONObject page(List<?> rows, int pageIndex, int pageSize) {
		JSONObject page = new JSONObject();
		page.put("totalNum", rows.size());
		page.put("dataList", new JSONArray(new ArrayList<Object>(slice(rows, pageIndex, pageSize))));
		return page;
	}

	// ---------------------------------------------------------------- envelopes

	/**
	 * v1 success: {"code":200,"message":"","success":true,"resultData":...}. resultData goes out as a
	 * JSON value: fastjson hands a String field (ResultBean.resultData) the value's JSON text and binds
	 * an object field (the list envelope's resultData) to it; a string of JSON would fail the latter.
	 */
	public Reply v1(Object data) {
		JSONObject env = new JSONObject(new LinkedHashMap<>());
		env.put("code", 200);
		env.put("message", "");
		env.put("success", true);
		env.put("resultData", data);
		return json(env);
	}

	public Reply v1Fail(int code, String message) {
		JSONObject env = new JSONObject(new LinkedHashMap<>());
		env.put("code", code);
		env.put("message", message);
		env.put("success", false);
		env.put("resultData", null);
		return json(env);
	}

	/** v2 success: {"status":"0","msg":"","data":"<JSON text>"}. data is text, as JsonResult.getData() is a String. */
	public Reply v2(Object data) {
		JSONObject env = new JSONObject(new LinkedHashMap<>());
		env.put("status", "0");
		env.put("msg", "");
		env.put("data", data == null || data instanceof String ? data : JSON.toJSONString(data, NO_REFS));
		return json(env);
	}

	public Reply v2Fail(String msg) {
		JSONObject env = new JSONObject(new LinkedHashMap<>());
		env.put("status", "1");
		env.put("msg", msg);
		env.put("data", null);
		return json(env);
	}

	public static Reply json(Object body) {
		return text(JSON_TYPE, JSON.toJSONString(body, NO_REFS, SerializerFeature.WriteMapNullValue));
	}

	public static Reply text(String type, String body) {
		return new Reply(200, type, body.getBytes(StandardCharsets.UTF_8));
	}
}
