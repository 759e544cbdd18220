package com.raldevio.rental.ui.activity;

import android.content.DialogInterface;

import com.raldevio.rental.AppConfig;
import com.raldevio.rental.ui.base.ActivityStack;
import com.raldevio.rental.utils.PreferenceHelper;

/**
 * Log-out confirmed: the saved user (the store both versions share) is cleared and the settings close.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final PersonSettingActivity activity;

    ConfirmClickListener(PersonSettingActivity personSettingActivity) {
        this.activity = personSettingActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        new PreferenceHelper(activity).clear();
        AppConfig.token = "";
        ActivityStack.getInstance().finishActivity(activity);
    }
}
