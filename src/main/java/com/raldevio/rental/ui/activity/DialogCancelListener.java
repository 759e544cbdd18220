/*
 * Handles a dialog button by cancelling the dialog it was clicked in, whichever button was
 * pressed.
 */
package com.raldevio.rental.ui.activity;

import android.content.DialogInterface;

/** 关闭对话框 */
class DialogCancelListener implements DialogInterface.OnClickListener {
    final ScienerActivity activity;

    DialogCancelListener(ScienerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
