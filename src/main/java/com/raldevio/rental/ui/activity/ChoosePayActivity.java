/*
 * Payment screen that takes an order's name, description, price and id from the launching intent
 * and starts either an Alipay or a WeChat payment with them. Both payment helpers report back to
 * this activity through AlipayCallback and PayCallback. onPayResult passes the result text to
 * PayHandler, and onDone or onPause close the WeChat progress dialog.
 */
package com.raldevio.rental.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.raldevio.rental.R;
import com.raldevio.rental.ui.openapi.pay.AlipayCallback;
import com.raldevio.rental.ui.openapi.pay.AlipayPayment;
import com.raldevio.rental.ui.openapi.weichatpay.PayCallback;
import com.raldevio.rental.ui.openapi.weichatpay.WeChatPayHelper;
import com.raldevio.rental.ui.base.ContextHandler;
import com.raldevio.rental.ui.base.ActivityStack;
import com.raldevio.rental.ui.base.BaseActivity;
import com.raldevio.rental.utils.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 支付界面
 * 
 */

@ContentView(R.layout.activity_choose_pay)
public class ChoosePayActivity extends BaseActivity implements AlipayCallback,
		PayCallback {

	@ViewInject(R.id.tv_top_title)
	private TextView titleView;
	private ProgressDialog payDialog;
	private WeChatPayHelper wechatPay;
	private AlipayPayment alipayPay;
	private String commodityName; // 商品名称
	private String commodityDesc; // 商品描述
	private double price; // 价格
	private int orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent() != null) {
			commodityName = getIntent().getStringExtra("commodityName");
			commodityDesc = getIntent().getStringExtra("commodityDesc");
			// -1 marks a missing price and is checked in onClick before any payment starts;
			// orderId falls back to -1 as well.
			price = getIntent().getDoubleExtra("price", -1);
			orderId = getIntent().getIntExtra("orderId", -1);
		}

		titleView.setText("选择支付");
		// Built once here and reused by every WeChat tap.
		payDialog = createProgressDialog(this, "正在调起微信支付...");
	}

	@Event(value = { R.id.btn_pay_alipay, R.id.btn_pay_weichat,
			R.id.btn_top_back })
	private void onClick(View view) {

		// A name and a price are required. Without them, every button, including back, only
		// shows the error toast.
		if (commodityName != null && price != -1) {
			switch (view.getId()) {
			case R.id.btn_top_back:
				setResult(RESULT_CANCELED);
				ActivityStack.getInstance();
				ActivityStack.finishActivity(ChoosePayActivity.class);
				break;
			case R.id.btn_pay_alipay:
				// A new AlipayPayment is made per tap, with this activity as its callback.
				alipayPay = new AlipayPayment(this);
				alipayPay.setCallback(this);
				alipayPay.pay(commodityName, commodityDesc, price, orderId);
				break;
			case R.id.btn_pay_weichat:
				// Only WeChat shows the dialog. onPause and onDone cancel it, so it closes
				// once another app comes to the front.
				payDialog.show();
				wechatPay = new WeChatPayHelper(this);
				wechatPay.setPayCallback(this);
				wechatPay.pay(commodityName, commodityDesc, price, orderId);
				break;
			}
		} else {
			ToastUtils.showToast(this, "支付参数错误，请重试");
		}

	}

	@Override
	protected void onPause() {
		if (payDialog != null && payDialog.isShowing()) {
			payDialog.cancel();
		}
		super.onPause();
	}

	@Override
    public final void onDone() {
		if (payDialog != null && payDialog.isShowing()) {
			payDialog.cancel();
		}
	}

    @Override
    public final void onPayResult(String msg) {
    	// The result text rides in a Message with what set to 1, so PayHandler, not this method,
    	// decides how to show it.
    	Message message = new Message();
    	message.what = 1;
    	message.obj = msg;
    	handler.sendMessage(message);
    }
    
    /**
     * Created when the activity object is built, before onCreate, with this activity passed for
     * both constructor arguments.
     */
    ContextHandler handler = new PayHandler(this, this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only logs; no result from a launched screen changes this activity's state.
		if (resultCode == RESULT_OK) {
			Log.i("applog", "onActivityResult");
		}
	}

	@Override
	public void onBackPressed() {
		// Reports RESULT_CANCELED to the caller before the default back handling closes the
		// screen.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

}
