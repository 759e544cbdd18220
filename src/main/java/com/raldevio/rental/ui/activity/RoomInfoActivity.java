/*
 * Shows the details of one house type: each resume requests it from a server, and handleMessage
 * parses the JSON reply into a RoomBean that bindRoom spreads over the banner, room grid, device
 * grid, description and map marker. Replies arrive as handler messages: codes 100 to 103 carry the
 * detail, appointment, add-favorite and remove-favorite replies, and negative codes report
 * failures. The room and device grids each keep a full list and a displayed list, which the
 * refresh methods rebuild as collapsed or expanded. Selecting a room marks it in both lists, and
 * the pay button later searches the full list for that mark.
 */
package com.raldevio.rental.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.flyco.banner.animation.scale.ScaleAnimator;
import com.flyco.banner.transform.DepthTransformer;
import com.tendcloud.tenddata.TCAgent;
import com.raldevio.rental.R;
import com.raldevio.rental.model.HouseBean;
import com.raldevio.rental.model.HouseStoreBean;
import com.raldevio.rental.model.PictureBean;
import com.raldevio.rental.model.ResultBean;
import com.raldevio.rental.model.RoomBean;
import com.raldevio.rental.model.RoomDeviceBean;
import com.raldevio.rental.ui.adapter.CommonViewHolder;
import com.raldevio.rental.ui.adapter.recyclerview.BaseRecyclerAdapter;
import com.raldevio.rental.ui.adapter.recyclerview.OnItemClickListener;
import com.raldevio.rental.ui.banner.RoomImageBanner;
import com.raldevio.rental.ui.view.ErrorHintView;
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

/*
 * 房源详情页面
 * from(来源)
 */
public class RoomInfoActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {
    private TextView categoryText;
    private ImageView rentedImage;
    private TextView storeNameText;
    private TextView roomConfigText;
    private TextView locationText;
    TextView descriptionText;

    private Button backButton;
    private Button allRoomsButton;
    private Button allConfigButton;
    private Button descriptionButton;
    private Button appointmentButton;
    private ImageButton callButton;
    private ImageButton favoriteButton;
    private Button payButton;

    private RecyclerView roomsRecycler;
    private RecyclerView configRecycler;
    private ErrorHintView hintView;
    private LinearLayout bottomLayout;
    ScrollView mainScroll;
    private RoomImageBanner roomBanner;

    private BaseRecyclerAdapter<HouseBean> roomAdapter;
    private BaseRecyclerAdapter<String> configAdapter;

    /**
     * Rows shown by roomAdapter; always either the whole of allRooms or its first four entries, so
     * an index into it is also a valid index into allRooms.
     */
    private List<HouseBean> displayedRooms = new ArrayList<HouseBean>();
    /**
     * Every room from the last detail reply that had a non-empty room list; an empty or missing
     * list in a later reply keeps the previous rooms.
     */
    private List<HouseBean> allRooms = new ArrayList<HouseBean>();
    /**
     * Device codes shown by configAdapter; either all of allConfigs or its first eight.
     */
    private List<String> displayedConfigs = new ArrayList<String>();
    private List<String> allConfigs = new ArrayList<String>();

    private List<PictureBean> pictures = new ArrayList<PictureBean>();

    private TextureMapView mapView;
    private View mapChildView;
    private BaiduMap baiduMap;

    private ProgressDialog loadingDialog;
    private PreferenceHelper userPrefs;
    private PreferenceHelper deviceCache;
    /**
     * Default that initData overwrites with the intent's "id" extra, or with -1 when the activity
     * has an intent but no such extra.
     */
    private long houseTypeId = 3;
    private RoomBean roomBean;
    HouseStoreBean houseStore;
    /**
     * These three flags start collapsed and are flipped only by their buttons in onClick;
     * favorited is also set from each detail, add-favorite and remove-favorite reply.
     */
    private boolean roomsExpanded = false;
    private boolean configsExpanded = false;
    private boolean descriptionExpanded = false;
    private boolean favorited = false;

    private String fromSource;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top_back:
                ActivityStack.getInstance().finishCurrentActivity();
                break;

            case R.id.btn_call:
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(RoomInfoActivity.this);
                dialogBuilder.setTitle("管家电话");
                // Shows the store's phone, or a fixed fallback number when the store has none.
                dialogBuilder.setMessage(TextUtils.isEmpty(houseStore.getPhone()) ? "4000000000" : houseStore.getPhone());
                dialogBuilder.setNegativeButton("呼叫", new RoomInfoPhoneClickListener(this));
                dialogBuilder.setNeutralButton("取消", null);
                dialogBuilder.create().show();
                break;

