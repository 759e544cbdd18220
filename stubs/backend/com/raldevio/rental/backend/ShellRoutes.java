/*
 * Stand-in for the v1 server's account and start-up endpoints (203.0.113.10:8001): SMS codes,
 * login/logout, nickname update, avatar upload, version check, and the room-device and city lists the splash
 * preloads. Part of the backend stand-in (see BackendServer).
 */
package com.raldevio.rental.backend;

import com.alibaba.fastjson.JSONObject;
import com.raldevio.rental.backend.BackendServer.Reply;
import com.raldevio.rental.backend.BackendServer.Upload;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.List;

import javax.imageio.ImageIO;

class ShellRoutes {
	private static final SecureRandom RANDOM = new SecureRandom();
	/** How long an SMS code stays valid. */
	static final long CODE_LIFE = 5 * 60 * 1000L;

	static void register(BackendServer s) {
		s.on("GET", "/sms/requestSmsCode", r -> {
			String mobile = r.need("mobile");
			if (!mobile.matches("1\\d{10}")) {
				throw r.fail("手机号码格式不正确");
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			BackendServer.SMS_CODES.put(mobile, code);
			BackendServer.SMS_CODES.put(mobile + "@", String.valueOf(System.currentTimeMillis()));
			System.out.println("SMS code for " + mobile + ": " + code);
			return s.v1(null);
		});
		s.on("POST", "/user/login", r -> {
			String mobile = r.need("mobile");
			String code = BackendServer.SMS_CODES.get(mobile);
			String sent = BackendServer.SMS_CODES.get(mobile + "@");
			if (code == null || !code.equals(r.need("smsCode"))
					|| System.currentTimeMillis() - Long.parseLong(sent) > CODE_LIFE) {
				throw r.fail("验证码错误");
			}
			BackendServer.SMS_CODES.remove(mobile);
			List<JSONObject> found = s.where("users", "mobile", mobile);
			JSONObject user = found.isEmpty() ? s.insert("users", new JSONObject()) : found.get(0);
			if (found.isEmpty()) {
				user.put("mobile", mobile);
				user.put("nickName", mobile.substring(0, 3) + "****" + mobile.substring(7));
				user.put("avatar", "");
				user.put("emailValidated", 0);
				user.put("status", 1);
			}
			JSONObject token = s.insert("tokens", new JSONObject());
			token.put("token", BackendServer.randomToken());
			token.put("userId", user.getLongValue("id"));
			JSONObject out = userView(user);
			out.put("token", token.getString("token"));
			return s.v1(out);
		});
		s.on("POST", "/user/logout", r -> {
			JSONObject user = r.user();
			s.table("tokens").removeIf(t -> t.getLongValue("userId") == user.getLongValue("id"));
			return s.v1(null);
		});
		s.on("POST", "/user/updateUserName", r -> {
			JSONObject user = r.user();
			String name = r.need("nickName").trim();
			if (name.isEmpty()) {
				throw r.fail("昵称不能为空");
			}
			user.put("nickName", name);
			return s.v1(userView(user));
		});
		s.on("POST", "/user/uploadUserAvatar", r -> {
			JSONObject user = r.user();
			Upload image = r.files.get("image");
			if (image == null || image.data.length == 0) {
				throw r.fail("没有收到图片");
			}
			String name = image.filename.contains(".") ? image.filename.substring(image.filename.lastIndexOf('.')) : ".jpg";
			JSONObject file = s.insert("files", new JSONObject());
			file.put("name", BackendServer.randomToken() + name);
			file.put("type", image.contentType.contains("/") ? image.contentType : "image/jpeg");
			file.put("data", image.data);
			user.put("avatar", s.base + "/files/" + file.getString("name"));
			return s.v1(user.getString("avatar"));
		});
		s.on("GET", "/files/{name}", r -> {
			for (JSONObject file : s.where("files", "name", r.var("name"))) {
				return new Reply(200, file.getString("type"), file.getBytes("data"));
			}
			return new Reply(404, BackendServer.JSON_TYPE, new byte[0]);
		});
		// pictures named in seed.json: a solid PNG whose colour follows the name
		s.on("GET", "/img/{name}", r -> {
			BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(new Color(r.var("name").hashCode() & 0xffffff));
			g.fillRect(0, 0, 64, 48);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return new Reply(200, "image/png", out.toByteArray());
		});
		s.on("GET", "/version/checkUpdateVersion", r -> {
			int current = r.intParam("versionOrder", 0);
			JSONObject newest = null;
			for (JSONObject v : s.table("versions")) {
				if (v.getIntValue("versionOrder") > current
						&& (newest == null || v.getIntValue("versionOrder") > newest.getIntValue("versionOrder"))) {
					newest = v;
				}
			}
			return s.v1(newest == null ? "" : newest);
		});
		s.on("GET", "/roomDevice/queryAllRoomDevice", r -> s.v1(s.table("roomDevices")));
		s.on("GET", "/city/queryAllCity", r -> s.v1(s.table("cities")));
	}

	/** A user as the app's v1 User reads it (no token). */
	static JSONObject userView(JSONObject user) {
		JSONObject out = new JSONObject();
		for (String key : new String[]{"id", "mobile", "nickName", "avatar"}) {
			out.put(key, user.get(key));
		}
		return out;
	}
}
