/*
 * Handles the email verification reply for CheckEmailActivity. Status "0" toasts, returns
 * RESULT_OK with the extra result=email, and closes the screen. Any other status shows the
 * server's message, and a network failure shows a fixed hint.
 */
package com.raldevio.rental.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.raldevio.rental.model.JsonResult;
import com.raldevio.rental.ui.base.ActivityStack;
import com.raldevio.rental.utils.ToastUtils;

import org.xutils.common.Callback;

/**
 * The reply of tenant/email/verify: on success the caller gets result "email" and the screen closes.
 */
class EmailVerifyCallback implements Callback.CommonCallback<String> {
    final CheckEmailActivity activity;

    EmailVerifyCallback(CheckEmailActivity checkEmailActivity) {
        this.activity = checkEmailActivity;
    }

    @Override
    public void onSuccess(String result) {
        JsonResult jsonResult = new Gson().fromJson(result, JsonResult.class);
        if ("0".equals(jsonResult.getStatus())) {
            ToastUtils.showToast(activity, "验证邮件已发送，请查收");
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("result", "email"));
            ActivityStack.getInstance().finishActivity(activity);
        } else {
            ToastUtils.showToast(activity, jsonResult.getMsg());
        }
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        ToastUtils.showToast(activity, "邮件发送失败，请稍后重试");
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
    }

    @Override
    public void onFinished() {
        // The activity owns this dialog, and it is cancelled here after every outcome. The null
        // and isShowing checks cover a dialog that was never created or is already closed.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
    }
}
