// Stand-in for the Alipay SDK's PayTask. pay() answers "user cancelled" (6001) unless the test
// called setUserPaysNext(true): then that one call answers 9000 and tells onPaid (Alipay's notify
// to the merchant's server; set by the test) the order string. lastOrderInfo is the last order asked.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public interface PaidListener {
        void onPaid(String orderInfo);
    }

    public static PaidListener onPaid;
    public static String lastOrderInfo;
    private static boolean userPaysNext;

    public PayTask(Activity activity) {
    }

    /** Test hook: whether the user pays the next order shown (only that one). */
    public static void setUserPaysNext(boolean pays) {
        userPaysNext = pays;
    }

    public String pay(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        if (!userPaysNext)
            return "resultStatus={6001};memo={用户取消};result={}";
        userPaysNext = false;
        if (onPaid != null)
            onPaid.onPaid(orderInfo);
        return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
    }
}
