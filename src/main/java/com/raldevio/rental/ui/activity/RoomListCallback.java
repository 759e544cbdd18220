package com.raldevio.rental.ui.activity;

import com.raldevio.rental.ui.loader.PageLoader;

import org.xutils.common.Callback;

/**
 * Reply of room/paged, handed to the loader that asked for it.
 */
class RoomListCallback implements Callback.CommonCallback<String> {
    private final PageLoader loader;
    private final boolean showLoading;

    RoomListCallback(SearchListActivity activity, boolean showLoading) {
        this.loader = activity.pageLoader;
        this.showLoading = showLoading;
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
        loader.onFinished(showLoading);
    }
}
