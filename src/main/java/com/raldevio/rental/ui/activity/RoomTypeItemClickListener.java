/*
 * Handles a banner item click by opening RoomInfoActivity for that room. The position indexes
 * activity.roomList, whose id is passed as "id" along with a fixed "from" extra.
 */
package com.raldevio.rental.ui.activity;

import android.content.Intent;

class RoomTypeItemClickListener implements com.flyco.banner.widget.Banner.base.BaseBanner.OnItemClickL {
    final RoomTypeActivity activity;

    RoomTypeItemClickListener(RoomTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(activity.context, RoomInfoActivity.class);
        intent.putExtra("id", activity.roomList.get(position).getId());
        intent.putExtra("from", "\u627E\u623F\u623F\u578B\u5217\u8868");
        activity.startActivity(intent);
    }
}
