/*
 * Favourite button handler for one row: asks FavoriteListActivity.toggleFavorite to set the
 * opposite of the bound room's current flag for that room's id.
 */
package com.raldevio.rental.ui.activity;

import android.view.View;

import com.raldevio.rental.model.RoomBean;

class FavoriteButtonClickListener implements View.OnClickListener {

    final FavoriteListAdapter adapter;
    final RoomBean bean;

    FavoriteButtonClickListener(FavoriteListAdapter adapter, RoomBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.toggleFavorite(!bean.isFavoriteStatus(), bean.getId());
    }
}
