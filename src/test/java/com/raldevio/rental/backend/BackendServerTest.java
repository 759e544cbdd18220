/*
 * Calls the backend's HTTP API directly, without any Android screen, to check the contract the app
 * depends on. The tests cover SMS-code login, the token check that answers code 100, and the
 * paging of lists. Each reply is parsed with fastjson to read "code" and "success", and the nested
 * "resultData" string is parsed again.
 */
package com.raldevio.rental.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldevio.rental.testing.Backend;

import org.junit.Test;

public class BackendServerTest {

	@Test
	public void loginNeedsTheCodeSentBySms() {
		String mobile = Backend.freshMobile();
		Backend.get("/sms/requestSmsCode?mobile=" + mobile, null);
		String code = Backend.smsCode(mobile);
		// Adding one modulo a million always gives a different six-digit code: "999999" becomes 0,
		// formatted as "000000".
		String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
		JSONObject failed = JSON.parseObject(Backend.post("/user/login", Backend.form("mobile", mobile, "smsCode", wrong), null));
		// A wrong code gets code 300 with success false.
		assertEquals(300, failed.getIntValue("code"));
		assertFalse(failed.getBooleanValue("success"));
		JSONObject ok = JSON.parseObject(Backend.post("/user/login", Backend.form("mobile", mobile, "smsCode", code), null));
		assertEquals(200, ok.getIntValue("code"));
		// resultData arrives as a JSON string, so it is parsed a second time.
		JSONObject user = JSON.parseObject(ok.getString("resultData"));
		assertEquals(mobile, user.getString("mobile"));
		assertNotNull(user.getString("token"));
	}

	@Test
	public void missingOrStaleTokenGetsCode100() {
		String path = "/roomOrder/queryRoomOrderByPage?pageIndex=1&pageSize=10";
		// No token at all gets code 100.
		assertEquals(100, JSON.parseObject(Backend.get(path, null)).getIntValue("code"));
		String token = Backend.login().getString("token");
		assertEquals(200, JSON.parseObject(Backend.get(path, token)).getIntValue("code"));
		Backend.post("/user/logout", "", token);
		// After logout the same token gets code 100 again.
		assertEquals(100, JSON.parseObject(Backend.get(path, token)).getIntValue("code"));
	}

	@Test
	public void listsArePaged() {
		JSONObject user = Backend.login("13800000001");
		String path = "/roomLockKey/queryRoomLockKeyByPage?pageSize=2&isApp=true&tenantId=" + user.getLongValue("id") + "&pageIndex=";
		JSONObject first = JSON.parseObject(JSON.parseObject(Backend.get(path + 1, user.getString("token"))).getString("resultData"));
		JSONObject second = JSON.parseObject(JSON.parseObject(Backend.get(path + 2, user.getString("token"))).getString("resultData"));
		// The seeded tenant has 3 keys; with pageSize 2, page 1 holds 2 and page 2 holds the
		// remaining 1.
		assertEquals(3, first.getIntValue("totalNum"));
		assertEquals(2, first.getJSONArray("dataList").size());
		assertEquals(1, second.getJSONArray("dataList").size());
		// The last key's id, 63, comes from the backend's seed data.
		assertEquals(63, second.getJSONArray("dataList").getJSONObject(0).getIntValue("id"));
	}
}
