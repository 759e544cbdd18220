/*
 * xUtils callback for the upload request. onSuccess parses the body as JSON and checks error_code.
 * onError picks one of two toast messages by exception type. Cancellation and finish do nothing.
 * Every toast uses activity.context.
 */
package com.raldevio.rental.ui.activity;

import android.text.TextUtils;

import java.net.SocketException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.ui.base.ActivityStack;

/**
 * Closes the screen on a successful upload reply; every other outcome shows a toast.
 */
class ZhiDianUploadCallback implements Callback.CommonCallback<String> {
    final ZhiDianOpenLockActivity activity;

    ZhiDianUploadCallback(ZhiDianOpenLockActivity zhiDianOpenLockActivity) {
        this.activity = zhiDianOpenLockActivity;
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
    }

    @Override
    public void onError(Throwable e, boolean isOnCallback) {
        e.printStackTrace();
        // HttpException, UnknownHostException and SocketException subclasses such as
        // ConnectException get the first message; anything else, including SocketTimeoutException,
        // gets the second.
        if ((e instanceof HttpException) || (e instanceof UnknownHostException) || (e instanceof SocketException)) {
            ToastUtils.showToast(activity.context, "请检查网络");
        } else {
            ToastUtils.showToast(activity.context, "服务器繁忙，请稍后重试！");
        }
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onSuccess(String result) {
        // A null or empty body counts as a failure without any parsing.
        if (!TextUtils.isEmpty(result)){
            try {
                JSONObject json = new JSONObject(result);
                // error_code must be exactly the string "00000". A numeric 00000 in the JSON
                // parses as 0 and reads back as "0", which fails.
                if ("00000".equals(json.getString("error_code"))){
                    ActivityStack.getInstance().finishCurrentActivity();
                } else {
                    ToastUtils.showToast(activity.context, "上传数据失败！");
                }
            } catch (JSONException e) {
                // Malformed JSON (or no error_code) is printed and shown as an upload failure.
                e.printStackTrace();
                ToastUtils.showToast(activity.context, "上传数据失败！");
            }
        }else {
            ToastUtils.showToast(activity.context, "上传数据失败");
        }
    }
}
