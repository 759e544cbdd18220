/*
 * Stand-in for the v1 server's order and payment endpoints (203.0.113.10:8001) and for WeChat's
 * unified-order gateway (api.mch.weixin.qq.com/pay/unifiedorder). An order is NOT_PAYED until a
 * WeChat or Alipay notify (payment/wxPayResult, payment/alipayResult; only a test's own call sends
 * them here) pays its deposit;
 * unpaid orders are cancelled (SYSTEM_CANCEL) after the 20-minute pay window. Part of the backend
 * stand-in (see BackendServer).
 */
package com.raldevio.rental.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class OrderRoutes {
	static final long PAY_WINDOW = 20 * 60 * 1000L;
	static final long DAY = 24 * 3600 * 1000L;
	private static final String XML_TYPE = "text/xml;charset=UTF-8";

	static void register(BackendServer s) {
		// seed.json's "bookings" become orders with their deposit payments
		for (JSONObject b : s.table("bookings")) {
			long start = System.currentTimeMillis() + b.getLongValue("startInDays") * DAY;
			JSONObject order = createOrder(s, s.find("users", b.getLongValue("userId")), b.getLongValue("roomId"),
					start, start + b.getLongValue("days") * DAY, b.getString("userName"), b.getString("userIdcard"));
			if (b.containsKey("status")) {
				order.put("status", b.getString("status"));
				payment(s, order).put("status", b.getString("status").equals("NOT_PAYED") ? "NOT_PAYED" : "PAYED");
			}
		}
		s.on("GET", "/roomOrder/queryRoomOrderByPage", r -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject order : s.where("roomOrders", "userId", r.user().getLongValue("id"))) {
				rows.add(orderView(s, order));
			}
			Collections.reverse(rows);
			return s.v1(BackendServer.page(rows, r.intParam("pageIndex", 1), r.intParam("pageSize", 10)));
		});
		s.on("GET", "/roomOrder/getRoomOrderById", r -> s.v1(orderView(s, ownOrder(s, r))));
		s.on("POST", "/roomOrder/deleteRoomOrder", r -> {
			JSONObject order = ownOrder(s, r);
			if (!order.getString("status").endsWith("_CANCEL")) {
				throw r.fail("只能删除已取消的订单");
			}
			s.table("roomOrders").remove(order);
			s.table("payments").remove(payment(s, order));
			return s.v1("true");
		});
		s.on("GET", "/payment/getDepositPaymentByOrderId", r -> {
			JSONObject order = ownOrder(s, r);
			JSONObject out = (JSONObject) payment(s, order).clone();
			out.put("roomOrder", orderView(s, order));
			return s.v1(out);
		});
		// Unlike WeChat's unified-order gateway, which verifies the request's sign and requires
		// more fields than these, this stub reads no sign, checks only that appid, mch_id and
		// notify_url are present, and answers without a sign of its own. It also compares
		// total_fee with its own payment record, which WeChat does not hold: a payment of 1500.0
		// passes only with total_fee 150000. On success it gives trade_type APP whatever the
		// request asked for.
		s.on("POST", "/pay/unifiedorder", r -> {
			Map<String, String> in = xml(r.body());
			JSONObject payment = s.find("payments", Long.parseLong(in.getOrDefault("out_trade_no", "0")));
			String error = payment == null ? "订单不存在"
					: !"NOT_PAYED".equals(expire(s, s.find("roomOrders", payment.getLongValue("orderId"))).getString("status")) ? "订单已关闭"
					: !String.valueOf(Math.round(payment.getDoubleValue("amount") * 100)).equals(in.get("total_fee")) ? "金额不符"
					: in.get("appid") == null || in.get("mch_id") == null || in.get("notify_url") == null ? "缺少参数" : null;
			Map<String, String> out = new HashMap<>();
			out.put("return_code", "SUCCESS");
			out.put("nonce_str", BackendServer.randomToken());
			out.put("result_code", error == null ? "SUCCESS" : "FAIL");
			if (error == null) {
				payment.put("prepayId", "wx" + BackendServer.randomToken());
				out.put("prepay_id", payment.getString("prepayId"));
				out.put("trade_type", "APP");
			} else {
				out.put("err_code_des", error);
			}
			return BackendServer.text(XML_TYPE, toXml(out));
		});
		s.on("POST", "/payment/alipayResult", r -> alipayResult(s, r));
		s.on("POST", "/payment/wxPayResult", r -> {
			Map<String, String> in = xml(r.body());
			JSONObject payment = s.find("payments", Long.parseLong(in.getOrDefault("out_trade_no", "0")));
			JSONObject order = payment == null ? null : expire(s, s.find("roomOrders", payment.getLongValue("orderId")));
			Map<String, String> out = new HashMap<>();
			if (order == null || payment.getString("prepayId") == null || !"SUCCESS".equals(in.get("result_code"))
					|| !String.valueOf(Math.round(payment.getDoubleValue("amount") * 100)).equals(in.get("total_fee"))
					|| !"NOT_PAYED".equals(order.getString("status"))) {
				out.put("return_code", "FAIL");
				out.put("return_msg", "订单状态不符");
			} else {
				payment.put("status", "PAYED");
				payment.put("channelCode", "WECHAT");
				payment.put("channelSn", in.get("transaction_id"));
				payment.put("payTime", System.currentTimeMillis());
				order.put("status", "PAYED");
				out.put("return_code", "SUCCESS");
				out.put("return_msg", "OK");
			}
			return BackendServer.text(XML_TYPE, toXml(out));
		});
	}

	/** Alipay's notify (form: out_trade_no, trade_status, total_fee in yuan) pays the deposit; "success" or "fail". */
	private static BackendServer.Reply alipayResult(BackendServer s, BackendServer.Req r) {
		String no = r.param("out_trade_no");
		JSONObject payment = no == null || !no.matches("\\d+") ? null : s.find("payments", Long.parseLong(no));
		JSONObject order = payment == null ? null : expire(s, s.find("roomOrders", payment.getLongValue("orderId")));
		String fee = r.param("total_fee");
		if (order == null || !"NOT_PAYED".equals(order.getString("status")) || fee == null || !fee.matches("\\d+(\\.\\d+)?")
				|| Math.round(Double.parseDouble(fee) * 100) != Math.round(payment.getDoubleValue("amount") * 100)
				|| !("TRADE_SUCCESS".equals(r.param("trade_status")) || "TRADE_FINISHED".equals(r.param("trade_status")))) {
			return BackendServer.text("text/plain;charset=UTF-8", "fail");
		}
		payment.put("status", "PAYED");
		payment.put("channelCode", "ALIPAY");
		payment.put("channelSn", r.param("trade_no"));
		payment.put("payTime", System.currentTimeMillis());
		order.put("status", "PAYED");
		return BackendServer.text("text/plain;charset=UTF-8", "success");
	}

	/**
	 * Reserves the room for the user: a NOT_PAYED order with a deposit payment of one month's rent.
	 * The booking endpoint calls this.
	 */
	static JSONObject createOrder(BackendServer s, JSONObject user, long roomId, long startTime, long endTime,
			String userName, String userIdcard) {
		JSONObject room = s.find("rooms", roomId);
		JSONObject order = s.insert("roomOrders", new JSONObject());
		order.put("userId", user.getLongValue("id"));
		order.put("roomId", roomId);
		order.put("mobile", user.getString("mobile"));
		order.put("userName", userName);
		order.put("name", userName);
		order.put("userIdcard", userIdcard);
		order.put("startTime", startTime);
		order.put("endTime", endTime);
		order.put("tenancy", (endTime - startTime) / DAY + "天");
		order.put("deposit", room.getDoubleValue("rent"));
		order.put("status", "NOT_PAYED");
		room.put("status", "RENT_OUT");
		JSONObject payment = s.insert("payments", new JSONObject());
		payment.put("orderId", order.getLongValue("id"));
		payment.put("amount", room.getDoubleValue("rent"));
		payment.put("type", "DEPOSIT");
		payment.put("status", "NOT_PAYED");
		return order;
	}

	/** Cancels an order whose pay window has passed unpaid (the room is free again); returns it. */
	static JSONObject expire(BackendServer s, JSONObject order) {
		if ("NOT_PAYED".equals(order.getString("status"))
				&& System.currentTimeMillis() - order.getLongValue("gmtCreated") > PAY_WINDOW) {
			order.put("status", "SYSTEM_CANCEL");
			payment(s, order).put("status", "CLOSED");
			s.find("rooms", order.getLongValue("roomId")).put("status", "NOT_RENT_OUT");
		}
		return order;
	}

	static JSONObject payment(BackendServer s, JSONObject order) {
		return s.where("payments", "orderId", order.getLongValue("id")).get(0);
	}

	private static JSONObject ownOrder(BackendServer s, BackendServer.Req r) {
		JSONObject user = r.user();
		JSONObject order = s.find("roomOrders", r.longParam("orderId"));
		if (order == null || order.getLongValue("userId") != user.getLongValue("id")) {
			throw r.fail("订单不存在");
		}
		return expire(s, order);
	}

	/** An order as RoomOrderBean, with its room (HouseBean) and user. */
	static JSONObject orderView(BackendServer s, JSONObject order) {
		JSONObject out = (JSONObject) expire(s, order).clone();
		out.put("room", BrowseRoutes.houseBean(s, order.getLongValue("roomId")));
		out.put("user", ShellRoutes.userView(s.find("users", order.getLongValue("userId"))));
		return out;
	}

	/** The leaf elements of a WeChat XML message. */
	static Map<String, String> xml(String text) {
		Map<String, String> map = new HashMap<>();
		Matcher m = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[(.*?)]]>|([^<]*))</\\1>", Pattern.DOTALL).matcher(text);
		while (m.find()) {
			map.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
		}
		return map;
	}

	static String toXml(Map<String, String> map) {
		StringBuilder sb = new StringBuilder("<xml>");
		for (Map.Entry<String, String> e : map.entrySet()) {
			sb.append('<').append(e.getKey()).append("><![CDATA[").append(e.getValue()).append("]]></").append(e.getKey()).append('>');
		}
		return sb.append("</xml>").toString();
	}
}
