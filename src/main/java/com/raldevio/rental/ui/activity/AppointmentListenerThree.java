package com.raldevio.rental.ui.activity;

import com.raldevio.rental.ui.view.RetryListener;

class AppointmentListenerThree implements RetryListener {
  final MyAppointmentActivity myAppointmentActivity;

  AppointmentListenerThree(MyAppointmentActivity myAppointmentActivity) {
    this.myAppointmentActivity = myAppointmentActivity;
  }

  @Override
  public void onRetry() {
    myAppointmentActivity.showState(4);
  }
}
