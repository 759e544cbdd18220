/*
 * Shows a paged list of the room orders for the user id stored under "uid" in preferences, with a
 * pull at the top to reload and a pull at the bottom to append the next page. loadOrders sends the
 * request through RequestSender, and the reply comes back to handleMessage. handleMessage merges
 * the reply into orders and updates the paging state (pageIndex, hasMore, refreshing), which
 * onRefresh and onResume also set. Each return to the screen reloads from page 1, and tapping a
 * row opens that order's details.
 */
package com.raldevio.rental.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tendcloud.tenddata.TCAgent;
import com.raldevio.rental.R;
import com.raldevio.rental.model.HouseStoreBean;
import com.raldevio.rental.model.ResultBean;
import com.raldevio.rental.model.ResultDataListBean;
import com.raldevio.rental.model.RoomOrderBean;
import com.raldevio.rental.ui.adapter.recyclerview.BaseRecyclerAdapter;
import com.raldevio.rental.ui.adapter.recyclerview.OnItemClickListener;
import com.raldevio.rental.ui.view.ErrorHintView;
import com.raldevio.rental.utils.PreferenceHelper;
import com.raldevio.rental.utils.network.RequestSender;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.raldevio.rental.MyApplication;
import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.utils.log.LogUtils;
import com.raldevio.rental.ui.base.BaseActivity;

public class OrderListActivity extends BaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener, OnItemClickListener {

    SimpleDateFormat dateFormat;
    List<CountDownTimer> timers;
    HouseStoreBean houseStore;
    private RecyclerView recyclerView;
    private Button backButton;
    private ImageView houseImage;
    private TextView titleView;
    private PreferenceHelper preferenceHelper;
    private SwipyRefreshLayout swipeRefresh;
    private ErrorHintView hintView;
    /**
     * Whether the server reported more orders beyond those loaded. onRefresh checks it before a
     * bottom pull asks for another page.
     */
    private boolean hasMore = false;
    /**
     * One-based number of the next page to request. handleMessage advances it after a page that
     * leaves more to fetch, and onRefresh and onResume reset it to 1.
     */
    private int pageIndex = 1;
    /**
     * When true, the next successful reply replaces orders; when false, it is appended. It starts
     * true so the first load fills the empty list.
     */
    private boolean refreshing = true;
    private BaseRecyclerAdapter<RoomOrderBean> adapter;

    private List<RoomOrderBean> orders = new ArrayList<>();


