/*
 * Dialog confirm handler that quits the app: it asks ActivityStack to exit using MainActivity's
 * application context, then ends the process with status 0.
 */
package com.raldevio.rental.ui.activity;

import android.content.DialogInterface;
import com.raldevio.rental.ui.base.ActivityStack;

class ExitAppConfirmListener implements DialogInterface.OnClickListener {
  final MainActivity mainActivity;

  ExitAppConfirmListener(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ActivityStack.getInstance().exitApp(mainActivity.getApplicationContext());
    System.exit(0);
  }
}
