/*
 * Writes the picker's selected item into the start or end field of AppointmentActivity, chosen by
 * type, then closes the dialog.
 */
package com.raldevio.rental.ui.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

class SelectItemClickListener implements View.OnClickListener {

    final AppointmentActivity activity;

    final int type;

    final AlertDialog dialog;

    SelectItemClickListener(AppointmentActivity activity, int type, AlertDialog dialog) {
        this.activity = activity;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String selectedItem = activity.itemPicker.getSelectedItem();
        // type 1 fills startText and type 2 fills endText; any other value only closes the dialog.
        switch (type) {
            case 1:
                activity.startText.setText(selectedItem);
                break;
            case 2:
                activity.endText.setText(selectedItem);
                break;
            default:
                break;
        }
        dialog.cancel();
    }
}
