/*
 * Loads the deposit payment for the order passed in the "orderId" extra and shows its amount, room
 * and store details and a 20-minute payment window. It then starts an Alipay or WeChat payment on
 * request. onCreate calls loadPayment, the reply arrives in handleMessage as what 100, and
 * updateUi copies amount and paymentId from it for the pay button to use. The two method buttons
 * switch payType, and the pay callbacks come back through onPayResult and onDone.
 */
package com.raldevio.rental.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.alibaba.fastjson.JSON;
import com.tendcloud.tenddata.TCAgent;
import com.raldevio.rental.ColorIds;
import com.raldevio.rental.MyApplication;
import com.raldevio.rental.R;
import com.raldevio.rental.model.HouseBean;
import com.raldevio.rental.model.HouseStoreBean;
import com.raldevio.rental.model.PaymentBean;
import com.raldevio.rental.model.ResultBean;
import com.raldevio.rental.model.RoomBean;
import com.raldevio.rental.model.RoomOrderBean;
import com.raldevio.rental.ui.base.ContextHandler;
import com.raldevio.rental.ui.openapi.pay.AlipayCallback;
import com.raldevio.rental.ui.openapi.pay.AlipayPayment;
import com.raldevio.rental.ui.openapi.weichatpay.PayCallback;
import com.raldevio.rental.ui.openapi.weichatpay.WeChatPayHelper;
import com.raldevio.rental.utils.DateUtils;
import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.utils.network.RequestSender;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import com.raldevio.rental.utils.log.LogUtils;
import com.raldevio.rental.ui.base.ActivityStack;
import com.raldevio.rental.ui.base.BaseActivity;

public class PayActivity extends BaseActivity implements View.OnClickListener, AlipayCallback, PayCallback {

    /**
     * The order whose payment is loaded, read from the intent extra, or -1 when the extra is
     * absent.
     */
    long orderId;
    SimpleDateFormat dateFormat;
    private AlipayPayment alipayApi;
    private WeChatPayHelper wechatPayApi;
    private TextView titleView;
    private Button backButton;
    TextView remainingTimeView;
    private TextView priceView;
    private TextView categoryView;
    private TextView storeNameView;
    private TextView roomConfigView;
    private TextView locationView;
    Button payButton;
    private LinearLayout alipayButton;
    private LinearLayout wechatButton;
    private ImageView alipayIcon;
    private ImageView wechatIcon;
    /**
     * Id of the loaded payment, passed to either pay call. Only updateUi sets it.
     */
    private long paymentId;
    private ProgressDialog wechatDialog;
    private ProgressDialog jumpDialog;
    private String sellerId = "";
    private String subject = "年轻人的租房神器";
    /**
     * -1 means the payment has not loaded yet. updateUi replaces it with the server amount, and
     * both pay paths refuse to start while it is still -1.
     */
    private double amount = -1l;
    /**
     * 1 selects Alipay and 2 selects WeChat. It starts at 1 to match the icon that initUi marks as
     * selected.
     */
    private int payType = 1;
    private CountDownTimer countDownTimer;
    private PaymentBean payment;
    /**
     * Receives the pay results that onPayResult posts as message 1.
     */
    ContextHandler uiHandler = new PayResultHandler(this, this);

