/*
 * Runnable that uploads the owner's keyboard password data to the server and reports the raw reply
 * to the listener as device info for the connected device.
 */
package com.quavatec.android.client.openapi;

import com.quavatec.android.client.service.Logger;
import com.quavatec.android.client.service.ScienerBLEService;

class UploadTask implements Runnable {
	final OpenApiManager owner;

	UploadTask(OpenApiManager owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		// The owner's fields fill the uploader's parameters in order, with currentIndex fixed at
		// -1. The call blocks until the HTTP reply arrives.
		String json = KeyboardPwdUploader.uploadKeyboardPwd(owner.deviceCode, owner.deviceKey, owner.deviceSeed, -1, owner.codesJson.toString(), owner.keyTableJson.toString(), owner.shuffleJson.toString(), owner.seqJson.toString());
		OpenApiManager.listener.onDeviceInfo(ScienerBLEService.connectedDevice, json);
		Logger.info(OpenApiManager.TAG, "上传键盘密码返回的json:"+json, OpenApiManager.logEnabled);
	}
}
