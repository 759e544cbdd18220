package com.raldevio.rental.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.raldevio.rental.model.ResultBean;
import com.raldevio.rental.utils.ui.DebugLog;
import com.raldevio.rental.utils.ui.ToastUtil;

import java.net.SocketException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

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
        if (ex instanceof HttpException || ex instanceof UnknownHostException
                || ex instanceof SocketException) {
            ToastUtil.show("");
        } else {
            ToastUtil.show("");
        }

    }

    @Override
    public void onFinished() {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.cancel();
        }
    }

    @Override
    public void onSuccess(String result) {
        DebugLog.log(result);
        if (!TextUtils.isEmpty(result)) {
            ResultBean resultBean = com.alibaba.fastjson.JSON.parseObject(result, ResultBean.class);
            if (resultBean != null) {
                if (resultBean.getCode() == 200 && resultBean.isSuccess()) {
                    Intent intent = new Intent(activity, PayActivity.class);
                    intent.putExtra("", Long.parseLong(resultBean.getResultData()));
                    activity.startActivityForResult(intent, 100);
                    AppManager.getInstance().finishActivity(activity);
                } else if (resultBean.getCode() == 500) {
                    ToastUtil.show("");
                } else {
                    ToastUtil.show("");
                }
            }
        }
    }

}
