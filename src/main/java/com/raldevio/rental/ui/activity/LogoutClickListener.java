/*
 * Dialog button handler for logout. It shows the activity's loading dialog, then sends a POST
 * request with an empty parameter map through RequestSender. The reply is routed to the activity's
 * handler under SettingActivity.logoutWhat.
 */
package com.raldevio.rental.ui.activity;

import android.content.DialogInterface;

import com.android.volley.Request;
import com.raldevio.rental.utils.network.RequestSender;

import java.util.HashMap;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    LogoutClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        HashMap<String, String> hashMap = new HashMap<>();
        this.activity.loadingDialog.show();
        RequestSender.request(Request.Method.POST, this.activity.handler, SettingActivity.logoutWhat, null, "http://203.0.113.10:8001/user/logout", hashMap, null);
    }
}
