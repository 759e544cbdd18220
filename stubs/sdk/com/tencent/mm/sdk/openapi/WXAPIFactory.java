// Stand-in for the old WeChat SDK's WXAPIFactory and the WeChat app behind it.
// WeChat counts as installed when the package manager knows "com.tencent.mm" (a test installs it
// with Robolectric's ShadowPackageManager). Requests are recorded, nothing is paid by itself:
// test hooks are registeredAppId, lastReq, and userPays(), the user confirming the last PayReq in
// WeChat, which then tells onPaid (WeChat's notify to the merchant's server; set by the test).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public interface PaidListener {
        void onPaid(PayReq req);
    }

    public static String registeredAppId;
    public static BaseReq lastReq;
    public static PaidListener onPaid;
    private static PayReq paidReq;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled())
                    return false;
                lastReq = req;
                return true;
            }
        };
    }

    /** Test hook: the user pays the last PayReq in WeChat; false when there is none left to pay. */
    public static boolean userPays() {
        if (!(lastReq instanceof PayReq) || lastReq == paidReq)
            return false;
        paidReq = (PayReq) lastReq;
        if (onPaid != null)
            onPaid.onPaid(paidReq);
        return true;
    }
}
