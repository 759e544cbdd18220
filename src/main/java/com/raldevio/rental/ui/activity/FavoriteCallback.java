/*
 * Turns the add-to-favourites reply into a toast on HouseInfoActivity, parsed with the activity's
 * shared Gson.
 */
package com.raldevio.rental.ui.activity;

import com.raldevio.rental.model.JsonResult;
import com.raldevio.rental.utils.ToastUtils;

import org.xutils.common.Callback;

/**
 * Reply of cart/joinCart.
 */
class FavoriteCallback implements Callback.CommonCallback<String> {
	private final HouseInfoActivity activity;

	FavoriteCallback(HouseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		JsonResult result = activity.gson.fromJson(content, JsonResult.class);
		// Status "0" shows the success text; any other status shows the server's own message. A
		// network error shows the fixed text in onError instead.
		ToastUtils.showToast(activity, "0".equals(result.getStatus()) ? "收藏成功" : result.getMsg());
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		ToastUtils.showToast(activity, "收藏失败，请检查网络");
	}

	@Override
	public void onCancelled(CancelledException cex) {
	}

	@Override
	public void onFinished() {
	}
}
