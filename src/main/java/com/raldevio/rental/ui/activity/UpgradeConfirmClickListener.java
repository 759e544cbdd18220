/*
 * Confirm handler for an upgrade dialog. It sends a broadcast, then starts a download through
 * SettingActivity.startDownload with the VersionBean's URL and version number. It logs the
 * returned id and then exits the app.
 */
package com.raldevio.rental.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.raldevio.rental.model.VersionBean;
import com.raldevio.rental.utils.log.LogUtils;
import com.raldevio.rental.ui.base.ActivityStack;

class UpgradeConfirmClickListener implements DialogInterface.OnClickListener {
    final VersionBean versionBean;
    final SettingActivity activity;

    UpgradeConfirmClickListener(SettingActivity settingActivity, VersionBean versionBean) {
        this.activity = settingActivity;
        this.versionBean = versionBean;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent();
        // The broadcast intent has no action or component, only this one extra.
        intent.putExtra("test", "测试内容");
        this.activity.sendBroadcast(intent);
        LogUtils.log("downloadId = " + SettingActivity.startDownload(this.activity, this.versionBean.getUrl(), this.versionBean.getVersionNumber()));
        ActivityStack.getInstance().exitApp(this.activity.getApplicationContext());
        System.exit(0);
    }
}
