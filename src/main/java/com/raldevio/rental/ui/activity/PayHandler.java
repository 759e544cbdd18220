/*
 * Reacts to a what 1 message whose obj is the raw pay result text. PayResult parses that text, and
 * its status decides what happens to ChoosePayActivity.
 */
package com.raldevio.rental.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.raldevio.rental.ui.base.ActivityStack;
import com.raldevio.rental.ui.base.ContextHandler;
import com.raldevio.rental.ui.openapi.pay.PayResult;
import com.raldevio.rental.utils.ToastUtils;

/** 支付结果: what 1 carries the Alipay result text. */
class PayHandler extends ContextHandler {
    final ChoosePayActivity activity;

    PayHandler(ChoosePayActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The base handler sees every message first; any what other than 1 is then ignored.
        if (msg.what != 1) {
            return;
        }
        PayResult result = new PayResult((String) msg.obj);
        result.parse();
        String resultStatus = result.getResultStatus();
        // Status 9000 sets RESULT_OK and closes the pay screen. Status 8000 only toasts and leaves
        // the screen open. Any other status does nothing visible.
        if (TextUtils.equals(resultStatus, "9000")) {
            ToastUtils.showToast(activity, "支付成功");
            activity.setResult(Activity.RESULT_OK);
            ActivityStack.getInstance().finishActivity(activity);
        } else if (TextUtils.equals(resultStatus, "8000")) {
            ToastUtils.showToast(activity, "支付结果确认中");
        }
    }
}
