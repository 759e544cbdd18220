/*
 * Binds RoomLockBean items into MyRoomsActivity's list rows. Each row shows the store name and
 * house number of the item's room and tints the row shape by the room's house type category. Items
 * without a room leave the row as it was bound before.
 */
package com.raldevio.rental.ui.activity;

import android.content.Context;

import com.raldevio.rental.ColorIds;
import com.raldevio.rental.R;
import com.raldevio.rental.model.HouseBean;
import com.raldevio.rental.model.HouseStoreBean;
import com.raldevio.rental.model.RoomLockBean;
import com.raldevio.rental.ui.adapter.CommonViewHolder;
import com.raldevio.rental.ui.adapter.recyclerview.BaseRecyclerAdapter;

import java.util.List;

class RoomLockAdapter extends BaseRecyclerAdapter<RoomLockBean> {
  final MyRoomsActivity myRoomsActivity;

  RoomLockAdapter(MyRoomsActivity myRoomsActivity, Context context, int layoutId, List<RoomLockBean> rooms) {
    super(context, layoutId, rooms);
    this.myRoomsActivity = myRoomsActivity;
  }

  @Override
  public void convert(CommonViewHolder holder, RoomLockBean item) {
    HouseBean houseBean = item.getRoom();
    if (houseBean != null) {
      HouseStoreBean houseStoreBean = houseBean.getHouseStore();
      // Without a store, the name view keeps whatever text it already had.
      if (houseStoreBean != null) {
        holder.setText(R.id.tv_house_name, houseStoreBean.getName());
      }
      holder.setText(R.id.tv_house_number, houseBean.getHouseNumber());
      // The color resource is looked up by the field name "category_<category>"
      try {
        // Reflection reads a public int field of ColorIds named category_ plus the lower-cased
        // category, so category HOTEL reads field category_hotel. setShapeColor then resolves that
        // int as a color resource id.
        int color = ColorIds.class.getField("category_" + houseBean.getHouseType().getCategory().toLowerCase()).getInt(new ColorIds());
        holder.setShapeColor(R.id.ll_room, color);
      } catch (Exception e) {

      }
    }
  }
}
