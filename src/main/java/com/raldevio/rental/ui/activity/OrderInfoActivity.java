/*
 * Shows one rental order, fetched by the orderId in its launch intent, and lets the user pay,
 * delete it, call the store or open the room. loadOrder and deleteOrder send requests whose
 * replies come back through the activity handler into handleMessage as codes 101 and 102. The 101
 * reply fills order and houseStore, which the click actions later rely on. The order status picks
 * the text and which bottom buttons show, and an unpaid order starts a countdown to twenty minutes
 * after it was created. A progress dialog is shown before each load and closed at the end of every
 * message handleMessage receives, and onNewIntent repeats the same load for a new order.
 */
package com.raldevio.rental.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.tendcloud.tenddata.TCAgent;
import com.raldevio.rental.R;
import com.raldevio.rental.model.HouseBean;
import com.raldevio.rental.model.HouseStoreBean;
import com.raldevio.rental.model.PictureBean;
import com.raldevio.rental.model.ResultBean;
import com.raldevio.rental.model.RoomBean;
import com.raldevio.rental.model.RoomOrderBean;
import com.raldevio.rental.utils.DateUtils;
import com.alibaba.fastjson.JSON;
import com.raldevio.rental.utils.network.RequestSender;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.raldevio.rental.MyApplication;
import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.utils.log.LogUtils;
import com.raldevio.rental.ui.base.BaseActivity;

/**
 * 订单详情
 */
