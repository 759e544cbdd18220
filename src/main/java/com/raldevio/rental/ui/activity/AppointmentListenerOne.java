package com.raldevio.rental.ui.activity;

import com.raldevio.rental.ui.view.RetryListener;

class AppointmentListenerOne implements RetryListener {
  final MyAppointmentActivity myAppointmentActivity;

  AppointmentListenerOne(MyAppointmentActivity myAppointmentActivity) {
    this.myAppointmentActivity = myAppointmentActivity;
  }

  @Override
  public void onRetry() {
    myAppointmentActivity.showState(4);
  }
}
