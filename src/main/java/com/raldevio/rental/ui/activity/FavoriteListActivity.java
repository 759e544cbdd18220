/*
 * Lists the user's favourite house types in a RecyclerView and lets each row's heart add or remove
 * a favourite. Each request goes through RequestSender with this activity's handler and a request
 * code: 100 for the list, 102 for add, 103 for delete. Replies come back in handleMessage keyed by
 * msg.what, and negative values are handled as errors or a login redirect. The ErrorHintView
 * replaces the list while loading, on failure with no rows, and when nothing is a favourite.
 * toggledId and toggledTo carry the last heart tap over to its reply.
 */
package com.raldevio.rental.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.alibaba.fastjson.JSON;
import com.raldevio.rental.MyApplication;
import com.raldevio.rental.R;
import com.raldevio.rental.model.ResultBean;
import com.raldevio.rental.model.ResultListBean;
import com.raldevio.rental.model.RoomBean;
import com.raldevio.rental.ui.base.BaseActivity;
import com.raldevio.rental.ui.view.ErrorHintView;
import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.utils.network.RequestSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏: the favourite house types; the heart removes or re-adds one.
 */
public class FavoriteListActivity extends BaseActivity {
    /**
     * The adapter is built over this very list, so rows change by editing it in place and
     * notifying the adapter, never by replacing it.
     */
    List<RoomBean> roomList = new ArrayList<>();
    private FavoriteListAdapter adapter;
    private RecyclerView listView;
    private ErrorHintView hintView;
    /** The house type whose heart was tapped last, and what was asked for it. */
    private long toggledId;
    private boolean toggledTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_list);
        ((TextView) findViewById(R.id.tv_title)).setText("我的收藏");
        findViewById(R.id.btn_top_back).setOnClickListener(v -> finish());
        hintView = (ErrorHintView) findViewById(R.id.hintView);
        listView = (RecyclerView) findViewById(R.id.favorite_list_view);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FavoriteListAdapter(this, this, R.layout.item_favorite_list, roomList);
        adapter.setListener(new FavoriteItemClickListener(this));
        listView.setAdapter(adapter);
        loadFavorites();
    }

    private void loadFavorites() {
        // The list stays hidden while the hint shows loading, and becomes visible again only in
        // case 100 with at least one row.
        listView.setVisibility(View.GONE);
        hintView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", "1");
        // Only the first page of up to 50 favourites is requested; no later page is fetched here.
        params.put("pageSize", "50");
        RequestSender.request(Request.Method.GET, handler, 100, null, "http://203.0.113.10:8001/favorite/queryFavoriteByPage", params, null);
    }

    void toggleFavorite(boolean favor, long houseTypeId) {
        // A new tap overwrites both fields, and the next 102 or 103 reply applies whatever values
        // they hold at that moment.
        toggledId = houseTypeId;
        toggledTo = favor;
        Map<String, String> params = new HashMap<>();
        params.put("houseTypeId", houseTypeId + "");
        if (favor) {
            RequestSender.request(Request.Method.POST, handler, 102, null, "http://203.0.113.10:8001/favorite/addFavorite", params, null);
        } else {
            RequestSender.request(Request.Method.POST, handler, 103, null, "http://203.0.113.10:8001/favorite/deleteFavorite", params, null);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case -1:
                ToastUtils.showToast(MyApplication.getInstance(), String.valueOf(msg.obj));
                break;
            case -2:
                // With rows already on screen, a failed request only toasts, so a failed toggle
                // keeps the current list.
                if (roomList.isEmpty()) {
                    hintView.stopAndHide();
                    hintView.showWifiFailure(this::loadFavorites);
                } else {
                    ToastUtils.showToast(MyApplication.getInstance(), "网络请求失败");
                }
                break;
            // The login screen opens as a fresh task; the flags clear this activity and the rest
            // of the back stack.
            case -4:
                startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
            case 100:
                ResultListBean result = JSON.parseObject((String) msg.obj, ResultListBean.class);
                // Old rows are cleared first, so a reload replaces the list instead of appending
                // to it.
                roomList.clear();
                roomList.addAll(JSON.parseArray(result.getResultData().getDataList(), RoomBean.class));
                adapter.notifyDataSetChanged();
                hintView.stopAndHide();
                // An empty result shows the no-orders hint, with a reload as its retry.
                if (roomList.isEmpty()) {
                    hintView.showNoOrder(this::loadFavorites);
                } else {
                    listView.setVisibility(View.VISIBLE);
                }
                break;
            case 102:
            case 103:
                // Add and delete share one path. On success, every row whose id equals toggledId
                // gets favoriteStatus toggledTo; for example, a delete of id 7 sets row 7 to
                // false. A failed reply changes nothing and shows nothing.
                if (JSON.parseObject((String) msg.obj, ResultBean.class).isSuccess()) {
                    for (RoomBean room : roomList) {
                        if (room.getId() == toggledId) {
                            room.setFavoriteStatus(toggledTo);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