    /**
     * The reply comes back to handleMessage as what 100.
     */
    private void loadPayment() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId + "");
        RequestSender.request(Request.Method.GET, handler, 100, null, "http://203.0.113.10:8001/payment/getDepositPaymentByOrderId", params, null);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        alipayButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        priceView = (TextView) findViewById(R.id.tv_price);
        categoryView = (TextView) findViewById(R.id.tv_category);
        storeNameView = (TextView) findViewById(R.id.tv_house_store_name);
        roomConfigView = (TextView) findViewById(R.id.tv_room_config);
        locationView = (TextView) findViewById(R.id.tv_house_location);
        remainingTimeView = (TextView) findViewById(R.id.tv_remaining_time);
        wechatIcon = (ImageView) findViewById(R.id.iv_weichatpay);
        alipayIcon = (ImageView) findViewById(R.id.iv_alipay);
        wechatButton = (LinearLayout) findViewById(R.id.btn_pay_weichat);
        alipayButton = (LinearLayout) findViewById(R.id.btn_pay_alipay);
        payButton = (Button) findViewById(R.id.btn_pay);
        backButton = (Button) findViewById(R.id.btn_top_back);
    }

    /**
     * Must run before jumpDialog.show() in onCreate because it creates both dialogs. Until the
     * payment arrives, priceView shows the -1 placeholder amount formatted by
     * DateUtils.formatObject.
     */
    private void initUi() {
        titleView.setText("");
        alipayIcon.setBackgroundResource(R.drawable.icon_pay_selected);
        priceView.setText(DateUtils.formatObject(amount));
        dateFormat = new SimpleDateFormat("", Locale.getDefault());
        wechatDialog = createProgressDialog(this, "正在调起微信支付...");
        jumpDialog = createProgressDialog(this, "正在跳转到支付页面...");
    }

    private void updateUi() {
        // stripTrailingZeros followed by toPlainString prints 1500.0 as "1500" and 99.50 as
        // "99.5". This drops trailing zeros without falling into the exponent form 1.5E+3.
        priceView.setText(BigDecimal.valueOf(payment.getAmount()).stripTrailingZeros().toPlainString());
        amount = payment.getAmount();
        paymentId = payment.getId();
        RoomOrderBean order = payment.getRoomOrder();
        if (order != null) {
            // payment is possible for 20 minutes after the order was created
            Calendar deadline = Calendar.getInstance();
            deadline.setTimeInMillis(order.getGmtCreated());
            deadline.add(Calendar.MINUTE, 20);
            // Example: an order created 12 minutes ago leaves 8 minutes, or 480000 ms, counted
            // down in 1-second ticks. Once the window has passed, the pay button is made
            // unclickable and grey instead.
            long remainingTime = deadline.getTimeInMillis() - System.currentTimeMillis();
            if (remainingTime > 0) {
                countDownTimer = new PayCountDownTimer(this, remainingTime, 1000);
                countDownTimer.start();
            } else {
                payButton.setClickable(false);
                payButton.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));
            }

            HouseBean house = order.getRoom();
            if (house != null) {
                categoryView.setText(house.getHouseNumber());
                HouseStoreBean store = house.getHouseStore();
                if (store != null) {
                    storeNameView.setText(store.getName());
                    locationView.setText(store.getAddress());
                }
                RoomBean room = house.getHouseType();
                if (room != null) {
                    // Any failure is caught by the empty handler, leaving the badge with its
                    // layout colour. Failures include a missing field, a null category, or a
                    // background that is not a GradientDrawable.
                    try {
                        // colour resource looked up by the category's field name
                        int colorId = ColorIds.class.getField("category_" + room.getCategory().toLowerCase()).getInt(new ColorIds());
                        GradientDrawable background = (GradientDrawable) categoryView.getBackground();
                        background.setColor(ContextCompat.getColor(this, colorId));
                    } catch (Exception ex) {
                    }

                    // A null layout is treated like an empty one. Example: "ABCDEF" shows "ABCD",
                    // while fewer than four characters falls back to the fixed text.
                    String layout = TextUtils.isEmpty(room.getHouseLayout()) ? "" : room.getHouseLayout();
                    char[] charArray = new char[layout.length()];
                    for (int i = 0; i < layout.length(); i++) {
                        charArray[i] = layout.charAt(i);
                    }
                    roomConfigView.setText(charArray.length < 4 ? "" : charArray[0] + "" + charArray[1] + "" + charArray[2] + "" + charArray[3] + "");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtils.log(String.valueOf(msg.obj));
        // Only what 100 with a parsable payment fills the screen; the failure codes just show a
        // toast.
        switch (msg.what) {
            case 100:
                if (!TextUtils.isEmpty(msg.obj.toString())) {
                    ResultBean resultBean = JSON.parseObject(msg.obj.toString(), ResultBean.class);
                    LogUtils.log("resultBean");
                    if (resultBean != null) {
                        payment = JSON.parseObject(resultBean.getResultData(), PaymentBean.class);
                        if (payment != null) {
                            LogUtils.log("updateUI");
                            updateUi();
                        }
                    }
                }
                break;

            case -1:
                ToastUtils.showToast(MyApplication.getInstance(), "");
                break;
            case -2:
                ToastUtils.showToast(MyApplication.getInstance(), "");
                break;
            case -3:
                ToastUtils.showToast(MyApplication.getInstance(), "");
                break;

        }
        // Both dialogs are closed after every message, so the loading dialog shown in onCreate
        // never outlives the reply or a failure.
        if (jumpDialog != null && jumpDialog.isShowing()) {
            jumpDialog.cancel();
        }
        if (wechatDialog != null && wechatDialog.isShowing()) {
            wechatDialog.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Tells the caller that the payment was not completed.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // This guard runs before every click, including back, so when it trips even the back
        // button only shows a toast.
        if (sellerId == null || (subject == null && amount == -1l)) {
            ToastUtils.showToast(this, "");
            return;
        }
        switch (v.getId()) {
            case R.id.btn_top_back:
                setResult(RESULT_CANCELED);
                ActivityStack.getInstance().finishActivity(this);
                break;

            case R.id.btn_pay:
                if (payType == 1) {
                    // A new payment object is created on each press, with this activity registered
                    // as its callback.
                    alipayApi = new AlipayPayment(this);
                    alipayApi.setCallback(this);
                    if (amount != -1l) {
                        alipayApi.pay(sellerId, subject, amount, paymentId);
                    } else {
                        ToastUtils.showToast(MyApplication.getInstance(), "");
                    }

                } else if (payType == 2) {
                    // The dialog is later closed by onDone, by onPause, or by handleMessage.
                    wechatDialog.show();
                    // Stores the order id in a static field of MyApplication before the pay call
                    // starts.
                    MyApplication.payingOrderId = orderId;
                    wechatPayApi = new WeChatPayHelper(this);
                    wechatPayApi.setPayCallback(this);
                    if (amount != -1l) {
                        wechatPayApi.pay(sellerId, subject, amount, paymentId);
                    } else {
                        ToastUtils.showToast(MyApplication.getInstance(), "");
                    }
                }
                break;

            case R.id.btn_pay_alipay:
                // Choosing a method only swaps the two icons and payType. No payment starts until
                // btn_pay is pressed.
                payType = 1;
                alipayIcon.setBackgroundResource(R.drawable.icon_pay_selected);
                wechatIcon.setBackgroundResource(R.drawable.icon_pay_not_selected);
                break;
            case R.id.btn_pay_weichat:
                wechatIcon.setBackgroundResource(R.drawable.icon_pay_selected);
                alipayIcon.setBackgroundResource(R.drawable.icon_pay_not_selected);
                payType = 2;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Order matters: views, then the intent extra, listeners, and initUi (which creates the
        // dialogs), then showing jumpDialog, which handleMessage closes when the reply arrives.
        findViews();
        if (getIntent() != null) {
            orderId = getIntent().getLongExtra("orderId", -1l);
        }
        bindListeners();
        initUi();
        jumpDialog.show();
        loadPayment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (jumpDialog != null && jumpDialog.isShowing()) {
            jumpDialog.cancel();
        }
        if (wechatDialog != null && wechatDialog.isShowing()) {
            wechatDialog.cancel();
        }
        // Stops the countdown so it does not keep ticking after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        // Cancelled before super.onPause, so the WeChat dialog does not stay up once another
        // screen takes the foreground.
        if (wechatDialog != null && wechatDialog.isShowing()) {
            wechatDialog.cancel();
        }
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }


    @Override
    public void onPayResult(String result) {
        // Wraps the result as message 1 for uiHandler instead of acting on it inside the callback.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        uiHandler.sendMessage(msg);
    }

    @Override
    public void onDone() {
        // Closes the WeChat dialog only if it is still showing, so repeated calls do no harm.
        if (wechatDialog != null && wechatDialog.isShowing()) {
            wechatDialog.cancel();
        }
    }

}
