/*
 * Shows a store's house types as banner pages. onCreate reads the store id and name from the
 * intent and loads with state 4. The reply arrives in handleMessage keyed by what, and every
 * outcome ends in showState. showState shows the banner only in state 1; in the other states the
 * hint view shows a network-failure, load-failure or empty hint, each with its own retry listener.
 */
package com.raldevio.rental.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.alibaba.fastjson.JSON;
import com.flyco.banner.animation.scale.ScaleAnimator;
import com.raldevio.rental.MyApplication;
import com.raldevio.rental.R;
import com.raldevio.rental.model.ResultBean;
import com.raldevio.rental.model.RoomBean;
import com.raldevio.rental.ui.banner.RoomTypeBanner;
import com.raldevio.rental.ui.base.BaseActivity;
import com.raldevio.rental.ui.view.ErrorHintView;
import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.utils.network.RequestSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门店的房型列表 (extras houseStoreName, houseStoreId)
 */
public class RoomTypeActivity extends BaseActivity {
    List<RoomBean> roomList = new ArrayList<>();
    private RoomTypeBanner banner;
    private ErrorHintView hintView;
    private String houseStoreId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_type);
        // A missing extra leaves houseStoreId null, and that value is put into the request
        // parameters as it is.
        houseStoreId = getIntent().getStringExtra("houseStoreId");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("houseStoreName"));
        findViewById(R.id.btn_top_back).setOnClickListener(new RoomTypeBackListener(this));
        hintView = (ErrorHintView) findViewById(R.id.hintView);
        banner = (RoomTypeBanner) findViewById(R.id.banner_room_type);
        banner.setOnItemClickL(new RoomTypeItemClickListener(this));
        loadRoomType(4);
    }

    /** Shows the state (4: loading) and asks for the store's house types. */
    void loadRoomType(int state) {
        showState(state);
        Map<String, String> params = new HashMap<>();
        params.put("houseStoreId", houseStoreId);
        RequestSender.request(Request.Method.GET, handler, 100, null, "http://203.0.113.10:8001/houseType/queryHouseTypeByStoreId", params, null);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // -1 toasts the message and shows load failure, -2 shows the network hint, -3 and -5 show
        // load failure without a toast, and -4 sends the user to login in a new task.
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
                roomList.clear();
                // Here resultData itself is the JSON array, unlike the favourites list, which
                // reads dataList inside it. Clearing first makes a retry replace the rows.
                roomList.addAll(JSON.parseArray(result.getResultData(), RoomBean.class));
                // The banner is rebuilt on every reply: titles hidden, an indicator gap of 8, a
                // scale animation on the selected indicator, and no auto scroll.
                banner.setTitleShow(false).setIndicatorGap(8.0f).setSelectAnimClass(ScaleAnimator.class).setSource(roomList)
                        .setAutoScrollEnable(false).startScroll();
                // An empty store shows state 5, the empty hint; any rows show state 1, the banner.
                showState(roomList.isEmpty() ? 5 : 1);
                break;
        }
    }

    private void showState(int state) {
        // Visibility is set before the switch, so only state 1 shows the banner. A state outside 1
        // to 5 hides the banner and leaves the hint view as it was.
        banner.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        switch (state) {
            case 1:
                hintView.stopAndHide();
                break;
            // Each failure state hides the current hint before showing its own, with a retry
            // listener.
            case 2:
                hintView.stopAndHide();
                hintView.showWifiFailure(new RoomTypeRetryListener(this));
                break;
            case 3:
                hintView.stopAndHide();
                hintView.showLoadFailure(new RoomTypeLoadListener(this));
                break;
            case 4:
                hintView.showLoading();
                break;
            case 5:
                hintView.stopAndHide();
                hintView.showNoOrder(new RoomTypeEmptyListener(this));
                break;
        }
    }
}
