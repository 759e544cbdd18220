/*
 * Handles the xUtils callback for an avatar upload from PersonDataActivity. A non-empty response
 * is parsed as a ResultBean, and code 200 stores its resultData under "user_photo" in userPrefs
 * before Glide loads that stored value into headImage. Errors pick one of two toasts by exception
 * type. onFinished runs after success or error and closes any dialog that is still showing.
 */
package com.raldevio.rental.ui.activity;

import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.raldevio.rental.R;
import com.raldevio.rental.model.ResultBean;
import com.raldevio.rental.utils.ToastUtils;

import java.net.SocketException;
import java.net.UnknownHostException;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import com.raldevio.rental.MyApplication;

/** 上传头像回调 */
class AvatarUploadCallback implements Callback.CommonCallback<String> {
    /**
     * The owning screen, whose dialogs, prefs, context and head image view are read directly.
     */
    final PersonDataActivity activity;

    AvatarUploadCallback(PersonDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        ex.printStackTrace();
        // HTTP, unknown-host and socket failures share one toast, and any other throwable gets the
        // other.
        if (ex instanceof HttpException || ex instanceof UnknownHostException || ex instanceof SocketException) {
            ToastUtils.showToast(activity, "\u8BF7\u68C0\u67E5\u7F51\u7EDC");
        } else {
            ToastUtils.showToast(activity, "\u670D\u52A1\u5668\u7E41\u5FD9\uff0c\u8BF7\u7A0D\u540E\u91CD\u8BD5\uff01");
        }
    }

    @Override
    public void onFinished() {
        // Each dialog is checked for null before its state is read, so finishing works even when a
        // dialog was never created.
        if (activity.photoChoiceDialog != null && activity.photoChoiceDialog.isShowing()) {
            activity.photoChoiceDialog.cancel();
        }
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
    }

    @Override
    public void onSuccess(String result) {
        Log.i("rental_debug", result);
        // An empty or null body shows no toast at all.
        if (!TextUtils.isEmpty(result)) {
            ResultBean resultBean = com.alibaba.fastjson.JSON.parseObject(result, ResultBean.class);
            // A null parse result, or any code other than 200, counts as a failed upload.
            if (resultBean != null && 200 == resultBean.getCode()) {
                /** (存储个人头像路径) */
                activity.userPrefs.putString("user_photo", resultBean.getResultData());
                /*** (显示个人头像) */
                Glide.with(activity.context).load(activity.userPrefs.getString("user_photo", "")).centerCrop().placeholder(R.drawable.morentouxiang).into(activity.headImage);
                ToastUtils.showToast(MyApplication.getInstance(), "\u5934\u50CF\u4E0A\u4F20\u6210\u529F");
            } else {
                ToastUtils.showToast(activity, "\u5934\u50CF\u4E0A\u4F20\u5931\u8D25");
            }

        }
    }
}
