/*
 * Dialog button handler that asks ActivityStack to exit the app with the application context, then
 * ends the process with System.exit(0) once exitApp returns.
 */
package com.raldevio.rental.ui.activity;

import android.content.DialogInterface;
import com.raldevio.rental.ui.base.ActivityStack;

class ExitAppClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    ExitAppClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ActivityStack.getInstance().exitApp(this.activity.getApplicationContext());
        System.exit(0);
    }
}
