/*
 * Handles a dialog button by calling OrderInfoActivity.deleteOrder, without checking which button
 * was pressed.
 */
package com.raldevio.rental.ui.activity;

import android.content.DialogInterface;

class OrderInfoDialogListener implements DialogInterface.OnClickListener {
    final OrderInfoActivity activity;

    OrderInfoDialogListener(OrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteOrder();
    }
}