public class OrderInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order to show; read from the intent in initData and sent by loadOrder and deleteOrder.
     */
    private long orderId;
    /**
     * status copies the order's status from the last load.
     */
    private String title, status;


    private TextView titleView;
    private TextView statusView, houseNameView, houseNumberView, houseConfigView, liveTimeView,
            locationView, nameView, idCardView, mobileView;
    TextView timeDescView;
    private LinearLayout callLayout, roomDetailLayout;
    private ImageView pictureView;
    private Button backButton, deleteButton;
    Button payButton;
    private RelativeLayout bottomButtons;
    /**
     * Last loaded order, null until a 101 reply parses; onClick reads it for the pay and
     * room-detail actions.
     */
    private RoomOrderBean order;
    /**
     * Store of the loaded room, set in the 101 reply; the call action does nothing while it is
     * null.
     */
    HouseStoreBean houseStore;
    /**
     * Created in initData, shown before each loadOrder and cancelled at the end of handleMessage.
     */
    private ProgressDialog progressDialog;
    SimpleDateFormat dateFormat;
    /**
     * Countdown for an unpaid order; cancelled before each status update and in onDestroy so only
     * one runs at a time.
     */
    private CountDownTimer countDownTimer;

    /**
     * GET for the order; the reply arrives in handleMessage as code 101.
     */
    private void loadOrder() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId + "");
        RequestSender.request(Request.Method.GET, handler, 101, null, "http://203.0.113.10:8001/roomOrder/getRoomOrderById", params, null);
    }

    /**
     * POSTs the orderId for deletion; the reply arrives as code 102, where the text "true" in
     * resultData counts as success.
     */
    final void deleteOrder() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId + "");
        RequestSender.request(Request.Method.POST, handler, 102, null, "http://203.0.113.10:8001/roomOrder/deleteRoomOrder", params, null);
    }

    private void setListeners() {
        callLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        roomDetailLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * If the intent has extras but no orderId, orderId becomes -1; with no extras at all it keeps
     * its previous value. A new progress dialog is built on each call, so onNewIntent gets a fresh
     * one.
     */
    private void initData() {
        if (getIntent().getExtras() != null) {
            orderId = getIntent().getLongExtra("orderId", -1);
            title = getIntent().getStringExtra("title");
        }
        titleView.setText("");
        dateFormat = new SimpleDateFormat("", Locale.getDefault());
        progressDialog = createProgressDialog(this, "订单详情加载中...");
    }

    /**
     * Must run before setListeners and initData, which both use these views.
     */
    private void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        statusView = (TextView) findViewById(R.id.tv_status);
        timeDescView = (TextView) findViewById(R.id.tv_time_desp);
        houseNameView = (TextView) findViewById(R.id.tv_house_name);
        houseNumberView = (TextView) findViewById(R.id.tv_house_number);
        houseConfigView = (TextView) findViewById(R.id.tv_house_config);
        liveTimeView = (TextView) findViewById(R.id.tv_live_time);
        locationView = (TextView) findViewById(R.id.tv_house_location);
        nameView = (TextView) findViewById(R.id.tv_full_name);
        idCardView = (TextView) findViewById(R.id.tv_id_card);
        mobileView = (TextView) findViewById(R.id.tv_mobile);
        callLayout = (LinearLayout) findViewById(R.id.btn_call);
        roomDetailLayout = (LinearLayout) findViewById(R.id.ll_room_detail);
        pictureView = (ImageView) findViewById(R.id.iv_house_picture);
        backButton = (Button) findViewById(R.id.btn_top_back);
        payButton = (Button) findViewById(R.id.btn_pay);
        deleteButton = (Button) findViewById(R.id.btn_delete_order);
        bottomButtons = (RelativeLayout) findViewById(R.id.buttom_button);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.log(String.valueOf(msg.obj));
        switch (msg.what) {
            case 101:
                if (!TextUtils.isEmpty(msg.obj.toString())) {
                    ResultBean bean = JSON.parseObject(msg.obj.toString(), ResultBean.class);
                    if (bean != null) {
                        // resultData holds the order as a nested JSON string, parsed in a second
                        // step.
                        order = JSON.parseObject(bean.getResultData(), RoomOrderBean.class);
                        if (order != null) {
                            status = order.getStatus();
                            // Stops any timer left from a previous load before the new status may
                            // start another.
                            if (countDownTimer != null) countDownTimer.cancel();
                            // Statuses other than these five leave the status-dependent views as
                            // they were.
                            switch (status) {
                                case "CONFIRMED":
                                    statusView.setText("");
                                    timeDescView.setText("" + DateUtils.formatTime(order.getStartTime()) +
                                            "");
                                    bottomButtons.setVisibility(View.GONE);
                                    break;
                                case "ADMIN_CANCEL":
                                    statusView.setText("");
                                    timeDescView.setText("此房无法出租 由管家取消");
                                    // Both cancelled states hide the pay button and offer delete
                                    // instead.
                                    bottomButtons.setVisibility(View.VISIBLE);
                                    payButton.setVisibility(View.GONE);
                                    deleteButton.setVisibility(View.VISIBLE);
                                    break;
                                case "SYSTEM_CANCEL":
                                    statusView.setText("");
                                    timeDescView.setText("超时未支付订单自动取消");
                                    bottomButtons.setVisibility(View.VISIBLE);
                                    payButton.setVisibility(View.GONE);
                                    deleteButton.setVisibility(View.VISIBLE);
                                    break;
                                case "NOT_PAYED":
                                    statusView.setText("");
                                    // The payment deadline is twenty minutes after gmtCreated.
                                    // Example: an order created 5 minutes ago gives remaining =
                                    // 900000 ms and a timer ticking every 1000 ms; one created 25
                                    // minutes ago gives a negative value, so no timer starts and
                                    // the pay button stops taking clicks.
                                    Calendar endTime = Calendar.getInstance();
                                    endTime.setTimeInMillis(order.getGmtCreated());
                                    endTime.add(Calendar.MINUTE, 20);
                                    long remaining = endTime.getTimeInMillis() - System.currentTimeMillis();//剩余毫秒
                                    if (remaining > 0) {
                                        countDownTimer = new OrderCountDownTimer(this, remaining, 1000);
                                        countDownTimer.start();
                                    } else {
                                        payButton.setClickable(false);
                                    }
                                    bottomButtons.setVisibility(View.VISIBLE);
                                    payButton.setVisibility(View.VISIBLE);
                                    deleteButton.setVisibility(View.GONE);
                                    break;
                                case "PAYED":
                                    statusView.setText("");
                                    timeDescView.setText("管家会尽快联系您 请保持手机畅通");
                                    bottomButtons.setVisibility(View.GONE);
                                    break;
                            }
                            // These fields are filled for every status, after the switch.
                            liveTimeView.setText("" + DateUtils.formatTime(order.getStartTime()) + "-" + DateUtils
                                    .formatTime(order.getEndTime()));
                            nameView.setText(order.getUserName());
                            idCardView.setText(order.getUserIdcard());
                            mobileView.setText(order.getMobile());
                            // Each level of room, store and house type may be null and is skipped
                            // when it is.
                            HouseBean house = order.getRoom();
                            if (house != null) {
                                houseNumberView.setText(house.getHouseNumber());
                                houseStore = house.getHouseStore();
                                if (houseStore != null) {
                                    houseNameView.setText(houseStore.getName());
                                    locationView.setText(houseStore.getAddress());
                                }
                                RoomBean room = house.getHouseType();
                                if (room != null) {
                                    String layout = TextUtils.isEmpty(room.getHouseLayout()) ? "" : room.getHouseLayout();
                                    // Copies the layout string into a char array and builds the
                                    // config text from its first four characters; a layout shorter
                                    // than four characters gets the fallback text. Example: a
                                    // six-character layout displays only characters 0 to 3.
                                    char[] layouts = new char[layout.length()];
                                    for (int i = 0; i < layout.length(); i++) {
                                        layouts[i] = layout.charAt(i);
                                    }
                                    houseConfigView.setText(layouts.length < 4 ? "" : layouts[0] + "" + layouts[1] + "" + layouts[2] +
                                            "" + layouts[3] + "");
                                    List<PictureBean> pictures = room.getPictures();
                                    // Only the first picture is loaded, center-cropped, with
                                    // no_image shown until it arrives.
                                    if (pictures != null && pictures.size() > 0) {
                                        String url = pictures.get(0).getUrl();
                                        Glide.with(this).load(url).centerCrop().placeholder(R.drawable.no_image).into
                                                (pictureView);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case 102:
                if (!TextUtils.isEmpty(msg.obj.toString())) {
                    ResultBean bean = JSON.parseObject(msg.obj.toString(), ResultBean.class);
                    // On success the caller gets RESULT_OK and the screen closes; otherwise it
                    // stays open and shows a toast.
                    if (bean != null && "true".equals(bean.getResultData())) {
                        ToastUtils.showToast(MyApplication.getInstance(), "");
                        setResult(RESULT_OK);
                        finishActivity(this);
                    } else {
                        ToastUtils.showToast(MyApplication.getInstance(), "");
                    }
                }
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
                break;
            case -2:
                ToastUtils.showToast(MyApplication.getInstance(), "");
                break;
            case -3:
                ToastUtils.showToast(MyApplication.getInstance(), "");
                break;
            case -4:
                // Opens LoginActivity in a fresh task, clearing this activity and every other one
                // in the old task.
                startActivity(new Intent(OrderInfoActivity.this, LoginActivity.class).addFlags(Intent
                        .FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
        }
        // Runs after every code, including ones the switch does not handle, so the loading dialog
        // closes once any reply arrives.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top_back:
                setResult(RESULT_OK);
                finishActivity(this);
                break;
            case R.id.ll_room_detail:
                // Ignored until an order with a room has loaded; the house type id is passed on as
                // a long.
                if (order == null || order.getRoom() == null) {
                    break;
                }
                startActivity(new Intent(activity, RoomInfoActivity.class).putExtra("", (long) (order.getRoom()
                        .getHouseTypeId())));
                break;
            case R.id.btn_call:
                // Needs houseStore from a loaded order; the dialog shows the store phone or a
                // fallback, and CallPhoneClickListener handles the call button.
                if (houseStore == null) {
                    break;
                }
                AlertDialog.Builder callBuilder = new AlertDialog.Builder(this);
                callBuilder.setTitle("");
                callBuilder.setMessage(TextUtils.isEmpty(houseStore.getPhone()) ? "" : houseStore.getPhone());
                callBuilder.setNegativeButton("", new CallPhoneClickListener(this));
                callBuilder.setNeutralButton("", null);
                callBuilder.create().show();
                break;
            case R.id.btn_delete_order:
                // Deletion waits for confirmation; OrderInfoDialogListener handles the confirm
                // button.
                AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(this);
                deleteBuilder.setMessage("确定要删除吗？");
                deleteBuilder.setNegativeButton("", null);
                deleteBuilder.setNeutralButton("", new OrderInfoDialogListener(this));
                deleteBuilder.create().show();
                break;
            case R.id.btn_pay:
                // Passes the order id and the loaded order's deposit to PayActivity; request code
                // 100 identifies its result.
                Intent payIntent = new Intent(this, PayActivity.class);
                payIntent.putExtra("orderId", orderId);
                payIntent.putExtra("price", order.getDeposit());
                startActivityForResult(payIntent, 100);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        activity = this;
        findViews();
        setListeners();
        initData();
        progressDialog.show();
        loadOrder();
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

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.log("onIntent");
        setIntent(intent);
        initData();
        progressDialog.show();
        loadOrder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.cancel();
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
