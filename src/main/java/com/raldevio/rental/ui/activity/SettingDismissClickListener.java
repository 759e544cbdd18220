/*
 * Dialog button handler that only dismisses the dialog that was clicked, leaving the settings
 * screen as it is.
 */
package com.raldevio.rental.ui.activity;

import android.content.DialogInterface;

class SettingDismissClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    SettingDismissClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
