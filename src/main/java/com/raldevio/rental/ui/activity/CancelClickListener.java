/*
 * Dialog button for the person settings screen that only dismisses its dialog and leaves the
 * settings screen open.
 */
package com.raldevio.rental.ui.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final PersonSettingActivity activity;

    CancelClickListener(PersonSettingActivity personSettingActivity) {
        this.activity = personSettingActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
