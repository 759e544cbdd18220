package com.raldevio.rental.ui.activity;

import com.raldevio.rental.ui.view.RetryListener;

class AppointmentListenerTwo implements RetryListener {
  final MyAppointmentActivity myAppointmentActivity;

  AppointmentListenerTwo(MyAppointmentActivity myAppointmentActivity) {
    this.myAppointmentActivity = myAppointmentActivity;
  }

  @Override
  public void onRetry() {
    myAppointmentActivity.showState(4);
  }
}
