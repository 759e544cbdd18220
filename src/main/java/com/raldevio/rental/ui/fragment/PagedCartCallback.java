package com.raldevio.rental.ui.fragment;

import com.raldevio.rental.ui.loader.PageLoader;

import org.xutils.common.Callback;

/**
 * Reply of cart/pagedCart, handed to the loader that asked for it.
 */
class PagedCartCallback implements Callback.CommonCallback<String> {
    private final PageLoader loader;
    private final boolean refresh;

    PagedCartCallback(CheckedListFragment fragment, boolean refresh) {
        this.loader = fragment.defaultCallback;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(String result) {
        loader.onSuccess(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        loader.onFailure(ex.getMessage());
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
        loader.onFinished(refresh);
    }
}
