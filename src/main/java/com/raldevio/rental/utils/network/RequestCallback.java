/*
 * Hooks for one request: sendRequest calls onStart, a success calls onSuccess, and an error calls
 * canRetry and then onFinish.
 */
package com.raldevio.rental.utils.network;

/**
 * 创建这个  RequestCallback 用来加载请求数据
 */
interface RequestCallback {
    boolean canRetry();

    void onStart();

    void onSuccess();

    void onFinish();
}
