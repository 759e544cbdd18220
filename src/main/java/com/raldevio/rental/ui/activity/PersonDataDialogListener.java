/*
 * Handles a choice in PersonDataActivity's list dialog. Item 0 calls takePhoto with 100 and item 1
 * calls pickPhoto with 200, and each then dismisses the dialog. Any other index is ignored and
 * leaves the dialog open.
 */
package com.raldevio.rental.ui.activity;

import android.content.DialogInterface;

/** 选择拍照或者从相册选取 */
class PersonDataDialogListener implements DialogInterface.OnClickListener {
    final PersonDataActivity activity;

    PersonDataDialogListener(PersonDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.takePhoto(100);
                dialog.dismiss();
                break;
            case 1:
                activity.pickPhoto(200);
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