    /**
     * Needs adapter to exist, so it must run after initAdapter.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(this);
        adapter.setListener(this);
    }

    /**
     * Relies on findViews having set titleView and recyclerView. The adapter wraps the same orders
     * list that handleMessage changes, so notifyDataSetChanged is enough to redraw the rows.
     */
    private void initAdapter() {
        dateFormat = new SimpleDateFormat("", Locale.getDefault());
        titleView.setText("");
        preferenceHelper = new PreferenceHelper(this);
        timers = new ArrayList<>();
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = new OrderListAdapter(this, this, R.layout.item_order_list, orders);
        recyclerView.setAdapter(adapter);
    }

    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_orders);
        swipeRefresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
        houseImage = (ImageView) findViewById(R.id.iv_house_picture);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (Button) findViewById(R.id.btn_top_back);
        hintView = (ErrorHintView) findViewById(R.id.hintView);
    }

    private LinearLayoutManager createLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        return manager;
    }

    /**
     * Requests page pageIndex with 10 orders per page, and the reply reaches handleMessage as what
     * 100. The page size must stay in step with the 10 used in the paging check there.
     */
    private void loadOrders() {
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", 10 + "");
        // If no uid is stored, -1 is sent as the user id.
        params.put("userId", preferenceHelper.getLong("uid", -1l) + "");
        RequestSender.request(Request.Method.GET, handler, 100, null, "http://203.0.113.10:8001/roomOrder/queryRoomOrderByPage",
                params, null);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.log(String.valueOf(msg.obj));
        switch (msg.what) {
            case 100:
                if (!TextUtils.isEmpty(msg.obj.toString())) {
                    ResultBean resultBean = JSON.parseObject(msg.obj.toString(), ResultBean.class);
                    // The reply is nested JSON. resultData holds a JSON string whose dataList
                    // holds the order array, and each level is parsed separately. An empty
                    // dataList string leaves orders untouched, even on a refresh.
                    if (resultBean != null && !TextUtils.isEmpty(resultBean.getResultData())) {
                        ResultDataListBean resultDataListBean = JSON.parseObject(resultBean.getResultData(), ResultDataListBean.class);
                        if (resultDataListBean != null && !TextUtils.isEmpty(resultDataListBean.getDataList())) {
                            int totalNum = resultDataListBean.getTotalNum();
                            List<RoomOrderBean> data = JSON.parseObject(resultDataListBean.getDataList(),
                                    new RoomOrderListType(this), new Feature[0]);
                            if (data != null) { // an empty first page clears the list too
                                if (refreshing) {
                                    orders.clear();
                                }
                                orders.addAll(data);
                                adapter.notifyDataSetChanged();
                                LogUtils.log("totalNum = " + totalNum + ",page = " + pageIndex);

                                // pages hold 10 orders each
                                if (totalNum > pageIndex * 10) {
                                    hasMore = true;
                                    pageIndex++;
                                } else {
                                    hasMore = false;
                                }

                            }
                        }
                    }
                }
                break;

            // Negative codes are failures reported back through the handler. -1 shows the text
            // carried in msg.obj when there is any, and a fixed message otherwise.
            case -1:
                String msgText = msg.obj.toString();
                if (TextUtils.isEmpty(msgText)) {
                    ToastUtils.showToast(MyApplication.getInstance(), "");
                } else {
                    ToastUtils.showToast(MyApplication.getInstance(), msgText);
                }
                break;
            case -2:
                ToastUtils.showToast(MyApplication.getInstance(), "");
                break;
            case -3:
                ToastUtils.showToast(MyApplication.getInstance(), "");
                break;
            case -4:
                // FLAG_ACTIVITY_CLEAR_TASK with NEW_TASK removes every activity in the task, so
                // back from the login screen cannot return here.
                startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
        }
        // Runs after every message code, so the refresh spinner stops after success, failure or an
        // unrecognised code alike.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, Object item, int position) {
        // Looks the order up by position in orders, which lines up with the adapter rows because
        // both use that list.
        startActivityForResult(new Intent(this.activity, OrderInfoActivity.class)
                .putExtra("orderId", this.orders.get(position).getId()), 100);
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
        return false;
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull restarts from page 1 in replace mode.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            refreshing = true;
            pageIndex = 1;
            loadOrders();
            Log.i("githing", "");
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            Log.i("githing", "上拉加载刷新");
            // A bottom pull appends, and pageIndex already points at the next page. When nothing
            // is left, no request is sent and handleMessage will not run, so the spinner is
            // stopped right here.
            refreshing = false;
            if (hasMore) {
                loadOrders();
            } else {
                ToastUtils.showToast(MyApplication.getInstance(), "");
                swipeRefresh.setRefreshing(false);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top_back:
                finishActivity(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        this.activity = this;
        // Order matters: views first, then the adapter built on them, then the listeners that need
        // the adapter.
        findViews();
        initAdapter();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels each non-null timer held in timers so none keeps ticking after the activity is
        // destroyed.
        for (CountDownTimer timer : timers) {
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (CountDownTimer timer : timers) {
            if (timer != null) {
                timer.cancel();
            }
        }
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every time the screen comes back to the front, including after the details screen opened
        // by onItemClick, page 1 is reloaded and the list is replaced.
        hasMore = true;
        pageIndex = 1;
        refreshing = true;
        loadOrders();
        TCAgent.onResume(this);
    }


}
