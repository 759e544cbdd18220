/*
 * Adapts an xUtils string request to a PageLoader, forwarding success, error and finish.
 */
package com.raldevio.rental.ui.loader;

import org.xutils.common.Callback;

/**
 * An xUtils reply handed to the page loader that asked for it.
 */
public class LoaderCallback implements Callback.CommonCallback<String> {
    private final PageLoader loader;
    private final boolean needCallback;

    public LoaderCallback(PageLoader loader, boolean needCallback) {
        this.loader = loader;
        this.needCallback = needCallback;
    }

    @Override
    public void onSuccess(String result) {
        loader.onSuccess(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Only the exception's message is passed on, and it may be null.
        loader.onFailure(ex.getMessage());
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
        // Called after onSuccess or onError, passing on the flag given at construction.
        loader.onFinished(needCallback);
    }
}
