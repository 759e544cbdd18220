/*
 * Shows the signed-in tenant's room lock keys as a paged list with pull-to-refresh at both ends.
 * loadRooms sends a GET for page pageIndex with ten items per page, and the reply comes back
 * through the activity handler into handleMessage under code 100. There the page is parsed into
 * the shared rooms list and the adapter is told to redraw. Pulling from the top sets isRefresh and
 * resets pageIndex to 1 so the next reply replaces the list; pulling from the bottom appends, but
 * only while hasMore is set. Each handled reply code stops the refresh spinner.
 */
package com.raldevio.rental.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tendcloud.tenddata.TCAgent;
import com.raldevio.rental.R;
import com.raldevio.rental.model.ResultBean;
import com.raldevio.rental.model.ResultDataListBean;
import com.raldevio.rental.model.RoomLockBean;
import com.raldevio.rental.ui.adapter.recyclerview.BaseRecyclerAdapter;
import com.raldevio.rental.utils.PreferenceHelper;
import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.utils.network.RequestSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.raldevio.rental.MyApplication;
import com.raldevio.rental.utils.log.LogUtils;
import com.raldevio.rental.ui.base.ActivityStack;
import com.raldevio.rental.ui.base.BaseActivity;

public class MyRoomsActivity extends BaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {

    /**
     * Default preference store; the signed-in user id is read from it under "uid", and -1 is taken
     * as no user.
     */
    private PreferenceHelper prefs;
    private RecyclerView recyclerView;
    private SwipyRefreshLayout swipeRefresh;
    private BaseRecyclerAdapter<RoomLockBean> adapter;
    private TextView titleView;
    private LinearLayout roomLayout;
    private Button backButton;
    /**
     * Separate store that receives each room's meta map after a page is loaded.
     */
    private PreferenceHelper lockKeyStore;
    /**
     * Backing list handed to the adapter in initData; it is only cleared and appended in place,
     * and each change is followed by notifyDataSetChanged.
     */
    List<RoomLockBean> rooms = new ArrayList<RoomLockBean>();
    /**
     * True for a top pull, so the next page replaces the list; false for a bottom pull, so it is
     * appended.
     */
    private boolean isRefresh = true;
    /**
     * Set from the last reply: true while the server total exceeds the items fetched so far.
     */
    private boolean hasMore = false;
    /**
     * One-based page to request next; it advances only after a page arrives that leaves more to
     * fetch.
     */
    private int pageIndex = 1;

    /**
     * Uses the adapter, so it must run after initData or the last line fails on a null adapter.
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(this);
        adapter.setListener(new RoomLockItemClickListener(this));
    }

    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_rooms);
        swipeRefresh = (SwipyRefreshLayout) findViewById(R.id.swipe_rooms);
        titleView = (TextView) findViewById(R.id.tv_title);
        roomLayout = (LinearLayout) findViewById(R.id.ll_room);
        backButton = (Button) findViewById(R.id.btn_top_back);
    }

    /**
     * Builds the adapter around the shared rooms list and attaches it with a vertical
     * LinearLayoutManager; it uses titleView and recyclerView, so findViews must run first.
     */
    private void initData() {
        prefs = new PreferenceHelper(this);
        titleView.setText("");
        // the lock keys have their own store: "Cities" holds the city list
        lockKeyStore = new PreferenceHelper(this, "LockKeys");
        adapter = new RoomLockAdapter(this, this, R.layout.item_my_rooms, rooms);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.log("msg=" + msg.obj);
        switch (msg.what) {
            case 100:
                Log.d("githing", msg.obj.toString());
                if (!TextUtils.isEmpty(msg.obj.toString())) {
                    ResultBean resultBean = JSON.parseObject(msg.obj.toString(), ResultBean.class);
                    if (resultBean != null) {
                        // The page sits as a nested JSON string inside resultData and is parsed in
                        // a second step.
                        ResultDataListBean dataList = JSON.parseObject(resultBean.getResultData(), ResultDataListBean.class);
                        // When the total is zero or any parse step yields null, the list is left
                        // as it was, even on a top pull.
                        if (dataList != null && dataList.getTotalNum() > 0) {
                            if (isRefresh) rooms.clear();
                            rooms.addAll(JSON.parseObject(dataList.getDataList(), new RoomLockListType(MyRoomsActivity.this), new Feature[0]));
                            adapter.notifyDataSetChanged();
                            // Walks the whole list, not only the new page, so meta maps from
                            // earlier pages are saved again; a null room or a null meta map shows
                            // a toast instead.
                            for (RoomLockBean room : rooms) {
                                if (room != null && room.getMetaMap() != null) {
                                    if (lockKeyStore.saveMetaMap(room.getMetaMap())) {
                                    }
                                } else {
                                    ToastUtils.showToast(this, "");
                                }
                            }
                            // Example with totalNum 25: after page 1, 25 > 10 so pageIndex becomes
                            // 2 and hasMore is true; after page 2, 25 > 20 gives page 3; after
                            // page 3, 25 > 30 fails and hasMore turns false.
                            if (dataList.getTotalNum() > pageIndex * 10) {
                                ++pageIndex;
                                hasMore = true;
                            } else {
                                hasMore = false;
                            }
                        }
                    }
                }
                swipeRefresh.setRefreshing(false);
                break;
            case -1:
                // Shows the text supplied with the failure when there is any, else a fixed
                // message.
                String errMsg = msg.obj.toString();
                if (TextUtils.isEmpty(errMsg)) {
                    ToastUtils.showToast(MyApplication.getInstance(), "");
                } else {
                    ToastUtils.showToast(MyApplication.getInstance(), errMsg);
                }
                swipeRefresh.setRefreshing(false);
                break;
            case -2:
                ToastUtils.showToast(MyApplication.getInstance(), "");
                swipeRefresh.setRefreshing(false);
                break;
            case -5:
                swipeRefresh.setRefreshing(false);
                break;
            case -3:
                ToastUtils.showToast(MyApplication.getInstance(), "");
                swipeRefresh.setRefreshing(false);
                break;
            case -4:
                swipeRefresh.setRefreshing(false);
                // Opens LoginActivity in a fresh task, clearing this activity and every other one
                // in the old task.
                startActivity(new Intent(MyRoomsActivity.this, LoginActivity.class).addFlags(Intent
                        .FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Log.d("githing", "");
            isRefresh = true;
            pageIndex = 1;
            loadRooms();
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            Log.d("githing", "");
            isRefresh = false;
            if (hasMore) {
                loadRooms();
            } else {
                ToastUtils.showToast(this, "");
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * 获取当前用户的房间列表
     */
    public void loadRooms() {
        // Without a stored uid only a toast is shown and no request goes out. Otherwise the reply
        // is posted to handler with code 100, which handleMessage matches; pageSize must stay 10
        // to agree with the pageIndex * 10 check there.
        if (prefs.getLong("uid", -1) == -1)
            ToastUtils.showToast(MyApplication.getInstance(), "");
        else {
            Map<String, String> params = new HashMap<>();
            params.put("pageIndex", String.valueOf(pageIndex));
            params.put("pageSize", "10");
            params.put("tenantId", prefs.getLong("uid", -1) + "");
            params.put("isApp", "true");
            RequestSender.request(Request.Method.GET, handler, 100, null, "http://203.0.113.10:8001/roomLockKey/queryRoomLockKeyByPage", params, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top_back:
                ActivityStack.getInstance().finishCurrentActivity();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rooms);
        findViews();
        initData();
        setListeners();
        loadRooms();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with TCAgent.onPause so each visible period of this screen is reported.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }
}
