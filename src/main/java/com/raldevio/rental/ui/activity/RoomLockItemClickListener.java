/*
 * Routes taps on MyRoomsActivity's room list by lock type. Type 1 opens YeeuuActivity. Type 2
 * shows a toast and opens ScienerActivity. Type 3 opens ZhiDianOpenLockActivity with the room's
 * meta string when a meta map exists, and otherwise shows a toast. Any other type does nothing,
 * and long clicks are not consumed.
 */
package com.raldevio.rental.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.raldevio.rental.ui.adapter.recyclerview.OnItemClickListener;
import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.MyApplication;

class RoomLockItemClickListener implements OnItemClickListener {
  final MyRoomsActivity myRoomsActivity;

  RoomLockItemClickListener(MyRoomsActivity myRoomsActivity) {
    this.myRoomsActivity = myRoomsActivity;
  }

  @Override
  public void onItemClick(ViewGroup parent, View view, Object bean, int position) {
    // The room is read from the activity's rooms list by position rather than from the bean
    // argument; a null entry gets a toast instead.
    if (myRoomsActivity.rooms.get(position) != null) {

      if (1 == myRoomsActivity.rooms.get(position).getRoomLockType()) {
        Intent intent = new Intent(myRoomsActivity, YeeuuActivity.class);
        myRoomsActivity.startActivity(intent);
      } else if (2 == myRoomsActivity.rooms.get(position).getRoomLockType()) {
        ToastUtils.showToast(MyApplication.getInstance(), "");
        Intent intent = new Intent(myRoomsActivity, ScienerActivity.class);
        myRoomsActivity.startActivity(intent);
      } else if (3 == myRoomsActivity.rooms.get(position).getRoomLockType()) {
        // Presence is judged by getMetaMap(), while the value sent under the "meta" key is
        // getMeta().
        if (myRoomsActivity.rooms.get(position).getMetaMap() != null) {
          Intent intent = new Intent(myRoomsActivity, ZhiDianOpenLockActivity.class);
          intent.putExtra("meta", myRoomsActivity.rooms.get(position).getMeta());
          myRoomsActivity.startActivity(intent);
        } else {
          ToastUtils.showToast(myRoomsActivity, "\u8be5\u623f\u95f4\u6ca1\u6709\u94a5\u5319");
        }
      }
    } else {
      ToastUtils.showToast(myRoomsActivity, "\u8be5\u623f\u95f4\u6ca1\u6709\u95e8\u9501\u4fe1\u606f");
    }
  }

  @Override
  public boolean onItemLongClick(ViewGroup parent, View view, Object bean, int position) {
    // Returning false reports the long click as not consumed.
    return false;
  }
}
