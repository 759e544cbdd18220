/*
 * Dialog button handler for MainActivity that only dismisses the dialog it belongs to; onClick
 * never uses the stored activity reference.
 */
package com.raldevio.rental.ui.activity;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
  final MainActivity mainActivity;

  DismissDialogClickListener(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
