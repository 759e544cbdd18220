/*
 * Stand-in for the v1 server's browsing endpoints (203.0.113.10:8001): house types with their store,
 * rooms and pictures, appointments and favourites, and reserving a room (an order, see OrderRoutes).
 * The store list, a store's house types, booking a viewing, the favourites list and reserving a room
 * are not named by the tree: their paths follow the others. Part of the backend stand-in (see BackendServer).
 */
package com.raldevio.rental.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class BrowseRoutes {

	static void register(BackendServer s) {
		s.on("GET", "/houseStore/queryHouseStoreList", r -> {
			List<JSONObject> stores = new ArrayList<>();
			for (JSONObject store : s.table("houseStores")) {
				JSONObject out = (JSONObject) store.clone();
				double min = 0;
				for (JSONObject type : s.where("houseTypes", "houseStoreId", store.getLongValue("id"))) {
					JSONObject view = houseType(s, type, false);
					out.putIfAbsent("picture", view.get("picture"));
					min = min == 0 ? view.getDoubleValue("minPrice") : Math.min(min, view.getDoubleValue("minPrice"));
				}
				out.put("minPrice", min);
				stores.add(out);
			}
			return s.v1(stores);
		});
		s.on("GET", "/houseType/queryHouseTypeByStoreId", r -> {
			long storeId = r.longParam("houseStoreId");
			if (s.find("houseStores", storeId) == null) {
				throw r.fail("门店不存在");
			}
			List<JSONObject> types = new ArrayList<>();
			for (JSONObject type : s.where("houseTypes", "houseStoreId", storeId)) {
				types.add(houseType(s, type, false));
			}
			return s.v1(types);
		});
		s.on("POST", "/appointment/addAppointment", r -> {
			JSONObject user = r.user();
			long typeId = r.longParam("houseTypeId");
			String start = r.need("startTime");
			String end = r.need("endTime");
			if (s.find("houseTypes", typeId) == null) {
				throw r.fail("房型不存在");
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				if (!format.parse(end).after(format.parse(start)) || !start.substring(0, 10).equals(end.substring(0, 10))) {
					throw r.fail("结束时间须晚于开始时间且在同一天");
				}
			} catch (ParseException e) {
				throw r.fail("时间格式错误");
			}
			for (JSONObject a : s.where("appointments", "userId", user.getLongValue("id"))) {
				if (a.getLongValue("houseTypeId") == typeId) {
					throw r.fail("您已预约过该房型");
				}
			}
			JSONObject a = s.insert("appointments", new JSONObject());
			a.put("userId", user.getLongValue("id"));
			a.put("houseTypeId", typeId);
			a.put("appointmentTime", start + "-" + end.substring(11));
			a.put("contactName", user.getString("nickName"));
			a.put("phone", user.getString("mobile"));
			return s.v1("true");
		});
		s.on("GET", "/favorite/queryFavoriteByPage", r -> {
			JSONObject user = r.user();
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject f : s.where("favorites", "userId", user.getLongValue("id"))) {
				JSONObject type = houseType(s, s.find("houseTypes", f.getLongValue("houseTypeId")), false);
				type.put("favoriteStatus", true);
				rows.add(type);
			}
			Collections.reverse(rows);
			return s.v1(BackendServer.page(rows, r.intParam("pageIndex", 1), r.intParam("pageSize", 10)));
		});
		s.on("POST", "/roomOrder/addRoomOrder", r -> {
			JSONObject user = r.user();
			JSONObject room = s.find("rooms", r.longParam("roomId"));
			String userName = r.need("userName");
			String idcard = r.need("userIdcard");
			int days = r.intParam("days", 0);
			if (room == null) {
				throw r.fail("房间不存在");
			}
			if (!"NOT_RENT_OUT".equals(room.getString("status"))) {
				throw r.fail("该房间已被预订");
			}
			if (days < 1) {
				throw r.fail("缺少参数days");
			}
			long start = System.currentTimeMillis();
			JSONObject order = OrderRoutes.createOrder(s, user, room.getLongValue("id"), start, start + days * OrderRoutes.DAY, userName, idcard);
			return s.v1(order.getLongValue("id"));
		});
		s.on("GET", "/houseType/getHouseTypeById", r -> {
			JSONObject user = r.user();
			JSONObject type = s.find("houseTypes", r.longParam("id"));
			if (type == null) {
				throw r.fail("房型不存在");
			}
			JSONObject out = houseType(s, type, true);
			out.put("favoriteStatus", favorite(s, user, type.getLongValue("id")) != null);
			return s.v1(out);
		});
		s.on("GET", "/appointment/isAppointed", r -> {
			long userId = r.user().getLongValue("id");
			long typeId = r.longParam("houseTypeId");
			for (JSONObject a : s.where("appointments", "userId", userId)) {
				if (a.getLongValue("houseTypeId") == typeId) {
					return s.v1("true");
				}
			}
			return s.v1("false");
		});
		s.on("GET", "/appointment/queryAppointmentByPage", r -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject a : s.where("appointments", "userId", r.user().getLongValue("id"))) {
				rows.add(appointment(s, a));
			}
			Collections.reverse(rows);
			return s.v1(BackendServer.page(rows, r.intParam("pageIndex", 1), r.intParam("pageSize", 10)));
		});
		s.on("POST", "/favorite/addFavorite", r -> {
			JSONObject user = r.user();
			long typeId = r.longParam("houseTypeId");
			if (s.find("houseTypes", typeId) == null) {
				throw r.fail("房型不存在");
			}
			if (favorite(s, user, typeId) == null) {
				JSONObject f = s.insert("favorites", new JSONObject());
				f.put("userId", user.getLongValue("id"));
				f.put("houseTypeId", typeId);
			}
			return s.v1("true");
		});
		s.on("POST", "/favorite/deleteFavorite", r -> {
			JSONObject f = favorite(s, r.user(), r.longParam("houseTypeId"));
			s.table("favorites").remove(f);
			return s.v1(String.valueOf(f != null));
		});
	}

	static JSONObject favorite(BackendServer s, JSONObject user, long typeId) {
		for (JSONObject f : s.where("favorites", "userId", user.getLongValue("id"))) {
			if (f.getLongValue("houseTypeId") == typeId) {
				return f;
			}
		}
		return null;
	}

	/** A house type as RoomBean: its store, first picture, lowest rent and (withRooms) its rooms. */
	static JSONObject houseType(BackendServer s, JSONObject type, boolean withRooms) {
		JSONObject out = (JSONObject) type.clone();
		out.put("houseStore", s.find("houseStores", type.getLongValue("houseStoreId")));
		JSONArray pictures = type.getJSONArray("pictures");
		out.put("picture", pictures == null || pictures.isEmpty() ? null : pictures.get(0));
		List<JSONObject> rooms = s.where("rooms", "houseTypeId", type.getLongValue("id"));
		double min = 0;
		for (JSONObject room : rooms) {
			min = min == 0 ? room.getDoubleValue("rent") : Math.min(min, room.getDoubleValue("rent"));
		}
		out.put("minPrice", min);
		if (withRooms) {
			out.put("rooms", rooms);
		}
		return out;
	}

	/** A room as HouseBean, with its store and house type; null when there is no such room. */
	static JSONObject houseBean(BackendServer s, long roomId) {
		JSONObject room = s.find("rooms", roomId);
		if (room == null) {
			return null;
		}
		JSONObject out = (JSONObject) room.clone();
		out.put("houseStore", s.find("houseStores", room.getLongValue("houseStoreId")));
		out.put("houseType", houseType(s, s.find("houseTypes", room.getLongValue("houseTypeId")), false));
		return out;
	}

	/** An appointment as AppointmentBean. */
	static JSONObject appointment(BackendServer s, JSONObject a) {
		JSONObject out = (JSONObject) a.clone();
		JSONObject type = houseType(s, s.find("houseTypes", a.getLongValue("houseTypeId")), false);
		JSONObject store = type.getJSONObject("houseStore");
		out.put("category", type.get("category"));
		out.put("houseLayout", type.get("houseLayout"));
		out.put("houseTypeName", type.get("name"));
		out.put("houseTypePicture", type.getJSONObject("picture") == null ? null : type.getJSONObject("picture").get("url"));
		out.put("houseStoreId", store.get("id"));
		out.put("houseStoreName", store.get("name"));
		out.put("houseStoreAddress", store.get("address"));
		return out;
	}
}
