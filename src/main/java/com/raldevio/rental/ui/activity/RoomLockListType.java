/*
 * fastjson TypeReference subclass that captures List<RoomLockBean> as a generic type so JSON can
 * be parsed into that list; the activity field goes unused.
 */
package com.raldevio.rental.ui.activity;

import com.raldevio.rental.model.RoomLockBean;

import java.util.List;

class RoomLockListType extends com.alibaba.fastjson.TypeReference<List<RoomLockBean>> {
  final MyRoomsActivity myRoomsActivity;

  RoomLockListType(MyRoomsActivity myRoomsActivity) {
    this.myRoomsActivity = myRoomsActivity;
  }
}
