package com.raldevio.rental.ui.activity;

import android.content.DialogInterface;

class ForceUpdateExitClickListener implements DialogInterface.OnClickListener {
  final MainActivity mainActivity;

  ForceUpdateExitClickListener(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    AppManager.getInstance().exitApp(mainActivity.getApplicationContext());
    System.exit(0);
  }
}
