/*
 * Opens HouseInfoActivity for the tapped room row, passing that room's id as the String extra
 * roomId.
 */
package com.raldevio.rental.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A room row opens the room's details.
 */
class RoomItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchListActivity activity;

    RoomItemClickListener(SearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, HouseInfoActivity.class);
        // Row positions run one ahead of rooms indexes, so position 1 opens rooms.get(0).
        intent.putExtra("roomId", String.valueOf(activity.rooms.get(position - 1).getId()));
        activity.startActivity(intent);
    }
}
