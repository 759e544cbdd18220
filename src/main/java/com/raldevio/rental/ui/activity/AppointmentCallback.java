/*
 * Handles the result of an xUtils string request made for AppointmentDetailActivity. onSuccess
 * parses the body with fastjson into a ResultBean. On code 200 with the success flag set, it opens
 * PayActivity with the numeric result data and finishes the activity through ActivityStack. Other
 * codes and every error only show toasts, and onFinished closes the loading dialog.
 */
package com.raldevio.rental.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.raldevio.rental.model.ResultBean;

import java.net.SocketException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import com.raldevio.rental.MyApplication;
import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.utils.log.LogUtils;
import com.raldevio.rental.ui.base.ActivityStack;

class AppointmentCallback implements Callback.CommonCallback<String> {

    final AppointmentDetailActivity activity;

    AppointmentCallback(AppointmentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        ex.printStackTrace();
        // Network-level failures (HTTP status, unresolved host, socket) take the first toast; any
        // other exception takes the second.
        if (ex instanceof HttpException || ex instanceof UnknownHostException
                || ex instanceof SocketException) {
            ToastUtils.showToast(MyApplication.getInstance(), "");
        } else {
            ToastUtils.showToast(MyApplication.getInstance(), "");
        }

    }

    @Override
    public void onFinished() {
        // Checked for null and for showing, so the call does nothing when the dialog was never
        // created or is already closed.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.cancel();
        }
    }

    @Override
    public void onSuccess(String result) {
        LogUtils.log(result);
        // A null or empty body is only logged, and the user gets no toast.
        if (!TextUtils.isEmpty(result)) {
            ResultBean resultBean = com.alibaba.fastjson.JSON.parseObject(result, ResultBean.class);
            if (resultBean != null) {
                // Both the code and the flag must agree: code 200 with success false falls through
                // to the last toast.
                if (resultBean.getCode() == 200 && resultBean.isSuccess()) {
                    Intent intent = new Intent(activity, PayActivity.class);
                    // resultData must be a decimal long; anything else throws
                    // NumberFormatException out of onSuccess.
                    intent.putExtra("", Long.parseLong(resultBean.getResultData()));
                    activity.startActivityForResult(intent, 100);
                    ActivityStack.getInstance().finishActivity(activity);
                } else if (resultBean.getCode() == 500) {
                    ToastUtils.showToast(MyApplication.getInstance(), "");
                } else {
                    ToastUtils.showToast(MyApplication.getInstance(), "");
                }
            }
        }
    }

}
