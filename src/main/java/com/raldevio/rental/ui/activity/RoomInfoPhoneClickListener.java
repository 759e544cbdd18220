/*
 * Dialog button on RoomInfoActivity that starts an ACTION_CALL to the phone of the activity's
 * houseStore, guarded by a CALL_PHONE permission check with request code 1.
 */
package com.raldevio.rental.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

/** 拨打电话监听 */
class RoomInfoPhoneClickListener implements DialogInterface.OnClickListener {
    final RoomInfoActivity activity;

    RoomInfoPhoneClickListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        /** (检测权限) */
        boolean granted = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        // Without the permission it is asked for; the call waits for the next tap.
        if (granted) {
            // An empty or null store phone falls back to the fixed number 4000000000. ACTION_CALL
            // dials at once, with no dialer screen in between.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +
                    (TextUtils.isEmpty(activity.houseStore.getPhone()) ? "4000000000" : activity.houseStore.getPhone())));
            activity.startActivity(intent);
        } else {
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.CALL_PHONE }, 1);
        }
    }
}
