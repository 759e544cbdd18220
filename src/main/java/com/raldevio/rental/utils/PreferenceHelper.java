/*
 * Wraps one private SharedPreferences file. It holds session fields, plain strings and longs, and
 * beans stored as fastjson JSON strings under a key and parsed back on read. Each write method
 * opens its own editor and calls commit, so the write is synchronous and finished when the method
 * returns.
 */
package com.raldevio.rental.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.raldevio.rental.model.MetaMapBean;
import com.raldevio.rental.model.RoomDeviceBean;

/**
 * shared preference function helper
 */
public class PreferenceHelper {


	SharedPreferences prefs;

	private String prefsName;

	private Context context;

	public PreferenceHelper(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences(
				"", Context.MODE_PRIVATE);
	}

	/**
	 * Uses the named file instead of the default one, so helpers built with different names do not
	 * see each other's keys.
	 */
	public PreferenceHelper(Context mcontext, String name) {
		this.context = mcontext;
		prefsName = name;
		this.prefs = mcontext.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public long getLong(String key, long defValue) {
		return this.prefs.getLong(key, defValue);
	}

	public RoomDeviceBean getRoomDevice(String mac) {
		String s = prefs.getString("" + mac, null);
		return JSON.parseObject(	s, RoomDeviceBean.class);

	}

	public String getString(String key, String defValue) {
		return this.prefs.getString(key, defValue);
	}


	/**
	 * Removes only the listed session and identity keys. Other entries, such as beans saved under
	 * lock names or device keys, stay in the file.
	 */
	public void clear() {
		SharedPreferences.Editor editor = this.prefs.edit();

		editor.remove("uid");
		editor.remove("mobile");
		editor.remove("token");
		editor.remove("auth");
		editor.remove("DeviceId");
		editor.remove("clientid");
		editor.remove("user_photo");
		editor.remove("user_name");
		editor.remove("full_name");
		editor.remove("id_card");
		editor.remove("appointment_mobile");

		editor.commit();
	}

	public void saveUser(long uid, String mobile, String token, String user_photo,
			String user_name) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putLong("uid", uid);
		editor.putString("token", token);
		editor.putString("mobile", mobile);
		editor.putString("user_photo", user_photo);
		editor.putString("user_name", user_name);
		editor.commit();
	}

	/**
	 * Keys and values are paired by index, so val must be at least as long as key; any extra
	 * values are ignored.
	 */
	public void putAll(String[] key, String[] val) {
		SharedPreferences.Editor editor = this.prefs.edit();
		for (int i = 0; i < key.length; i++) {
			editor.putString(key[i], val[i]);
		}
		editor.commit();
	}

	public boolean saveMetaMap(MetaMapBean metaMapBean)
	{
		String value = JSON.toJSONString(metaMapBean);
		// The bean's lock name is the key, so saving a second bean with the same lock name
		// overwrites the first. getMetaMap reads a bean back by that name. The return value is
		// commit's success flag.
		return	prefs.edit().putString(metaMapBean.getLock_name(), value).commit();
	}

	public MetaMapBean getMetaMap(String key) {
		String str = prefs.getString(key, null);
		return JSON.parseObject(str, MetaMapBean.class);
	}

	public void putString(String key, String val) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putString(key, val);
		editor.commit();

	}
}
