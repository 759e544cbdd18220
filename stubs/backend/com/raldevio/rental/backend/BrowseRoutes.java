/*
 * Stand-in for the v1 server's browsing endpoints (203.0.113.10:8001): house types with their store,
 * rooms and pictures, appointments and favourites. Part of the backend stand-in (see BackendServer).
 */
package com.raldevio.rental.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class BrowseRoutes {

	static void register(BackendServer s) {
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
