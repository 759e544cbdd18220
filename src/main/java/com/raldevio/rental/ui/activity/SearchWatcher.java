/*
 * Text watcher for the city search box. Each edit, deletions included, passes the box's whole
 * current text to ChooseCityActivity.filterData.
 */
package com.raldevio.rental.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing in the city search box filters the list.
 */
class SearchWatcher implements TextWatcher {
	private final ChooseCityActivity activity;

	SearchWatcher(ChooseCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		ChooseCityActivity.filterData(activity, s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
