package com.raldevio.rental.ui.activity;

import com.raldevio.rental.ui.widget.SideBar;

/**
 * A letter of the index bar scrolls the list to its first city.
 */
class SideBarListener implements SideBar.OnTouchingLetterChangedListener {
	private final ChooseCityActivity activity;

	SideBarListener(ChooseCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTouchingLetterChanged(String letter) {
		if (activity.adapter == null)
			return;
		int position = activity.adapter.getPositionForSection(letter);
		if (position != -1)
			activity.cityListView.setSelection(position);
	}
}
