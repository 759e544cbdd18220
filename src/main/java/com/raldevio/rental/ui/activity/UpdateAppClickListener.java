/*
 * Dialog handler for an app update. It sends a broadcast, starts a download of the version's URL
 * and number through MainActivity, and logs the returned download id. It then exits the app
 * through ActivityStack and ends the process.
 */
package com.raldevio.rental.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.raldevio.rental.model.VersionBean;
import com.raldevio.rental.utils.log.LogUtils;
import com.raldevio.rental.ui.base.ActivityStack;

class UpdateAppClickListener implements DialogInterface.OnClickListener {
  final MainActivity mainActivity;
  final VersionBean versionBean;

  UpdateAppClickListener(MainActivity mainActivity, VersionBean versionBean) {
    this.mainActivity = mainActivity;
    this.versionBean = versionBean;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    mainActivity.sendBroadcast(new Intent());
    LogUtils.log("downloadId = " + mainActivity.startDownload(versionBean.getUrl(), versionBean.getVersionNumber()));
    ActivityStack.getInstance().exitApp(mainActivity.getApplicationContext());
    System.exit(0);
  }
}
