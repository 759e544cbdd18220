/*
 * Applies the picker choice on the detail screen: the name part is shown with the text
 * resolveDetail gives for it, and the dialog closes.
 */
package com.raldevio.rental.ui.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

class ConfirmSelectClickListener implements View.OnClickListener {

    final AppointmentDetailActivity activity;

    final AlertDialog dialog;

    ConfirmSelectClickListener(AppointmentDetailActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Keeps the text before the first "(": "Room A(3)" gives "Room A". An item without "("
        // makes indexOf return -1, and substring then throws.
        String selected = activity.itemPicker.getSelectedItem().substring(0,
                activity.itemPicker.getSelectedItem().indexOf("("));
        activity.selectedNameText.setText(selected);
        activity.selectedDetailText.setText(activity.resolveDetail(selected));
        dialog.cancel();
    }
}
