package com.raldevio.rental.ui.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * While a gesture is on the map, the outer scrollView is kept from taking the touch stream.
 */
class MapTouchListener implements View.OnTouchListener {
	private final HouseInfoActivity activity;

	MapTouchListener(HouseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.scrollView.requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
		return false;
	}
}
