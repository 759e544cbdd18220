/*
 * Handles the contract-status reply for HouseInfoActivity. An error status toasts the server
 * message, a non-empty data array opens ContractListActivity, and an empty array opens
 * ChoosePayTimeActivity with the room id, price and a start date.
 */
package com.raldevio.rental.ui.activity;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.raldevio.rental.model.JsonResult;
import com.raldevio.rental.utils.ToastUtils;

import org.xutils.common.Callback;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reply of contract/statusList: without a contract for the room the tenant chooses the rent period
 * (from the day the room is free, today at the earliest); with one, the contracts open.
 */
class PayStatusCallback implements Callback.CommonCallback<String> {
	private final HouseInfoActivity activity;

	PayStatusCallback(HouseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		JsonResult result = activity.gson.fromJson(content, JsonResult.class);
		if (!"0".equals(result.getStatus())) {
			ToastUtils.showToast(activity, result.getMsg());
			return;
		}
		// Any entry at all in the data array counts; the entries themselves are never read.
		if (activity.gson.fromJson(result.getData(), JsonArray.class).size() > 0) {
			activity.startActivity(new Intent(activity, ContractListActivity.class));
			return;
		}
		Intent intent = new Intent(activity, ChoosePayTimeActivity.class);
		intent.putExtra("roomId", String.valueOf(activity.room.getId()));
		intent.putExtra("price", activity.room.getPrice());
		// Both values are epoch milliseconds, and the later one wins. For example, a room free
		// since last month starts today, while a room free from next week starts then.
		long liveTime = Math.max(activity.room.getAvailableTime(), System.currentTimeMillis());
		// The date is formatted as yyyy-MM-dd in the device's default time zone.
		intent.putExtra("live_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(liveTime)));
		activity.startActivity(intent);
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		ToastUtils.showToast(activity, "网络连接失败，请检查网络");
	}

	@Override
	public void onCancelled(CancelledException cex) {
	}

	@Override
	public void onFinished() {
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
			activity.progressDialog.cancel();
	}
}
