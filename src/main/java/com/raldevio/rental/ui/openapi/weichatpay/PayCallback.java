/*
 * Single-method hook that WeChatPayHelper calls when its pay flow stops.
 */
package com.raldevio.rental.ui.openapi.weichatpay;

public interface PayCallback {
    void onDone();
}