            case R.id.btn_room_appointment:
                Intent appointIntent = new Intent(RoomInfoActivity.this, AppointmentActivity.class);
                appointIntent.putExtra("houseTypeId", houseTypeId);
                appointIntent.putExtra("houseName", storeNameText.getText().toString());
                appointIntent.putExtra("category", roomBean.getCategory());
                // Request code 100 is used for both appointment screens; onActivityResult checks
                // only the result code and extras.
                startActivityForResult(appointIntent, 100);
                break;


            case R.id.btn_room_appointment_pay:
                // -1 means no room is selected; if several rooms were marked, the last match in
                // allRooms wins.
                long roomId = -1;
                for (HouseBean room : allRooms) {
                    if ((room.getIsClicked())) {
                        roomId = room.getId();
                        LogUtils.log("roomId=" + roomId);
                    }
                }
                LogUtils.log("roomId done=" + roomId);
                if (roomId == -1) {
                    ToastUtils.showToast(MyApplication.getInstance(), "您还没有选择房间");
                    break;
                }
                Intent payIntent = new Intent(RoomInfoActivity.this, AppointmentDetailActivity.class);
                payIntent.putExtra("roomId", roomId);
                // The same phone fallback as the call dialog, passed on to the detail screen.
                payIntent.putExtra("phone", TextUtils.isEmpty(houseStore.getPhone()) ? "4000000000" : houseStore.getPhone());
                startActivityForResult(payIntent, 100);
                break;

            case R.id.btn_all_room:
                roomsExpanded = !roomsExpanded;
                refreshRoomList();
                break;

            case R.id.btn_all_description:
                descriptionExpanded = !descriptionExpanded;
                refreshDescription();
                break;

            case R.id.btn_all_config:
                configsExpanded = !configsExpanded;
                refreshConfigList();
                break;

