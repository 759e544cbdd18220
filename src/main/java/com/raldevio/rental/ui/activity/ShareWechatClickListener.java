/*
 * Click handler for the share dialog's WeChat buttons. It closes the dialog, then sends the
 * activity's prepared shareMessage through wxApi with the scene given at construction.
 */
package com.raldevio.rental.ui.activity;

import android.view.View;

import com.raldevio.rental.utils.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Shares the room to a WeChat friend (or, with another scene, to Moments).
 */
class ShareWechatClickListener implements View.OnClickListener {
	private final HouseInfoActivity activity;
	private final int scene;

	ShareWechatClickListener(HouseInfoActivity activity) {
		this(activity, SendMessageToWX.Req.WXSceneSession);
	}

	ShareWechatClickListener(HouseInfoActivity activity, int scene) {
		this.activity = activity;
		this.scene = scene;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed first, so it closes even when there is no message to send.
		activity.shareDialog.dismiss();
		if (activity.shareMessage == null)
			return;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = HouseInfoActivity.appendTimestamp("webpage");
		req.message = activity.shareMessage;
		req.scene = scene;
		// A false result from sendReq is taken to mean WeChat is missing, and the user is prompted
		// to install it.
		if (!activity.wxApi.sendReq(req))
			ToastUtils.showToast(activity, "请先安装微信");
	}
}
