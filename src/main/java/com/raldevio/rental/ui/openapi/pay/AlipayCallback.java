package com.raldevio.rental.ui.openapi.pay;

/** Receives Alipay's raw result string (resultStatus={..};memo={..};result={..}). */
public interface AlipayCallback {
    void onPayResult(String result);
}
