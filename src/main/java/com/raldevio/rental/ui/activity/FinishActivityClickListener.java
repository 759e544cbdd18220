/*
 * Click handler that closes MyAppointmentActivity by calling finish(), whichever view was clicked.
 */
package com.raldevio.rental.ui.activity;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
  final MyAppointmentActivity myAppointmentActivity;

  FinishActivityClickListener(MyAppointmentActivity myAppointmentActivity) {
    this.myAppointmentActivity = myAppointmentActivity;
  }

  @Override
  public void onClick(View v) {
    myAppointmentActivity.finish();
  }
}
