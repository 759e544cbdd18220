package com.raldevio.rental.ui.activity;

import android.os.Message;

import com.raldevio.rental.ui.base.BaseHandler;

/**
 * Messages of the room details: 2 starts locating the device for the route to the community.
 */
class ActivityHandler extends BaseHandler {
	private final HouseInfoActivity activity;

	ActivityHandler(HouseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 2)
			HouseInfoActivity.initLocation(activity);
	}
}
