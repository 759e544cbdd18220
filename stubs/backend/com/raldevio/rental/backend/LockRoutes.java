/*
 * Stand-in for the v1 server's lock-key endpoint (203.0.113.10:8001) and for the lock vendor's
 * servers: keyboard-password upload (api.lockvendor.example/v2/...) and OAuth token grant
 * (api.lockmaker.example/oauth2/authorize), the ZhiDian lock-data upload and the Yeeuu unlock page.
 * Part of the backend stand-in (see BackendServer).
 */
package com.raldevio.rental.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldevio.rental.backend.BackendServer.Reply;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

class LockRoutes {

	static void register(BackendServer s) {
		s.on("GET", "/roomLockKey/queryRoomLockKeyByPage", r -> {
			JSONObject user = r.user();
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject key : s.where("roomLockKeys", "tenantId", user.getLongValue("id"))) {
				JSONObject out = (JSONObject) key.clone();
				out.put("meta", key.getJSONObject("metaMap") == null ? null : JSON.toJSONString(key.get("metaMap")));
				out.put("room", BrowseRoutes.houseBean(s, key.getLongValue("roomId")));
				out.put("tenant", ShellRoutes.userView(user));
				rows.add(out);
			}
			return s.v1(BackendServer.page(rows, r.intParam("pageIndex", 1), r.intParam("pageSize", 10)));
		});
		s.on("GET", "/oauth2/authorize", r -> {
			String redirect = r.need("redirect_uri");
			if (!"token".equals(r.param("response_type"))) {
				return new Reply(400, "text/html;charset=UTF-8", "unsupported response_type".getBytes("UTF-8"));
			}
			JSONObject grant = s.insert("lockTokens", new JSONObject());
			grant.put("clientId", r.need("client_id"));
			grant.put("accessToken", BackendServer.randomToken());
			Reply reply = new Reply(302, "text/html;charset=UTF-8", new byte[0]);
			reply.headers.put("Location", redirect + (redirect.contains("?") ? "&" : "?")
					+ "access_token=" + grant.getString("accessToken") + "&openid=" + grant.getLongValue("id")
					+ "&expires_in=7776000&scope=user&refresh_token=" + URLEncoder.encode(BackendServer.randomToken(), "UTF-8"));
			return reply;
		});
		s.on("POST", "/v2/keyboardPwd/uploadV2", r -> {
			JSONObject result = new JSONObject();
			boolean granted = false;
			for (JSONObject grant : s.where("lockTokens", "accessToken", r.param("accessToken"))) {
				granted = grant.getString("clientId").equals(r.param("clientId"));
			}
			if (!granted) {
				result.put("errcode", 10003);
				result.put("errmsg", "invalid token");
			} else if (r.param("lockId") == null || r.param("fourKeyboardPwdList") == null) {
				result.put("errcode", 10001);
				result.put("errmsg", "missing parameter");
			} else {
				JSONObject upload = s.insert("keyboardPwds", new JSONObject());
				upload.putAll(r.params);
				upload.remove("accessToken");
				result.put("errcode", 0);
				result.put("errmsg", "none");
			}
			return BackendServer.json(result);
		});
		s.on("POST", "/roomLockKey/uploadLockData", r -> {
			JSONObject user = r.user();
			JSONObject result = new JSONObject();
			JSONObject key = zhiDianKey(s, user.getLongValue("id"), r.param("roomId"), r.param("lockMac"));
			if (key == null) {
				result.put("error_code", "10001");
				result.put("msg", "no key for this lock");
			} else {
				JSONObject upload = s.insert("lockUploads", new JSONObject());
				upload.putAll(r.params);
				upload.remove("token");
				upload.put("tenantId", user.getLongValue("id"));
				upload.put("lockId", key.getLongValue("lockId"));
				result.put("error_code", "00000");
			}
			return BackendServer.json(result);
		});
		s.on("GET", "/yeeuu/unlock", r -> {
			JSONObject user = r.user();
			StringBuilder page = new StringBuilder("<html><body><h3>开锁</h3>");
			for (JSONObject key : s.where("roomLockKeys", "tenantId", user.getLongValue("id"))) {
				if (key.getIntValue("roomLockType") == 1) {
					page.append("<p><a href=\"/yeeuu/open?lockId=").append(key.getLongValue("lockId")).append("&token=")
							.append(r.param("token")).append("\">开锁 ").append(key.getLongValue("lockId")).append("</a></p>");
				}
			}
			return BackendServer.text("text/html;charset=UTF-8", page.append("</body></html>").toString());
		});
		s.on("GET", "/yeeuu/open", r -> {
			JSONObject user = r.user();
			for (JSONObject key : s.where("roomLockKeys", "tenantId", user.getLongValue("id"))) {
				if (key.getIntValue("roomLockType") == 1 && String.valueOf(key.getLongValue("lockId")).equals(r.param("lockId"))) {
					JSONObject open = s.insert("yeeuuOpens", new JSONObject());
					open.put("lockId", key.getLongValue("lockId"));
					open.put("tenantId", user.getLongValue("id"));
					return BackendServer.text("text/html;charset=UTF-8", "<html><body>开锁成功</body></html>");
				}
			}
			return new Reply(403, "text/html;charset=UTF-8", "<html><body>没有这把锁的钥匙</body></html>".getBytes("UTF-8"));
		});
	}

	/** The tenant's ZhiDian key for the room whose lock has this MAC (any case, colons or not). */
	private static JSONObject zhiDianKey(BackendServer s, long tenantId, String roomId, String mac) {
		for (JSONObject key : s.where("roomLockKeys", "tenantId", tenantId)) {
			JSONObject meta = key.getJSONObject("metaMap");
			if (key.getIntValue("roomLockType") == 3 && meta != null && String.valueOf(key.getLongValue("roomId")).equals(roomId)
					&& mac != null && meta.getString("lock_mac").replace(":", "").equalsIgnoreCase(mac.replace(":", ""))) {
				return key;
			}
		}
		return null;
	}
}
