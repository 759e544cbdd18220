/*
 * Handles the HTTP reply to the unified-order request posted by WeChatPayHelper.pay. The reply XML
 * is parsed through the helper. A non-empty prepay_id is handed back to helper.sendPayRequest to
 * open WeChat, and any other outcome ends in a toast. onFinished then calls the helper's
 * PayCallback, so the caller learns that the request has ended, not whether the payment succeeded.
 */
package com.raldevio.rental.ui.openapi.weichatpay;

import android.text.TextUtils;
import android.util.Log;

import com.raldevio.rental.utils.ToastUtils;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import com.raldevio.rental.utils.log.LogUtils;

class UnifiedOrderCallback implements Callback.CommonCallback<String> {

    final WeChatPayHelper helper;

    UnifiedOrderCallback(WeChatPayHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(String result) {
        Map<String, String> xmlMap = helper.parseXml(result);
        // response could not be parsed as xml
        if (xmlMap == null) {
            ToastUtils.showToast(helper.context, "订单生成失败");
            return;
        }
        Log.d("githing", "xml:" + xmlMap.toString());
        // Any reply without a prepay_id counts as a failure. When result_code is FAIL, the
        // server's err_code_des is shown if present; otherwise the generic failure text is shown.
        if (xmlMap != null && !TextUtils.isEmpty(xmlMap.get("prepay_id"))) {
            helper.sendPayRequest(xmlMap.get("prepay_id"));
        } else {
            LogUtils.log(xmlMap.get("result_code"));
            if ("FAIL".equals(xmlMap.get("result_code"))) {
                LogUtils.log("FAIL = " + xmlMap.get("err_code_des"));
                ToastUtils.showToast(helper.context, TextUtils.isEmpty(xmlMap.get("err_code_des"))?"订单生成失败":xmlMap.get("err_code_des"));
            } else {
                LogUtils.log("订单失败");
                ToastUtils.showToast(helper.context, "订单生成失败");
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // HttpException, UnknownHostException and SocketException get the check-network hint, and
        // every other error gets the server-busy hint.
        if ((!(ex instanceof HttpException) && !(ex instanceof UnknownHostException) && !(ex instanceof SocketException))) {
            ToastUtils.showToast(helper.context, "服务器繁忙，请稍后重试！");

        } else {
            ToastUtils.showToast(helper.context, "请检查网络");
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {
        if (helper.payCallback != null) {
            helper.payCallback.onDone();
        }
    }
}
