/*
 * Stand-in for the v2 server's tenant certification (api.rental.example, /rental/v2/api/tenant/...):
 * the tenant's real name and ID number go in, the tenant waits for review (status 2). Part of the
 * backend stand-in (see BackendServer).
 */
package com.raldevio.rental.backend;

import com.alibaba.fastjson.JSONObject;

import static com.raldevio.rental.backend.BackendServer.V2;

class TenantRoutes {
	static void register(BackendServer s) {
		s.on("POST", V2 + "/tenant/certification", r -> {
			JSONObject user = V2Routes.tenant(s, r, r.longParam("tenantId"));
			if (r.param("realName") == null || r.param("realName").trim().isEmpty()) {
				throw r.fail("请输入真实姓名");
			}
			if (!r.need("idCard").matches("\\d{17}[\\dXx]")) {
				throw r.fail("身份证号码格式不正确");
			}
			user.put("realName", r.param("realName").trim());
			user.put("idCard", r.param("idCard"));
			user.put("status", 2);
			return s.v2(V2Routes.tenantView(user));
		});
	}
}
