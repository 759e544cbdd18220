/*
 * Stand-in for the v2 server (api.rental.example and api.example, under /rental/v2/api): tenants and
 * their e-mail, room search and details, the community map, the viewing cart and contracts. Tenants
 * are the v1 users (tenant id = user id), so one login serves both. Part of the backend stand-in
 * (see BackendServer).
 */
package com.raldevio.rental.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.raldevio.rental.backend.BackendServer.V2;

class V2Routes {
	static final String HTML = "text/html;charset=UTF-8";

	static void register(BackendServer s) {
		long now = System.currentTimeMillis();
		for (JSONObject room : s.table("v2rooms")) {
			room.put("availableTime", now + room.getLongValue("availableInDays") * OrderRoutes.DAY);
			room.put("onlineTime", now - room.getLongValue("onlineDaysAgo") * OrderRoutes.DAY);
		}
		s.on("GET", V2 + "/tenant/{uid}", r -> s.v2(tenantView(tenant(s, r, Long.parseLong(r.var("uid"))))));
		s.on("POST", V2 + "/tenant/email/verify", r -> {
			JSONObject in = JSON.parseObject(r.param("tenant") != null ? r.param("tenant") : r.body());
			JSONObject user = tenant(s, r, in.getLongValue("id"));
			String email = in.getString("email");
			if (!user.getString("mobile").equals(in.getString("mobile")) || email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.\\w+")) {
				throw r.fail("邮箱格式不正确");
			}
			user.put("email", email);
			user.put("emailValidated", 0);
			user.put("emailCode", BackendServer.randomToken());
			System.out.println("Email verify link for " + email + ": " + s.base + V2 + "/tenant/email/confirm?code=" + user.getString("emailCode"));
			return s.v2(tenantView(user));
		});
		s.on("GET", V2 + "/tenant/email/confirm", r -> {
			for (JSONObject user : s.where("users", "emailCode", r.need("code"))) {
				user.put("emailValidated", 1);
				return BackendServer.text(HTML, "<html><body>邮箱验证成功</body></html>");
			}
			return BackendServer.text(HTML, "<html><body>链接无效</body></html>");
		});
		s.on("GET", V2 + "/room/paged", r -> {
			long commId = r.longParam("commId");
			String code = r.param("addressCode"), city = r.param("addressName");
			double min = Double.parseDouble(r.param("minPrice") == null ? "0" : r.param("minPrice"));
			double max = Double.parseDouble(r.param("maxPrice") == null ? "1e9" : r.param("maxPrice"));
			int type = r.intParam("type", 0), inTime = r.intParam("inTime", 0);
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject room : s.table("v2rooms")) {
				JSONObject c = s.find("communities", room.getLongValue("communityId"));
				long days = (room.getLongValue("availableTime") - System.currentTimeMillis()) / OrderRoutes.DAY;
				if (c.getLongValue("id") == commId && (code == null || code.equals(c.getString("addressCode")))
						&& (code != null || city == null || city.startsWith(c.getString("cityName")))
						&& room.getDoubleValue("price") >= min && room.getDoubleValue("price") <= max
						&& (type == 0 || room.getIntValue("type") == type)
						&& (inTime == 0 || (inTime > 30 ? days > 30 : days <= inTime))) {
					rows.add(roomView(s, room));
				}
			}
			String lat = r.param("lat"), lon = r.param("lon");
			Comparator<JSONObject> order = "1".equals(r.param("ontimeDesc")) ? Comparator.comparingLong(o -> -o.getLongValue("onlineTime"))
					: "1".equals(r.param("distanceAsc")) ? Comparator.comparingDouble(o -> distance(o.getJSONObject("community"), lat, lon))
					: "1".equals(r.param("priceAsc")) ? Comparator.comparingDouble(o -> o.getDoubleValue("price"))
					: "1".equals(r.param("priceDesc")) ? Comparator.comparingDouble(o -> -o.getDoubleValue("price"))
					: "1".equals(r.param("sizeDesc")) ? Comparator.comparingDouble(o -> -o.getDoubleValue("size"))
					: Comparator.comparingLong(o -> o.getLongValue("id"));
			rows.sort(order);
			return s.v2(BackendServer.slice(rows, r.intParam("page", 1), r.intParam("size", 10)));
		});
		s.on("GET", V2 + "/room/{id}", r -> s.v2(roomView(s, room(s, r, Long.parseLong(r.var("id"))))));
		s.on("GET", V2 + "/community/ditu", r -> {
			String city = r.param("addressName");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject c : s.table("communities")) {
				if (city == null || city.isEmpty() || city.startsWith(c.getString("cityName"))) {
					JSONObject out = new JSONObject();
					out.put("commId", c.get("id"));
					out.put("commName", c.get("name"));
					out.put("address", c.get("address"));
					out.put("lat", c.get("latitude"));
					out.put("lon", c.get("longitude"));
					int open = 0;
					for (JSONObject room : s.where("v2rooms", "communityId", c.get("id"))) {
						open += "AVAILABLE".equals(room.getString("status")) ? 1 : 0;
					}
					out.put("openingCounts", open);
					rows.add(out);
				}
			}
			String lat = r.param("lat"), lon = r.param("lon");
			rows.sort(Comparator.comparingDouble(o -> distance(o, lat, lon)));
			return s.v2(rows);
		});
		s.on("GET", V2 + "/cart/joinCart", r -> {
			JSONObject user = tenant(s, r, r.longParam("tenantId"));
			long roomId = room(s, r, r.longParam("roomId")).getLongValue("id");
			for (JSONObject cart : s.where("carts", "tenantId", user.get("id"))) {
				if (cart.getLongValue("roomId") == roomId) {
					throw r.fail("已加入看房单");
				}
			}
			JSONObject cart = s.insert("carts", new JSONObject());
			cart.put("tenantId", user.get("id"));
			cart.put("roomId", roomId);
			return s.v2(cartView(s, cart));
		});
		s.on("GET", V2 + "/cart/pagedCart", r -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject cart : s.where("carts", "tenantId", tenant(s, r, r.longParam("tenantId")).get("id"))) {
				rows.add(cartView(s, cart));
			}
			Collections.reverse(rows);
			return s.v2(BackendServer.slice(rows, r.intParam("page", 1), r.intParam("size", 10)));
		});
		s.on("GET", V2 + "/cart/removeCart", r -> {
			JSONObject user = tenant(s, r, r.longParam("tenantId"));
			List<String> ids = java.util.Arrays.asList(r.need("cartId").split(","));
			int before = s.table("carts").size();
			s.table("carts").removeIf(c -> c.getLongValue("tenantId") == user.getLongValue("id") && ids.contains(c.getString("id")));
			return s.v2(String.valueOf(before - s.table("carts").size()));
		});
		s.on("GET", V2 + "/contract/statusList", r -> {
			List<JSONObject> rows = new ArrayList<>();
			long roomId = r.longParam("roomId");
			for (JSONObject c : s.where("contracts", "tenantId", tenant(s, r, r.longParam("tenantId")).get("id"))) {
				if (c.getLongValue("roomId") == roomId) {
					rows.add(contractView(s, c));
				}
			}
			return s.v2(rows);
		});
		s.on("GET", V2 + "/contract/createContract", r -> {
			JSONObject user = tenant(s, r, r.longParam("tenantId"));
			JSONObject room = room(s, r, r.longParam("roomId"));
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			long start = day.parse(r.need("startTime")).getTime(), end = day.parse(r.need("endTime")).getTime();
			int months = r.intParam("countMonth", 0), period = r.intParam("periodType", 1);
			if (!"AVAILABLE".equals(room.getString("status")) || !s.where("contracts", "roomId", room.get("id")).isEmpty()) {
				throw r.fail("该房源已被签约");
			}
			if (months <= 0 || end <= start) {
				throw r.fail("租期不正确");
			}
			JSONObject c = s.insert("contracts", new JSONObject());
			c.put("sn", "HT" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + c.getLongValue("id"));
			c.put("tenantId", user.get("id"));
			c.put("roomId", room.get("id"));
			c.put("startTime", start);
			c.put("endTime", end);
			c.put("countMonth", months);
			c.put("periodType", period);
			c.put("discountRate", period == 3 ? 0.98 : period >= 4 ? 0.95 : 1.0);
			c.put("price", room.getDoubleValue("price"));
			c.put("rent", Double.parseDouble(r.need("rent")));
			c.put("deposit", Double.parseDouble(r.need("deposit")));
			c.put("type", 1);
			c.put("status", 1);
			c.put("signed", 0);
			c.put("signStatus", 4);
			c.put("contractPath", s.base + V2 + "/contract/file/" + c.get("id"));
			room.put("status", "RESERVED");
			room.put("rentStatus", "已预订");
			return s.v2(contractView(s, c));
		});
		s.on("GET", V2 + "/contract/contracts", r -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject c : s.where("contracts", "tenantId", tenant(s, r, r.longParam("tenantId")).get("id"))) {
				rows.add(contractView(s, c));
			}
			Collections.reverse(rows);
			return s.v2(BackendServer.slice(rows, r.intParam("page", 1), r.intParam("size", 10)));
		});
		s.on("GET", V2 + "/contract/contractView", r -> s.v2(contractView(s, contract(s, r))));
		s.on("GET", V2 + "/contract/iSign", r -> {
			JSONObject c = contract(s, r);
			if (c.getLongValue("tenantId") != r.longParam("tenantId")) {
				throw r.fail("合同不存在");
			}
			c.put("signed", 1);
			c.put("signStatus", 5);
			c.put("signTime", System.currentTimeMillis());
			c.put("signedContractPath", c.getString("contractPath") + "?signed=1");
			JSONObject room = s.find("v2rooms", c.getLongValue("roomId"));
			room.put("status", "RENTED");
			room.put("rentStatus", "已出租");
			return s.v2(contractView(s, c));
		});
		s.on("GET", V2 + "/contract/querySignResult", r -> {
			JSONObject c = contract(s, r);
			if (c.getIntValue("signed") != 1) {
				throw r.fail("合同尚未签署");
			}
			double total = c.getDoubleValue("deposit") + c.getDoubleValue("rent");
			return s.v2("<form id=\"payForm\" method=\"post\" action=\"" + s.base + V2 + "/contract/pay\">"
					+ "<input type=\"hidden\" name=\"contractId\" value=\"" + c.get("id") + "\"/>"
					+ "<input type=\"hidden\" name=\"amount\" value=\"" + total + "\"/>"
					+ "<p>合同 " + c.getString("sn") + " 应付 " + total + " 元</p><input type=\"submit\" value=\"去支付\"/></form>");
		});
		// the bank form's target: it answers unpaid
		s.on("POST", V2 + "/contract/pay", r -> BackendServer.text(HTML,
				"<html><body><p>合同 " + r.param("contractId") + " 支付未完成</p></body></html>"));
		s.on("GET", V2 + "/contract/file/{id}", r -> {
			JSONObject c = s.find("contracts", Long.parseLong(r.var("id")));
			if (c == null) {
				throw r.fail("合同不存在");
			}
			JSONObject room = s.find("v2rooms", c.getLongValue("roomId"));
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			return BackendServer.text(HTML, "<html><body><h3>房屋租赁合同 " + c.getString("sn") + "</h3><p>房源："
					+ room.getString("name") + "，" + room.getString("address") + "</p><p>租期：" + day.format(new Date(c.getLongValue("startTime")))
					+ " 至 " + day.format(new Date(c.getLongValue("endTime"))) + "，月租 " + c.get("rent") + " 元，押金 " + c.get("deposit")
					+ " 元</p><p>" + (c.getIntValue("signed") == 1 ? "已签署" : "未签署") + "</p></body></html>");
		});
	}

	static JSONObject tenant(BackendServer s, BackendServer.Req r, long id) {
		JSONObject user = s.find("users", id);
		if (user == null) {
			throw r.fail("租客不存在");
		}
		return user;
	}

	static JSONObject room(BackendServer s, BackendServer.Req r, long id) {
		JSONObject room = s.find("v2rooms", id);
		if (room == null) {
			throw r.fail("房源不存在");
		}
		return room;
	}

	static JSONObject contract(BackendServer s, BackendServer.Req r) {
		JSONObject c = s.find("contracts", r.longParam("contractId"));
		if (c == null) {
			throw r.fail("合同不存在");
		}
		return c;
	}

	static JSONObject tenantView(JSONObject user) {
		JSONObject out = new JSONObject();
		for (String key : new String[]{"id", "mobile", "email", "nickName", "emailValidated", "status"}) {
			out.put(key, user.get(key));
		}
		return out;
	}

	static JSONObject roomView(BackendServer s, JSONObject room) {
		JSONObject out = (JSONObject) room.clone();
		out.put("community", s.find("communities", room.getLongValue("communityId")));
		return out;
	}

	static JSONObject cartView(BackendServer s, JSONObject cart) {
		JSONObject out = new JSONObject();
		out.put("id", cart.get("id"));
		out.put("room", roomView(s, s.find("v2rooms", cart.getLongValue("roomId"))));
		out.put("tenant", tenantView(s.find("users", cart.getLongValue("tenantId"))));
		out.put("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(cart.getLongValue("gmtCreated"))));
		return out;
	}

	static JSONObject contractView(BackendServer s, JSONObject c) {
		JSONObject out = (JSONObject) c.clone();
		out.put("room", roomView(s, s.find("v2rooms", c.getLongValue("roomId"))));
		out.put("user", tenantView(s.find("users", c.getLongValue("tenantId"))));
		return out;
	}

	/** Degrees between a community and the given point (0 when no point is given). */
	static double distance(JSONObject c, String lat, String lon) {
		if (lat == null || lon == null) {
			return 0;
		}
		double dLat = c.getDoubleValue(c.containsKey("lat") ? "lat" : "latitude") - Double.parseDouble(lat);
		double dLon = c.getDoubleValue(c.containsKey("lon") ? "lon" : "longitude") - Double.parseDouble(lon);
		return Math.sqrt(dLat * dLat + dLon * dLon);
	}
}
