/*
 * xUtils callback for the tenant request. When the reply's status is "0", it parses data into a
 * Tenant, stores it on PersonSettingActivity and asks that screen to refresh. Otherwise it toasts
 * the reply's msg.
 */
package com.raldevio.rental.ui.activity;

import android.util.Log;

import com.google.gson.Gson;
import com.raldevio.rental.model.JsonResult;
import com.raldevio.rental.model.Tenant;
import com.raldevio.rental.utils.ToastUtils;

import org.xutils.common.Callback;

/**
 * The reply of tenant/{uid}: the tenant goes to the settings, which show its states.
 */
class TenantCallback implements Callback.CommonCallback<String> {
    final PersonSettingActivity activity;

    TenantCallback(PersonSettingActivity personSettingActivity) {
        this.activity = personSettingActivity;
    }

    @Override
    public void onSuccess(String result) {
        Gson gson = new Gson();
        JsonResult jsonResult = gson.fromJson(result, JsonResult.class);
        // The constant comes first, so a null status falls through to the toast branch.
        if ("0".equals(jsonResult.getStatus())) {
            activity.tenant = gson.fromJson(jsonResult.getData(), Tenant.class);
            activity.refreshStatus();
        } else {
            ToastUtils.showToast(activity, jsonResult.getMsg());
        }
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        // Errors are only logged under the tag "RentalDebug"; the screen keeps whatever tenant it
        // had before.
        Log.i("RentalDebug", "error is : " + throwable);
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
    }

    @Override
    public void onFinished() {
    }
}
