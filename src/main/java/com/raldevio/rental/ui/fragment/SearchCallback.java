/*
 * Draws the community search reply on the map page. After a good status it clears the map and adds
 * one marker per community through addCommunityMarker; failures only show a toast.
 */
package com.raldevio.rental.ui.fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raldevio.rental.model.JsonResult;
import com.raldevio.rental.utils.ToastUtils;

import org.xutils.common.Callback;

/**
 * Reply of community/ditu: one marker per community, replacing the previous ones.
 */
class SearchCallback implements Callback.CommonCallback<String> {
    private final FindHouseFragment fragment;

    SearchCallback(FindHouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String content) {
        JsonResult result = fragment.gson.fromJson(content, JsonResult.class);
        // The map is null once the page is torn down, and then the reply is dropped.
        if (fragment.baiduMap == null)
            return;
        if (!"0".equals(result.getStatus())) {
            ToastUtils.showToast(fragment.getActivity(), result.getMsg());
            return;
        }
        // Clearing first removes the previous search's markers and every other overlay on the map.
        fragment.baiduMap.clear();
        for (JsonElement item : fragment.gson.fromJson(result.getData(), JsonArray.class)) {
            JsonObject c = item.getAsJsonObject();
            // Each item must carry lat, lon, commName, openingCounts and commId.
            FindHouseFragment.addCommunityMarker(fragment, c.get("lat").getAsDouble(), c.get("lon").getAsDouble(),
                    c.get("commName").getAsString(), c.get("openingCounts").getAsInt(), c.get("commId").getAsInt());
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Shows the toast only while the fragment is still attached to an activity.
        if (fragment.getActivity() != null)
            ToastUtils.showToast(fragment.getActivity(), "网络连接失败，请检查网络");
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
