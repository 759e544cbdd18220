/*
 * Row tap handler for the favourites list: opens RoomInfoActivity with the tapped room's id and
 * leaves long presses unhandled.
 */
package com.raldevio.rental.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.raldevio.rental.ui.adapter.recyclerview.OnItemClickListener;

class FavoriteItemClickListener implements OnItemClickListener {

    final FavoriteListActivity activity;

    FavoriteItemClickListener(FavoriteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, Object o, int position) {
        Intent intent = new Intent(activity, RoomInfoActivity.class);
        // position indexes activity.roomList directly, so that list must stay in the same order as
        // the adapter's rows.
        intent.putExtra("", activity.roomList.get(position).getId());
        intent.putExtra("from", "");
        activity.startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
        return false;
    }
}
