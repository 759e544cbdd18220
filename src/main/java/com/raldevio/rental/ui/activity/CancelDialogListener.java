/*
 * Click handler that only cancels the AlertDialog passed in, closing it without touching
 * AppointmentDetailActivity's fields.
 */
package com.raldevio.rental.ui.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {

    final AppointmentDetailActivity activity;

    final AlertDialog dialog;

    CancelDialogListener(AppointmentDetailActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
