/*
 * Click handler that only cancels the AlertDialog passed in, closing it without touching
 * AppointmentActivity's fields.
 */
package com.raldevio.rental.ui.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {

    final AppointmentActivity activity;

    final AlertDialog dialog;

    CancelDialogClickListener(AppointmentActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
