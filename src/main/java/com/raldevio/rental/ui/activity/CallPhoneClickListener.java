/*
 * Starts a direct phone call to the store of the order shown in OrderInfoActivity when the dialog
 * button is pressed, but only if the CALL_PHONE permission is already granted.
 */
package com.raldevio.rental.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

class CallPhoneClickListener implements DialogInterface.OnClickListener {
  final OrderInfoActivity orderInfoActivity;

  CallPhoneClickListener(OrderInfoActivity orderInfoActivity) {
    this.orderInfoActivity = orderInfoActivity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // No permission request is made here; without the permission the click returns with no
    // feedback.
    if (ActivityCompat.checkSelfPermission(orderInfoActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
      return;
    }
    // The store phone is read twice; when TextUtils finds it null or empty, the fixed fallback
    // literal is appended in its place before parsing the URI.
    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("" + (TextUtils.isEmpty(orderInfoActivity.houseStore.getPhone()) ? "" : orderInfoActivity.houseStore.getPhone())));
    orderInfoActivity.startActivity(intent);
  }
}
