package com.raldevio.rental.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.raldevio.rental.model.JsonResult;
import com.raldevio.rental.model.Room;
import com.raldevio.rental.ui.loader.PageLoader;
import com.raldevio.rental.utils.ToastUtils;

import java.util.List;

/**
 * Loads one page of rooms. With showLoading (a first load, new sort or filter, refresh or retry)
 * the search starts again at page 1 and the rows are replaced; otherwise the page is appended.
 */
class PagedRoomLoader extends PageLoader {
    private final SearchListActivity activity;

    PagedRoomLoader(SearchListActivity activity, int page, boolean showLoading) {
        super(activity, page, showLoading);
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (clear) {
            activity.pageParams.setPage(1);
            activity.roomListView.setRefreshing(true);
        }
        activity.requestRoomPage(clear, activity.pageParams);
    }

    @Override
    public void onSuccess(String content) {
        JsonResult result = activity.gson.fromJson(content, JsonResult.class);
        if (!"0".equals(result.getStatus())) {
            ToastUtils.showToast(activity, result.getMsg());
            activity.showViewState(5);
            return;
        }
        List<Room> page = activity.gson.fromJson(result.getData(), new TypeToken<List<Room>>() {
        }.getType());
        if (clear)
            activity.rooms.clear();
        activity.rooms.addAll(page);
        activity.roomAdapter.notifyDataSetChanged();
        activity.showViewState(activity.rooms.isEmpty() ? 3 : 1);
        // A short page is the last one: no more loading at the end of the list.
        activity.idle = page.size() >= activity.pageParams.getSize();
    }

    @Override
    public void onFailure(String failureMsg) {
        activity.showViewState(2);
        activity.idle = true;
    }

    @Override
    public void onFinished(boolean needCallback) {
        activity.roomListView.onRefreshComplete();
    }
}
