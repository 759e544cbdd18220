package com.raldevio.rental.locks;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldevio.rental.model.MetaMapBean;
import com.raldevio.rental.testing.Backend;
import com.raldevio.rental.utils.PreferenceHelper;

import org.robolectric.RuntimeEnvironment;

/** A logged-in tenant and the lock keys the backend holds for them. */
final class Keys {
	static final String AES = "3a7e91c04d2b68f5e1a0c7d94b3f2861";

	/** A key (metaMap) for the lock; version "5.4.1.1.1" or "10.1.10.1.1". */
	static String meta(long roomId, String mac, String name, String version, String lockKey) {
		String[] v = version.split("\\.");
		return "{\"room_id\":" + roomId + ",\"start_date\":1735689600000,\"end_date\":1893456000000,\"lock_mac\":\"" + mac
				+ "\",\"lock_name\":\"" + name + "\",\"protocol_type\":" + v[0] + ",\"protocol_version\":" + v[1] + ",\"scene\":" + v[2]
				+ ",\"group_id\":" + v[3] + ",\"org_id\":" + v[4] + ",\"lock_flag_pos\":0,\"lock_key\":\"" + lockKey + "\",\"aes_key_str\":\"" + AES + "\"}";
	}

	/** Gives the tenant a key to the room's lock of the type (1 Yeeuu, 2 Sciener, 3 ZhiDian); meta may be null. */
	static long add(JSONObject tenant, long roomId, int type, String meta) {
		return Backend.addRow("roomLockKeys", "{\"tenantId\":" + tenant.getLongValue("id") + ",\"roomId\":" + roomId + ",\"lockId\":"
				+ (9100 + roomId) + ",\"roomLockType\":" + type + ",\"status\":\"VALID\",\"metaMap\":" + meta + "}");
	}

	/** Keeps the key on the phone as MyRoomsActivity does. */
	static void keep(String meta) {
		new PreferenceHelper(RuntimeEnvironment.getApplication(), "LockKeys").saveMetaMap(JSON.parseObject(meta, MetaMapBean.class));
	}
}
