/*
 * Item click handler for the store list. It opens RoomTypeActivity for the tapped store and passes
 * the store's name and id as string extras. Long clicks return false, so they are not consumed.
 */
package com.raldevio.rental.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.raldevio.rental.ui.adapter.recyclerview.OnItemClickListener;

class StoreListItemListener implements OnItemClickListener {
    final StoreListActivity activity;

    StoreListItemListener(StoreListActivity storeListActivity) {
        this.activity = storeListActivity;
    }

    @Override
    public void onItemClick(ViewGroup viewGroup, View view, Object obj, int position) {
        Intent intent = new Intent(this.activity.context, RoomTypeActivity.class);
        // position indexes the activity's storeList directly, so that list must match the
        // adapter's rows; the id is turned into a string with + "".
        intent.putExtra("houseStoreName", this.activity.storeList.get(position).getName());
        intent.putExtra("houseStoreId", this.activity.storeList.get(position).getId() + "");
        this.activity.startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(ViewGroup viewGroup, View view, Object obj, int position) {
        return false;
    }
}
