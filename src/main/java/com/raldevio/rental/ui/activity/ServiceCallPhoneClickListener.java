/*
 * Dialog button handler that places a call with ACTION_CALL to the activity's phoneNumber, falling
 * back to a fixed number when phoneNumber is null or empty.
 */
package com.raldevio.rental.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

class ServiceCallPhoneClickListener implements DialogInterface.OnClickListener {
    final ServiceProvisionActivity activity;

    ServiceCallPhoneClickListener(ServiceProvisionActivity serviceProvisionActivity) {
        this.activity = serviceProvisionActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Without the CALL_PHONE permission the click does nothing; no permission request is made
        // here.
        if (ActivityCompat.checkSelfPermission(this.activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + (TextUtils.isEmpty(this.activity.phoneNumber) ? "4000000000" : this.activity.phoneNumber)));
            this.activity.startActivity(intent);
        }
    }
}
