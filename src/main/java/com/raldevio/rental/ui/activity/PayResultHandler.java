/*
 * Handles payment results posted to PayActivity as messages. Only what == 1 is acted on, and
 * msg.obj must then be the raw result string, which PayResult parses into a status. On "9000" it
 * toasts, opens OrderInfoActivity for the same orderId with a title and the NEW_TASK and CLEAR_TOP
 * flags, sets RESULT_OK and finishes PayActivity through ActivityStack. On "8000" it only toasts,
 * and any other status does nothing.
 */
package com.raldevio.rental.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.raldevio.rental.ui.base.ContextHandler;
import com.raldevio.rental.ui.openapi.pay.PayResult;
import com.raldevio.rental.ui.base.ActivityStack;

/** 支付结果 */
class PayResultHandler extends ContextHandler {
    final PayActivity activity;

    PayResultHandler(PayActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // An obj that is not a String throws ClassCastException here.
                PayResult result = new PayResult((String) msg.obj);
                result.parse();
                /** 获取同步调回的结果状态*/
                String resultStatus = result.getResultStatus();
                Log.i("rental_debug", resultStatus);
                /** 判断resultStatus 为"9000"则代表支付成功 */
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity, "\u652F\u4ED8\u6210\u529F", Toast.LENGTH_SHORT).show();
                    /** (跳转到订单信息页) */
                    Intent intent = new Intent(activity, OrderInfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("orderId", activity.orderId);
                    intent.putExtra("title", "\u9884\u5B9A\u6210\u529F");
                    activity.startActivityForResult(intent, 100);
                    // The result is set before PayActivity is finished, so it is delivered to the
                    // screen that started it.
                    activity.setResult(Activity.RESULT_OK);
                    ActivityStack.getInstance().finishActivity(PayActivity.class);
                } else {
                    /** 判断resultStatus为非“9000”则代表可能支付失败 */
                    /** "8000" 代表支付结果还在等待确认 */
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity, "\u652F\u4ED8\u7ED3\u679C\u786E\u8BA4\u4E2D", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }
}
