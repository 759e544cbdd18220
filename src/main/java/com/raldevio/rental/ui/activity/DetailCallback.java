/*
 * Handles the room-details reply for HouseInfoActivity. A status other than "0" only toasts the
 * server message. Otherwise the room is parsed into activity.room, shown, and its banner is built,
 * then a WeChat API and a web-page share message are prepared on the activity. A network error
 * toasts a retry hint; cancel and finish do nothing.
 */
package com.raldevio.rental.ui.activity;

import com.raldevio.rental.model.JsonResult;
import com.raldevio.rental.model.Room;
import com.raldevio.rental.utils.PriceUtils;
import com.raldevio.rental.utils.ToastUtils;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.xutils.common.Callback;

/**
 * Reply of room/{roomId}: the details, the pictures and the message to share.
 */
class DetailCallback implements Callback.CommonCallback<String> {
	private final HouseInfoActivity activity;

	DetailCallback(HouseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		JsonResult result = activity.gson.fromJson(content, JsonResult.class);
		if (!"0".equals(result.getStatus())) {
			ToastUtils.showToast(activity, result.getMsg());
			return;
		}
		// room is stored on the activity before the two static helpers run and before the share
		// message reads its id, name, address and price.
		activity.room = activity.gson.fromJson(result.getData(), Room.class);
		HouseInfoActivity.showRoomInfo(activity);
		HouseInfoActivity.initBanner(activity);
		activity.wxApi = WXAPIFactory.createWXAPI(activity, null);
		activity.wxApi.registerApp("YOUR_WECHAT_APP_ID");
		// The shared link is the details URL with this room's id appended, so each room shares its
		// own page.
		activity.shareMessage = new WXMediaMessage(new WXWebpageObject("http://api.rental.example/rental/v2/api/room/" + activity.room.getId()));
		activity.shareMessage.title = activity.room.getName();
		// The description joins the address, one space, PriceUtils' text for the price, and the
		// monthly unit.
		activity.shareMessage.description = activity.room.getAddress() + " " + PriceUtils.format(activity.room.getPrice()) + "元/月";
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		ToastUtils.showToast(activity, "获取房源详情失败，请重试！");
	}

	@Override
	public void onCancelled(CancelledException cex) {
	}

	@Override
	public void onFinished() {
	}
}
