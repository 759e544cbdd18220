package com.raldevio.rental.ui.activity;

import android.view.View;

import com.raldevio.rental.ui.view.pager.CycleViewPager;

/**
 * Taps on the room's pictures; the details page takes no action on them.
 */
class BannerCycleListener implements CycleViewPager.ImageCycleViewListener {

	BannerCycleListener(HouseInfoActivity activity) {
	}

	@Override
	public void onImageClick(int position, View imageView) {
	}
}
