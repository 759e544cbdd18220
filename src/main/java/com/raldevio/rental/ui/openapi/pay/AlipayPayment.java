/*
 * Pays an order with Alipay. pay builds the quoted key=value order string, appends an MD5
 * signature and runs PayTask on a new thread. The result string goes to the callback set by
 * setCallback, on that worker thread.
 */
package com.raldevio.rental.ui.openapi.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.raldevio.rental.utils.Md5Utils;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * 支付宝支付: builds and signs the order, runs the Alipay SDK off the main thread and hands its
 * result string to the callback.
 */
public class AlipayPayment {
    private final Activity activity;
    private AlipayCallback callback;

    public AlipayPayment(Activity activity) {
        this.activity = activity;
    }

    public AlipayPayment setCallback(AlipayCallback callback) {
        this.callback = callback;
        return this;
    }

    public void pay(String sellerId, String subject, double amount, long paymentId) {
        // Locale.US fixes a dot separator, and two decimals turn 1500 into 1500.00.
        String orderInfo = "partner=\"YOUR_ALIPAY_PARTNER\"&seller_id=\"" + sellerId + "\"&out_trade_no=\"" + paymentId
                + "\"&subject=\"" + subject + "\"&body=\"" + subject + "\"&total_fee=\""
                + String.format(Locale.US, "%.2f", amount)
                + "\"&notify_url=\"http://203.0.113.10:8001/payment/alipayResult\"&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"20m\"";
        // The signature is the MD5 of the order string with the key appended, and it is then
        // URL-encoded.
        String sign = Md5Utils.encode((orderInfo + "YOUR_ALIPAY_KEY").getBytes());
        final String payInfo;
        try {
            payInfo = orderInfo + "&sign=\"" + URLEncoder.encode(sign, "UTF-8") + "\"&sign_type=\"MD5\"";
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
        new Thread() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(payInfo, true);
                // Read on the worker thread after payment, so a callback that touches views must
                // post back to the main thread.
                if (callback != null) {
                    callback.onPayResult(result);
                }
            }
        }.start();
    }
}
