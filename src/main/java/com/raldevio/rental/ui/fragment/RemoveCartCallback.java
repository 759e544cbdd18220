/*
 * Handles the reply to a cart removal. On status "0" it asks the fragment to drop the rows in
 * removed; otherwise it shows the server's message. A network error shows a fixed toast.
 */
package com.raldevio.rental.ui.fragment;

import com.raldevio.rental.model.CheckList;
import com.raldevio.rental.model.JsonResult;
import com.raldevio.rental.utils.ToastUtils;

import org.xutils.common.Callback;

import java.util.Map;

/**
 * Reply of cart/removeCart: the removed rows leave the list.
 */
class RemoveCartCallback implements Callback.CommonCallback<String> {
    private final CheckedListFragment fragment;
    /**
     * Holds the rows sent for removal, keyed as the caller built the map, until the reply arrives,
     * so only those rows are dropped.
     */
    private final Map<Integer, CheckList> removed;

    RemoveCartCallback(CheckedListFragment fragment, Map<Integer, CheckList> removed) {
        this.fragment = fragment;
        this.removed = removed;
    }

    @Override
    public void onSuccess(String content) {
        JsonResult result = fragment.gson.fromJson(content, JsonResult.class);
        if ("0".equals(result.getStatus()))
            CheckedListFragment.removeDeletedItems(fragment, removed);
        else
            ToastUtils.showToast(fragment.getActivity(), result.getMsg());
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        ToastUtils.showToast(fragment.getActivity(), "删除失败，请检查网络");
    }

    /**
     * Cancel and finish need no work; the list stays untouched unless a good reply arrives.
     */
    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
