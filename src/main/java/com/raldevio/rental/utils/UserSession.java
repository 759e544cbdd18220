package com.raldevio.rental.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldevio.rental.model.RoomDeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The v2 screens' view of a preference store. Without a name it is the store LoginActivity fills
 * (through PreferenceHelper), so one login serves both; values are read as text.
 */
public class UserSession {
	private final SharedPreferences prefs;

	public UserSession(Context context) {
		prefs = new PreferenceHelper(context).prefs;
	}

	public UserSession(Context context, String storeName) {
		prefs = new PreferenceHelper(context, storeName).prefs;
	}

	/**
	 * The value under key as text (the uid is stored as a long), or null.
	 */
	public String getString(String key) {
		Object value = prefs.getAll().get(key);
		return value == null ? null : String.valueOf(value);
	}

	public Map<String, String> getUserInfo() {
		Map<String, String> info = new HashMap<>();
		info.put("uid", getString("uid"));
		info.put("mobile", getString("mobile"));
		return info;
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void setCount(int count) {
		prefs.edit().putInt("count", count).commit();
	}

	public void sync() {
		prefs.edit().commit();
	}

	/**
	 * The text values of the store, without the int "count".
	 */
	public Object[] getValues() {
		List<Object> values = new ArrayList<>();
		for (Object value : prefs.getAll().values()) {
			if (value instanceof String) {
				values.add(value);
			}
		}
		return values.toArray();
	}

	/**
	 * The labels of the given device codes, in their order, from the "RoomDevices" store.
	 */
	public List<String> getDeviceNames(List codes) {
		List<String> names = new ArrayList<>();
		for (Object code : codes) {
			RoomDeviceBean device = com.alibaba.fastjson.JSON.parseObject(prefs.getString(String.valueOf(code), null), RoomDeviceBean.class);
			if (device != null) {
				names.add(device.getLabel());
			}
		}
		return names;
	}
}
