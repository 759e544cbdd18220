/*
 * Opens RoomInfoActivity when a banner item in MyAppointmentActivity is tapped, passing along the
 * house type id of the appointment at that position.
 */
package com.raldevio.rental.ui.activity;

import android.content.Intent;

import com.flyco.banner.widget.Banner.base.BaseBanner;

class AppointmentBannerClickListener implements BaseBanner.OnItemClickL {
  final MyAppointmentActivity myAppointmentActivity;

  AppointmentBannerClickListener(MyAppointmentActivity myAppointmentActivity) {
    this.myAppointmentActivity = myAppointmentActivity;
  }

  @Override
  public void onItemClick(int position) {
    Intent intent = new Intent(myAppointmentActivity.context, RoomInfoActivity.class);
    // The tapped position indexes the activity's appointments list directly, so that list must
    // match the banner's items in order and size.
    intent.putExtra("", myAppointmentActivity.appointments.get(position).getHouseTypeId());
    myAppointmentActivity.startActivity(intent);
  }
}
