/*
 * Runs one cart page request for CheckedListFragment. onRefresh resets the page on a refresh and
 * calls requestCartPage; its reply comes back to onSuccess or onFailure, then onFinished, through
 * the loader callback. Rows are appended, or replaced when clear is set, and the fragment's state
 * follows the result.
 */
package com.raldevio.rental.ui.fragment;

import com.google.gson.reflect.TypeToken;
import com.raldevio.rental.model.CheckList;
import com.raldevio.rental.model.JsonResult;
import com.raldevio.rental.ui.loader.PageLoader;
import com.raldevio.rental.utils.ToastUtils;

import java.util.List;

/**
 * Loads one page of the cart; a refresh starts again at page 1 and replaces the rows.
 */
class LoadPageTask extends PageLoader {
    private final CheckedListFragment fragment;

    LoadPageTask(CheckedListFragment fragment, int index, boolean refresh) {
        super(fragment.getActivity(), index, refresh);
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (clear)
            fragment.page = 1;
        CheckedListFragment.requestCartPage(fragment, clear);
    }

    @Override
    public void onSuccess(String content) {
        JsonResult result = fragment.gson.fromJson(content, JsonResult.class);
        // Any status other than "0" shows the server's message, sets state 3 and keeps the current
        // rows.
        if (!"0".equals(result.getStatus())) {
            ToastUtils.showToast(fragment.getActivity(), result.getMsg());
            CheckedListFragment.changeState(fragment, 3);
            return;
        }
        List<CheckList> items = fragment.gson.fromJson(result.getData(), new TypeToken<List<CheckList>>() {
        }.getType());
        // Rows are cleared only after a good reply, so a failed refresh leaves the old rows
        // visible.
        if (clear)
            fragment.cartItems.clear();
        fragment.cartItems.addAll(items);
        fragment.adapter.notifyDataSetChanged();
        CheckedListFragment.changeState(fragment, fragment.cartItems.isEmpty() ? 5 : 1);
    }

    @Override
    public void onFailure(String failureMsg) {
        CheckedListFragment.changeState(fragment, 2);
    }

    @Override
    public void onFinished(boolean needCallback) {
        // Runs after both success and failure. It ends the pull animation and frees the loading
        // flag for the next page.
        fragment.listView.onRefreshComplete();
        CheckedListFragment.resetLoading(fragment);
    }
}
