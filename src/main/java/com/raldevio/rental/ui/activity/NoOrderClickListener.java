/*
 * Retry for MyAppointmentActivity's empty-list hint: state 4 is shown before requestAppointments
 * is called again, the same order as the load-failure retry.
 */
package com.raldevio.rental.ui.activity;

import com.raldevio.rental.ui.view.RetryListener;

class NoOrderClickListener implements RetryListener {
  final MyAppointmentActivity myAppointmentActivity;

  NoOrderClickListener(MyAppointmentActivity myAppointmentActivity) {
    this.myAppointmentActivity = myAppointmentActivity;
  }

  @Override
  public void onRetry() {
    myAppointmentActivity.showState(4);
    myAppointmentActivity.requestAppointments();
  }
}
