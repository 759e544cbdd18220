/*
 * Retry for MyAppointmentActivity's load-failure hint: showState(4) runs first, then
 * requestAppointments asks the server again.
 */
package com.raldevio.rental.ui.activity;

import com.raldevio.rental.ui.view.RetryListener;

class LoadFailureClickListener implements RetryListener {
  final MyAppointmentActivity myAppointmentActivity;

  LoadFailureClickListener(MyAppointmentActivity myAppointmentActivity) {
    this.myAppointmentActivity = myAppointmentActivity;
  }

  @Override
  public void onRetry() {
    myAppointmentActivity.showState(4);
    myAppointmentActivity.requestAppointments();
  }
}
