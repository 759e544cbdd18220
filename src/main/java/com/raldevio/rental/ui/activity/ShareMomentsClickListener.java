package com.raldevio.rental.ui.activity;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Shares the room to WeChat Moments.
 */
class ShareMomentsClickListener extends ShareWechatClickListener {

	ShareMomentsClickListener(HouseInfoActivity activity) {
		super(activity, SendMessageToWX.Req.WXSceneTimeline);
	}
}
