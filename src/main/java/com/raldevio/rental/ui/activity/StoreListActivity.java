/*
 * Store list screen: a RecyclerView backed by storeList, plus an ErrorHintView for the loading,
 * failure and empty states. loadStoreList sets a state and sends the GET whose reply code is 100.
 * handleMessage maps the reply or error code to a state, and showState shows the list only in
 * state 1, leaving the hint view to cover the others. Each retry listener given to the hint view
 * receives this activity.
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
import com.raldevio.rental.model.HouseStoreBean;
import com.raldevio.rental.model.ResultBean;
import com.raldevio.rental.ui.base.BaseActivity;
import com.raldevio.rental.ui.view.ErrorHintView;
import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.utils.network.RequestSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 门店列表
 */
public class StoreListActivity extends BaseActivity {
    /**
     * The adapter holds this same list object, so a reply clears and refills it in place and then
     * notifies the adapter.
     */
    List<HouseStoreBean> storeList = new ArrayList<>();
    private RecyclerView storeView;
    private ErrorHintView hintView;
    private HouseStoreAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        ((TextView) findViewById(R.id.tv_title)).setText("门店列表");
        findViewById(R.id.btn_top_back).setOnClickListener(new StoreListBackClickListener(this));
        hintView = (ErrorHintView) findViewById(R.id.hintView);
        storeView = (RecyclerView) findViewById(R.id.store_list_view);
        storeView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HouseStoreAdapter(this, context, R.layout.item_house_store, storeList);
        adapter.setListener(new StoreListItemListener(this));
        storeView.setAdapter(adapter);
        loadStoreList(this, 4);
    }

    /** Shows the state (4: loading) and asks for the stores. */
    static void loadStoreList(StoreListActivity activity, int state) {
        activity.showState(state);
        // Sent with an empty parameter map; the reply comes back on the activity's handler with
        // code 100.
        RequestSender.request(Request.Method.GET, activity.handler, 100, null, "http://203.0.113.10:8001/houseStore/queryHouseStoreList",
                new HashMap<String, String>(), null);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Error codes: -1 toasts the server message and shows state 3, -2 shows the network
        // failure (2), -3 and -5 show the load failure (3), and -4 goes to login in a new cleared
        // task.
        switch (msg.what) {
            case -1:
                ToastUtils.showToast(MyApplication.getInstance(), String.valueOf(msg.obj));
                showState(3);
                break;
            case -2:
                showState(2);
                break;
            case -3:
            case -5:
                showState(3);
                break;
            case -4:
                startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
            case 100:
                ResultBean result = JSON.parseObject((String) msg.obj, ResultBean.class);
                storeList.clear();
                storeList.addAll(JSON.parseArray(result.getResultData(), HouseStoreBean.class));
                adapter.notifyDataSetChanged();
                // An empty result shows state 5 rather than 1, so zero stores leaves the list
                // hidden behind the empty hint.
                showState(storeList.isEmpty() ? 5 : 1);
                break;
        }
    }

    private void showState(int state) {
        // States: 1 list, 2 network failure, 3 load failure, 4 loading, 5 empty. Any other value
        // only hides the list.
        storeView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        // Every state except loading stops the current hint before showing its own; loading is
        // shown without stopping first.
        switch (state) {
            case 1:
                hintView.stopAndHide();
                break;
            case 2:
                hintView.stopAndHide();
                hintView.showWifiFailure(new StoreListRetryListener(this));
                break;
            case 3:
                hintView.stopAndHide();
                hintView.showLoadFailure(new StoreListErrorRetryListener(this));
                break;
            case 4:
                hintView.showLoading();
                break;
            case 5:
                hintView.stopAndHide();
                hintView.showNoOrder(new StoreListEmptyRetryListener(this));
                break;
        }
    }
}