            case R.id.btn_add_favorite:
                // Sends the opposite of the current state; the icon and flag change only when the
                // reply arrives as message 102 or 103.
                toggleFavorite(!favorited, houseTypeId);
                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: bindViews must find the recyclers before initData attaches adapters,
        // and initData must create roomAdapter before bindListeners registers this activity as its
        // listener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_info);
        bindViews();
        initData();
        bindListeners();
    }

    /**
     * Dispatches request results by message code; whatever the code, the loading dialog is closed
     * at the end, so the first reply of any kind ends the initial spinner.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // -3 is a server-busy reply: a toast, then every content view is hidden.
            case -3:
                ToastUtils.showToast(MyApplication.getInstance(), "服务器繁忙，请稍后重试！");
                hideContentViews();
                break;

            case -2:
                showState(2);
                break;

            case -1:
                // For -1 the message carries the error text; an empty text falls back to a generic
                // network failure toast.
                String netError = msg.obj.toString();
                if (TextUtils.isEmpty(netError)) {
                    ToastUtils.showToast(MyApplication.getInstance(), "网络请求失败");
                } else {
                    ToastUtils.showToast(MyApplication.getInstance(), netError);
                }
                hideContentViews();
                break;

            // -4 sends the user to LoginActivity in a new task that clears the current one.
            case -4:
                Intent intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case 100:
                Log.d("RoomInfo", "onHandleMessage");
                String result = msg.obj.toString();
                Log.d("RoomInfo", "result = " + result);
                // The detail is wrapped twice: the outer ResultBean holds the RoomBean JSON as a
                // string in resultData. Content becomes visible through showState(1) only if both
                // parses succeed; an empty or unparsable reply leaves the views as they were.
                if (!TextUtils.isEmpty(result)) {
                    ResultBean outRoom = JSON.parseObject(result, ResultBean.class);
                    if (outRoom != null && !TextUtils.isEmpty(outRoom.getResultData())) {
                        roomBean = JSON.parseObject(outRoom.getResultData(), RoomBean.class);
                        if (roomBean != null) {
                            bindRoom(roomBean);
                            showState(1);
                        }
                    }
                }
                break;
            case 101:
                Log.d("RoomInfo", "appointment = " + msg.obj.toString());
                if (!TextUtils.isEmpty(msg.obj.toString())) {
                    ResultBean appointment = JSON.parseObject(msg.obj.toString(), ResultBean.class);
                    // Any reply other than a resultData of exactly "true" (including a failed
                    // parse) leaves the appointment button enabled.
                    if (appointment == null || !"true".equals(appointment.getResultData())) {
                        setAppointmentEnabled(true);
                    } else {
                        //已预约
                        setAppointmentEnabled(false);
                    }
                }
                break;
            case 102:
                if (!TextUtils.isEmpty(msg.obj.toString())) {
                    ResultBean favorite = JSON.parseObject(msg.obj.toString(), ResultBean.class);
                    if (favorite != null) {
                        // For the add request, success means the house is now a favorite; a failed
                        // reply shows it as not favorited.
                        if (favorite.isSuccess()) {
                            favorited = true;
                            favoriteButton.setImageResource(R.drawable.icon_favorited);
                        } else {
                            favorited = false;
                            favoriteButton.setImageResource(R.drawable.icon_add_favorite);
                        }
                    }

                }
                break;
            case 103:
                if (!TextUtils.isEmpty(msg.obj.toString())) {
                    ResultBean unFavorite = JSON.parseObject(msg.obj.toString(), ResultBean.class);
                    // For the remove request the logic is reversed: a failed or unparsable reply
                    // keeps the house marked as favorited.
                    if (unFavorite == null || !unFavorite.isSuccess()) {
                        favorited = true;
                        favoriteButton.setImageResource(R.drawable.icon_favorited);
                    } else {
                        favorited = false;
                        favoriteButton.setImageResource(R.drawable.icon_add_favorite);
                    }
                }
                break;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    private void initData() {
        if (getIntent() != null) {
            // Without an "id" extra the id becomes -1, and the detail request is sent with that
            // value.
            houseTypeId = getIntent().getLongExtra("id", -1);
            fromSource = getIntent().getStringExtra("from");
        }
        userPrefs = new PreferenceHelper(RoomInfoActivity.this);
        deviceCache = new PreferenceHelper(RoomInfoActivity.this, "RoomDevices");
        loadingDialog = createProgressDialog(this, "正在加载中...");
        // Both grids use four columns; with the collapse limits of 4 rooms and 8 devices this
        // gives one collapsed row of rooms and two of devices.
        roomsRecycler.setLayoutManager(createGridManager(4));
        configRecycler.setLayoutManager(createGridManager(4));
        roomAdapter = new RoomInfoAdapter(this, this, R.layout.item_info_rooms, displayedRooms);
        configAdapter = new RoomInfoTextAdapter(this, this, R.layout.item_info_configs, displayedConfigs);
        roomsRecycler.setAdapter(roomAdapter);
        configRecycler.setAdapter(configAdapter);
        // The dialog stays up until handleMessage receives its first message.
        loadingDialog.show();
    }

    private GridLayoutManager createGridManager(int spanCount) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return gridLayoutManager;
    }

    private void requestRoomDetail() {
        Map<String, String> params = new HashMap<String, String>();
        // The id is sent as a decimal string query parameter; the reply comes back to handler as
        // message 100.
        params.put("id", houseTypeId + "");
        Log.d("RoomInfo", "houseId " + houseTypeId + " url = " + "http://203.0.113.10:8001/houseType/getHouseTypeById");
        RequestSender.request(Request.Method.GET, handler, 100, null, "http://203.0.113.10:8001/houseType/getHouseTypeById", params, null);
    }

    private void checkAppointmentStatus() {
        // A missing or non-positive stored "uid" sends no request and only asks the user to log in
        // again, so the appointment button keeps its current state.
        long userId = userPrefs.getLong("uid", -1);
        if (userId < 1) {
            ToastUtils.showToast(this, "请退出重新登录");
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", userId + "");
            params.put("houseTypeId", houseTypeId + "");
            Log.d("RoomInfo", "houseId " + houseTypeId + " url = " + "http://203.0.113.10:8001/houseType/getHouseTypeById");
            // The reply comes back as message 101 and sets the appointment button through
            // setAppointmentEnabled.
            RequestSender.request(Request.Method.GET, handler, 101, null, "http://203.0.113.10:8001/appointment/isAppointed", params, null);
        }
    }

    private void bindViews() {
        mainScroll = (ScrollView) findViewById(R.id.main_view_scroll);
        callButton = (ImageButton) findViewById(R.id.btn_call);
        favoriteButton = (ImageButton) findViewById(R.id.btn_add_favorite);
        backButton = (Button) findViewById(R.id.btn_top_back);
        appointmentButton = (Button) findViewById(R.id.btn_room_appointment);
        payButton = (Button) findViewById(R.id.btn_room_appointment_pay);
        allRoomsButton = (Button) findViewById(R.id.btn_all_room);
        allConfigButton = (Button) findViewById(R.id.btn_all_config);
        descriptionButton = (Button) findViewById(R.id.btn_all_description);
        roomsRecycler = (RecyclerView) findViewById(R.id.rooms_view);
        configRecycler = (RecyclerView) findViewById(R.id.config_view);
        categoryText = (TextView) findViewById(R.id.tv_category);
        storeNameText = (TextView) findViewById(R.id.tv_house_store_name);
        roomConfigText = (TextView) findViewById(R.id.tv_room_config);
        locationText = (TextView) findViewById(R.id.tv_house_location);
        descriptionText = (TextView) findViewById(R.id.tv_room_description);
        roomBanner = (RoomImageBanner) findViewById(R.id.room_banner);
        hintView = (ErrorHintView) findViewById(R.id.hintView);
        bottomLayout = (LinearLayout) findViewById(R.id.buttom_layout);
        rentedImage = (ImageView) findViewById(R.id.iv_rented);
        mapView = (TextureMapView) findViewById(R.id.map_View);
        // The first child of the map view is stored so bindListeners can attach its own touch
        // listener to it.
        mapView.showZoomControls(false);
        mapChildView = mapView.getChildAt(0);
        baiduMap = mapView.getMap();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        allRoomsButton.setOnClickListener(this);
        allConfigButton.setOnClickListener(this);
        descriptionButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        appointmentButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        // bottomLayout has no case in onClick, so taps on the layout itself are dispatched but do
        // nothing.
        bottomLayout.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        roomAdapter.setListener(this);
        mapChildView.setOnTouchListener(new RoomInfoTouchListener(this));
    }

    /** Shows the state (4: loading) and asks for the house type again. */
    void loadRoomInfo(int state) {
        showState(state);
        requestRoomDetail();
    }

    /**
     * hideContentViews runs first, so each state starts from hidden content; only state 1 shows
     * the scroll view, call button, bottom bar and favorite button again.
     */
    private void showState(int type) {
        hideContentViews();
        switch (type) {
            case 1:
                setHintMode(false);
                Log.i("RoomInfo", "show Listview");
                break;
            case 2:
                setHintMode(true);
                hintView.stopAndHide();
                hintView.showWifiFailure(new RoomInfoRetryListener(this));
                break;
            case 3:
                hintView.stopAndHide();
                hintView.showLoadFailure(new RoomInfoLoadListener(this));
                break;
            case 4:
                hintView.showLoading();
                break;
            case 5:
                hintView.stopAndHide();
                hintView.showNoOrder(new RoomInfoEmptyListener(this));
                break;
        }
    }

    private void bindRoom(RoomBean room) {
        Log.d("RoomInfo", room.toString());
        // A null or empty room list leaves allRooms untouched, but the grid is still refreshed.
        if (room.getRooms() != null && room.getRooms().size() > 0) {
            allRooms.clear();
            allRooms.addAll(room.getRooms());
        }
        refreshRoomList();
        try {
            // Looks up a drawable by name through reflection, e.g. category "A" gives
            // bg_category_type_a; a null category or a missing drawable throws, and the exception
            // is swallowed so the background stays unchanged.
            int res = R.drawable.class.getField("bg_category_type_" + room.getCategory().toLowerCase()).getInt(null);
            categoryText.setBackgroundResource(res);
        } catch (Exception e) {

        }
        // The list is taken by reference; initBanner may append a placeholder PictureBean to it
        // when it is empty.
        pictures = room.getPictures();
        initBanner();
        favorited = room.isFavoriteStatus();
        if (favorited) {
            favoriteButton.setImageResource(R.drawable.icon_favorited);
        } else {
            favoriteButton.setImageResource(R.drawable.icon_add_favorite);
        }
        // The store drives the name, address, description, phone fallback and map position below.
        houseStore = room.getHouseStore();
        storeNameText.setText(houseStore.getName());
        locationText.setText(houseStore.getAddress());
        // Each of the first four characters of the layout code is placed before its unit: "2110"
        // gives "2室1厅1卫0厨". Codes shorter than four characters show nothing, and characters after
        // the fourth are ignored.
        String layout = TextUtils.isEmpty(room.getHouseLayout()) ? "" : room.getHouseLayout();
        char[] layoutChars = new char[layout.length()];
        for (int i = 0; i < layout.length(); i++) {
            layoutChars[i] = layout.charAt(i);
        }
        roomConfigText.setText(layoutChars.length < 4 ? "" : layoutChars[0] + "室" + layoutChars[1] + "厅" + layoutChars[2] + "卫" + layoutChars[3] + "厨");
        descriptionText.setText(houseStore.getDescription());
        // Queued on the view so it runs after the new text has been laid out; before layout
        // getLineCount, which refreshDescription relies on, reports 0.
        descriptionText.post(new LineCountRunnable(this));
        String devices = room.getDevices();
        List<String> deviceList = splitDevices(devices);
        if (deviceList != null && deviceList.size() > 0) {
            allConfigs.clear();
            // allConfigs is replaced by a freshly split list; an empty device string keeps the
            // previous configs.
            allConfigs = splitDevices(devices);
        }
        refreshConfigList();
        // 添加地图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        LatLng latLng;
        latLng = new LatLng(houseStore.getLatitude(), houseStore.getLongitude());
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
        // The map pans to the store's coordinates with an animation instead of jumping there.
        baiduMap.animateMapStatus(msu);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_location_view);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        baiduMap.clear();
        baiduMap.addOverlay(option);
    }

    /**
     * Splits a comma-separated device string into codes, e.g. "wifi,tv" gives ["wifi", "tv"];
     * returns null, not an empty list, for a null or empty string, so callers must check for null.
     */
    private List<String> splitDevices(String devices) {
        List<String> allDevices = null;
        if (!TextUtils.isEmpty(devices)) {
            String[] temp = devices.split(",");
            allDevices = new ArrayList<String>();
            for (int i = 0; i < temp.length; i++) {
                allDevices.add(temp[i]);
            }
        }
        return allDevices;
    }

    /**
     * Collapsed text is limited to two lines only when it is longer than that; otherwise the
     * toggle button is hidden. A limit of 1000 lines serves as "no limit".
     */
    final void refreshDescription() {
        if (descriptionExpanded) {
            descriptionButton.setText("收起");
            descriptionText.setMaxLines(1000);
        } else {
            descriptionButton.setText("全部描述");
            if (descriptionText.getLineCount() > 2) {
                descriptionText.setMaxLines(2);
                descriptionButton.setVisibility(View.VISIBLE);
            } else {
                descriptionText.setMaxLines(1000);
                descriptionButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds displayedRooms from allRooms; with 6 rooms collapsed, rooms 0 to 3 are shown with
     * the "全部房间" button, while with 3 rooms all are shown and the button is hidden because there
     * is nothing to expand.
     */
    private void refreshRoomList() {
        displayedRooms.clear();
        allRoomsButton.setVisibility(View.VISIBLE);
        if (roomsExpanded) {
            allRoomsButton.setText("收起");
            displayedRooms.addAll(allRooms);
        } else {
            allRoomsButton.setText("全部房间");
            if (allRooms.size() > 4) {

                for (int i = 0; i < 4; i++) {
                    displayedRooms.add(allRooms.get(i));
                }
            } else {
                allRoomsButton.setVisibility(View.GONE);
                displayedRooms.addAll(allRooms);

            }
        }
        roomAdapter.notifyDataSetChanged();
    }

    /**
     * Same scheme as refreshRoomList but with a limit of eight: 10 devices collapsed show the
     * first 8, and 8 or fewer show all with the button hidden.
     */
    private void refreshConfigList() {
        displayedConfigs.clear();
        allConfigButton.setVisibility(View.VISIBLE);
        if (configsExpanded) {
            allConfigButton.setText("收起");
            displayedConfigs.addAll(allConfigs);
        } else {
            allConfigButton.setText("全部配置");
            if (allConfigs.size() > 8) {

                for (int i = 0; i < 8; i++) {
                    displayedConfigs.add(allConfigs.get(i));
                }
            } else {
                allConfigButton.setVisibility(View.GONE);
                displayedConfigs.addAll(allConfigs);
            }
        }
        configAdapter.notifyDataSetChanged();
    }

    private void hideContentViews() {
        hintView.setVisibility(View.GONE);
        mainScroll.setVisibility(View.GONE);
        callButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the label from the cached device name (empty if unknown), then finds the icon by name
     * through reflection, e.g. "wifi" gives icon_config_wifi. A missing icon throws after the
     * label is set, so the item keeps its text and its previous image.
     */
    void bindConfigItem(CommonViewHolder holder, String config) {
        try {
            String label = getDeviceLabel(config);
            holder.setText(R.id.tv_config, TextUtils.isEmpty(label) ? "" : label);
            int res = R.drawable.class.getField("icon_config_" + config).getInt(null);
            holder.setImageResource(R.id.iv_config, res);
        } catch (Exception e) {
        }
    }

    private void initBanner() {

        // The banner always gets at least one item: a null or empty list becomes a single blank
        // PictureBean.
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        if (pictures.size() == 0) {
            pictures.add(new PictureBean());
        }
        roomBanner.setTitleShow(false).setIndicatorGap(8.0f).setSelectAnimClass(ScaleAnimator.class).setSource(pictures)
                .setTransformerClass(DepthTransformer.class).startScroll();
    }

    /**
     * 设置等待时的界面提示
     *
     * @param visible 是否可见
     */
    private void setHintMode(boolean visible) {
        if (visible) {
            hintView.setVisibility(View.VISIBLE);
            mainScroll.setVisibility(View.GONE);
            callButton.setVisibility(View.GONE);

            bottomLayout.setVisibility(View.GONE);
            favoriteButton.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.GONE);
            mainScroll.setVisibility(View.VISIBLE);
            callButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            favoriteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * houseTypeId here is the parameter, which onClick fills with the field; code 102 marks an add
     * reply and 103 a remove reply for handleMessage.
     */
    private void toggleFavorite(boolean favor, long houseTypeId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("houseTypeId", houseTypeId + "");
        if (favor) {   //添加收藏

            RequestSender.request(Request.Method.POST, handler, 102, null, "http://203.0.113.10:8001/favorite/addFavorite", params, null);

        } else {

            RequestSender.request(Request.Method.POST, handler, 103, null, "http://203.0.113.10:8001/favorite/deleteFavorite", params, null);
        }
    }

    /**
     * 通过设备码获取设备名称
     */
    private String getDeviceLabel(String code) {
        // Device names come from the "RoomDevices" preference file; a code with no cached entry
        // yields null.
        RoomDeviceBean cache = deviceCache.getRoomDevice(code);
        Log.d("RoomInfo", "code = " + code + " label = " + (cache != null ? cache.getLabel() : null));
        return cache != null ? cache.getLabel() : null;
    }

    private void setAppointmentEnabled(boolean enabled) {
        String text;
        if (enabled) {
            appointmentButton.setBackgroundResource(R.color.deongaree);
            appointmentButton.setClickable(true);
            text = "预约看房";
        } else {
            appointmentButton.setBackgroundResource(R.color.gray);
            // Making the button unclickable blocks further appointment clicks without hiding it.
            appointmentButton.setClickable(false);
            text = "已预约";
        }
        appointmentButton.setText(text);

    }

    @Override
    public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int position) {

        return false;
    }

    @Override
    public void onItemClick(ViewGroup viewGroup, View view, Object o, int position) {
        // Rented-out rooms cannot be selected. Selection clears the mark on every NOT_RENT_OUT
        // room in both lists, then marks the tapped one.
        if (!"RENT_OUT".equals(displayedRooms.get(position).getStatus())) {
            for (HouseBean room : displayedRooms) {
                if ("NOT_RENT_OUT".equals(room.getStatus())) {
                    room.setIsClicked(false);
                }
            }
            for (HouseBean room : allRooms) {
                if ("NOT_RENT_OUT".equals(room.getStatus())) {
                    room.setIsClicked(false);
                }
            }
            displayedRooms.get(position).setIsClicked(true);
            // This uses the same position in allRooms, which holds because displayedRooms is
            // always a prefix of allRooms.
            allRooms.get(position).setIsClicked(true);
            roomAdapter.notifyDataSetChanged();
            LogUtils.log("itemCount = " + roomAdapter.getItemCount());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a returned "success" of exactly "true" disables the appointment button and records
        // the success event, with "未知路径" as the source when the intent had no "from" extra.
        if (resultCode == AppointmentDetailActivity.RESULT_OK && data != null) {
            if ("true".equals(data.getStringExtra("success"))) {
                setAppointmentEnabled(false);
                TCAgent.onEvent(this, "预约成功来源", TextUtils.isEmpty(fromSource) ? "未知路径" : fromSource);
            }
            if ("pay".equals(data.getStringExtra("result"))) {

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Both requests are sent on every resume, so the screen refreshes after returning from the
        // appointment screens.
        requestRoomDetail();
        checkAppointmentStatus();
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view's lifecycle calls are forwarded here, in onResume and in onPause; the
        // dialog is cancelled if it is still showing while the activity is destroyed.
        mapView.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }
}
