package com.quavatec.android.client.openapi;

import java.util.HashMap;
import java.util.Map;

public class KeyboardPwdUploader {
	private static String baseUrlV1 = "http://api.lockvendor.example/v1/";
	private static String baseUrlV2 = "http://api.lockvendor.example/v2/";
	/**
	 *上传键盘密码
	 *@param  clientId     clientId
	 *@param  accessToken  accessToken
	 *@param  lockId       门锁ID
	 *@param  currentIndex 当前索引
	 *@param  fourKeyboardPwdList 上传的密码列表
	 *@param  timeControlTb     密码对应的时间参数列表
	 *@param  position     键盘上密码存储的位置
	 *@param  checkDigit     键盘密码的校验位
	 *@return 服务端返回的结果
	 * */
	public static String uploadKeyboardPwd(final String clientId,final String accessToken,final String lockId,
			final int currentIndex,final String fourKeyboardPwdList,final String timeControlTb,
			final String position,final String checkDigit) {
		String url = baseUrlV2 + "keyboardPwd/uploadV2";
		Map<String, String> params = new HashMap<String, String>();
		params.put("clientId", clientId);
		params.put("accessToken", accessToken);
		params.put("lockId", lockId);
		params.put("currentIndex", String.valueOf(currentIndex));
		params.put("fourKeyboardPwdList", fourKeyboardPwdList);
		params.put("timeControlTb", timeControlTb);
		params.put("position", position);
		params.put("checkDigit", checkDigit);
		params.put("date", String.valueOf(System.currentTimeMillis()));
		return HttpUtil.post(url, params);
	}
}
