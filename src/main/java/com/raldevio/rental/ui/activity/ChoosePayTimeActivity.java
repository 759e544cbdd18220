/*
 * Lets a tenant pick a move-out date and a payment period for a room, shows the resulting cost,
 * then creates a rental contract on the server. The room id, monthly price and move-in date arrive
 * as intent extras in onCreate. onCreate fills the wheel with twelve end dates and a map from each
 * date to its month count. Confirming a date on the wheel sets monthCount and decides which period
 * buttons may be used. Each period button sets selectedPeriod and discountRate and redraws the
 * cost text. Confirm looks up the tenant by the stored uid and, on success, posts the contract;
 * without a uid it opens login and retries from onActivityResult.
 */
package com.raldevio.rental.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raldevio.rental.R;
import com.raldevio.rental.model.JsonResult;
import com.raldevio.rental.model.Tenant;
import com.raldevio.rental.ui.base.BaseActivity;
import com.raldevio.rental.ui.widget.WheelView;
import com.raldevio.rental.utils.PriceFormatter;
import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.utils.UserSession;
import com.raldevio.rental.ui.base.ActivityStack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_choose_pay_time)
public class ChoosePayTimeActivity extends BaseActivity {

	@ViewInject(R.id.tv_live_time)
	private TextView liveTimeView;//入住时间;
	@ViewInject(R.id.tv_leave_time)
	private TextView leaveTimeView;//离开时间;
	@ViewInject(R.id.tv_total_money)
	private TextView totalMoneyView;//全部所支付的费用
	@ViewInject(R.id.tv_month_money)
	private TextView monthMoneyView;//第一期支付租房费用

	@ViewInject(R.id.tv_total_month)
	private TextView totalMonthView;//总共出租月份


	@ViewInject(R.id.btn_pay_for_month)
	private RadioButton payForMonthButton;//按月支付
	@ViewInject(R.id.btn_pay_for_quarter)
	private RadioButton payForQuarterButton;//按季度支付
	@ViewInject(R.id.btn_pay_for_half_year)
	private RadioButton payForHalfYearButton;//按半年度支付
	@ViewInject(R.id.btn_pay_for_year)
	private RadioButton payForYearButton;//按年度支付

	@ViewInject(R.id.btn_confirm)
	private Button confirmButton;

	@ViewInject(R.id.wheelView)
	private WheelView wheelView;

	@ViewInject(R.id.wheel_window)
	private LinearLayout wheelWindow;

	@ViewInject(R.id.tv_top_title)
	private TextView topTitleView;

	private String liveTime;

	/**
	 * Stays 0 until a date is confirmed on the wheel, and confirm refuses to go on while it is 0.
	 */
	private int monthCount = 0;// 根据所选离开时间而计算出的总月份
	/**
	 * Maps each wheel label, an end date in yyyy-MM-dd form, to its month count from 1 to 12. It
	 * is built once in onCreate and read when the wheel is confirmed.
	 */
	private Map<String,Integer> monthCountByItem;
	
	UserSession prefs;
	Gson gson = new Gson();
	/**
	 * Kept so onDestroy can cancel a pending request. The tenant lookup's onFinished also reads
	 * createContractCallback: non-null means a contract request is in flight and still owns the
	 * progress dialog.
	 */
	private Callback.Cancelable tenantCallback;
	private Callback.Cancelable createContractCallback;

	ProgressDialog progressDialog;
	
	private double price;
	/**
	 * The multiplier on the monthly price and the period length in months. The period buttons set
	 * both together, and both go back to 1 when the chosen period no longer fits the stay.
	 */
	private double discountRate = 1;
	private int selectedPeriod = 1;
	private String roomId;

	/**
	 * One handler for every clickable view on the screen, dispatched by view id.
	 */
	@Event(value = {R.id.btn_top_back,R.id.tv_leave_time,R.id.btn_pay_for_month,R.id.btn_pay_for_quarter,R.id.btn_pay_for_half_year,R.id.btn_pay_for_year,R.id.btn_confirm,R.id.btn_wheel_done,R.id.btn_wheel_canel})
	private void onClick(View view){
		switch (view.getId()) {
			case R.id.btn_confirm:
				if (monthCount > 0){
					progressDialog.show();
					// prefs is assigned here, before login may be started, so onActivityResult can
					// read the uid once login returns.
					prefs = new UserSession(this);
					String uid = prefs.getString("uid");
					Intent intent = new Intent();
					// With no stored uid, login opens with request code 100 and the dialog is
					// dropped; the contract is then created from onActivityResult.
					if (TextUtils.isEmpty(uid)){
						intent.setClass(this,LoginActivity.class);
						startActivityForResult(intent,100);
						if (progressDialog != null && progressDialog.isShowing()){
							progressDialog.cancel();
						}
					} else {
						// 查询租客信息
						RequestParams params = new RequestParams("http://api.rental.example/rental/v2/api/tenant/" + uid);
						tenantCallback = x.http().get(params, new Callback.CommonCallback<String>(){
							@Override
							public void onSuccess(String result) {
								Log.i("RentalDebug","result is : "+result);
								// Only a status of "0" with a non-null tenant goes on to
								// createContract, which gets the uid as tenantId.
								JsonResult jsonResult = gson.fromJson(result,JsonResult.class);
								Tenant tenant = gson.fromJson(jsonResult.getData(),Tenant.class);
								if (jsonResult.getStatus().equals("0")){//租客信息获取成功
									if (tenant != null){
										createContract(uid);
									} else {
										ToastUtils.showToast(ChoosePayTimeActivity.this, "信息获取失败");
									}
								} else {
									ToastUtils.showToast(ChoosePayTimeActivity.this, jsonResult.getMsg());
								}
							}
							@Override
							public void onError(Throwable throwable, boolean isOnCallback) {
								// A failed lookup only logs and closes the dialog, with no message
								// to the user.
								Log.i("RentalDebug","error is : "+throwable);
								if (progressDialog != null && progressDialog.isShowing()){
									progressDialog.cancel();
								}
							}
							@Override
							public void onCancelled(Callback.CancelledException e) {
							}
							@Override
							public void onFinished() {
								if (createContractCallback == null && progressDialog != null && progressDialog.isShowing()){ // else it waits for the contract
									progressDialog.cancel();
								}
							}
						});
					}
				} else {
					ToastUtils.showToast(this, "请选择离开时间");
				}
				break;
			case R.id.btn_top_back:
				ActivityStack.getInstance();
				ActivityStack.finishActivity(ChoosePayTimeActivity.class);
				break;
			case R.id.tv_leave_time://离开时间
				setSelectionLocked(false);
				break;
			case R.id.btn_wheel_canel://支持月份选择取消
				setSelectionLocked(true);
				break;
			case R.id.btn_wheel_done://支付月份选择确认
				String item = wheelView.getSelectedItem();
				leaveTimeView.setText(item);
				totalMonthView.setVisibility(View.VISIBLE);
				totalMoneyView.setVisibility(View.VISIBLE);
				monthMoneyView.setVisibility(View.VISIBLE);
				// The label and the count come from the same wheel item; for example, the third
				// item gives 3.
				monthCount = monthCountByItem.get(wheelView.getSelectedItem());
				// 设置如按季度、半年度、年度付款复选框是否可用
				payForQuarterButton.setClickable(monthCount % 3 == 0);
				payForHalfYearButton.setClickable(monthCount % 6 == 0);
				payForYearButton.setClickable(monthCount % 12 == 0);

				// 设置当前选中的付款类型是否可用,不可用的话重置RadioButton
				if (monthCount < selectedPeriod || monthCount % selectedPeriod != 0) {
					payForMonthButton.setChecked(true);
					discountRate = 1;
					selectedPeriod = 1;
				}
				totalMonthView.setText("" + monthCount + "");
				refreshPaymentText();
				// Hides the wheel and re-enables confirm now that a date is set.
				setSelectionLocked(true);
				break;
			case R.id.btn_pay_for_month://按照月付费选择
				setSelectionLocked(true);
				confirmButton.setClickable(true);
				discountRate = 1;
				selectedPeriod = 1;
				refreshPaymentText();
				break;
			case R.id.btn_pay_for_quarter://按照季度付费选择
				setSelectionLocked(true);
				discountRate = 0.98;
				selectedPeriod = 3;
				refreshPaymentText();
				break;
			case R.id.btn_pay_for_half_year://按照半年付费选择
				setSelectionLocked(true);
				discountRate = 0.95;
				selectedPeriod = 6;
				refreshPaymentText();
				break;
			case R.id.btn_pay_for_year://按照年度付费选择
				setSelectionLocked(true);
				discountRate = 0.95;
				selectedPeriod = 12;
				refreshPaymentText();
				break;
		}
	}

	/**
	 * Rebuilds both cost lines from price, monthCount, selectedPeriod and discountRate, so it must
	 * run after any of them changes. The total is one month's price as deposit plus
	 * price*months*rate: a price of 1000 for 6 months at 0.95 gives 1000 + 5700 = 6700. The first
	 * instalment is price*period*rate plus the deposit: quarterly at 0.98 gives 2940 + 1000 =
	 * 3940.
	 */
	private void refreshPaymentText(){
		String prefix = "根据您的租期需要支付的全部金额为：";
		totalMoneyView.setText(prefix + "押金" + PriceFormatter.format(price) + ""
				+ PriceFormatter.format(price) + "*" + monthCount + "*" + discountRate + "" + (price + price * monthCount * discountRate) + "");
		monthMoneyView.setText("" + selectedPeriod + "期,第一期需要支付押金" + PriceFormatter.format(price) + ""
				+ PriceFormatter.format(price) + "*" + selectedPeriod + "*" + discountRate + "" + (price * selectedPeriod * discountRate + price));
	}

	/**
	 * Posts the contract with the uid as tenantId, the move-in and move-out text shown on screen,
	 * the month count and the price. It owns the progress dialog until its own request finishes.
	 */
	private void createContract(String tenantId){
		RequestParams params = new RequestParams("http://api.rental.example/rental/v2/api/contract/createContract");
		params.addBodyParameter("tenantId",tenantId);
		params.addBodyParameter("roomId",""+roomId);
		params.addBodyParameter("startTime", liveTimeView.getText().toString().trim());
		params.addBodyParameter("endTime", leaveTimeView.getText().toString().trim());
		params.addBodyParameter("countMonth", ""+monthCount);
		// Maps the period length to the code sent to the server: 1 gives 2, 3 gives 3, 6 gives 4,
		// 12 gives 5, and any other value gives 1.
		params.addBodyParameter("periodType", "" + (selectedPeriod == 1 ? 2 : selectedPeriod == 3 ? 3 : selectedPeriod == 6 ? 4 : selectedPeriod == 12 ? 5 : 1));
		// The deposit is one month's price, sent formatted, while rent goes as the raw double.
		params.addBodyParameter("deposit", PriceFormatter.format(price));
		params.addBodyParameter("rent",""+price);
		Log.i("RentalDebug","params = " + params);
		progressDialog.show();
		createContractCallback = x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("RentalDebug","result is : " + result);
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				Log.i("RentalDebug","error is : "+throwable);
			}
			@Override
			public void onCancelled(Callback.CancelledException e) {
			}
			@Override
			public void onFinished() {
				// Cleared before the dialog closes, so the next tenant lookup closes its own
				// dialog again if no contract request follows.
				createContractCallback = null;
				if (progressDialog != null && progressDialog.isShowing()){
					progressDialog.cancel();
				}
			}
		});
	}

	/**
	 * Passing true hides the wheel and makes confirm clickable with its normal background. Passing
	 * false shows the wheel and disables confirm, so no contract can be started while a date is
	 * being picked.
	 */
	private void setSelectionLocked(boolean locked) {
		wheelWindow.setVisibility(locked ? View.GONE : View.VISIBLE);
		confirmButton.setClickable(locked);
		confirmButton.setBackgroundResource(locked ? R.drawable.login_btn_background : R.drawable.login_btn_background_disable);
	}
	
	/**
	 * Any RESULT_OK retries contract creation with the uid read from prefs, whatever the request
	 * code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK){
			String uid = prefs.getString("uid");
			if (!TextUtils.isEmpty(uid)){
				createContract(uid);
			} else {
				ToastUtils.showToast(this,"保存参数出错");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		topTitleView.setText("");
		progressDialog = createProgressDialog(this, "正在生成合同，请稍后...");

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		if (getIntent() != null){
			liveTime = getIntent().getStringExtra("live_time");
			// price defaults to 0 when the extra is absent, and the next check treats 0 as
			// missing.
			price = getIntent().getDoubleExtra("price",0);
			roomId = getIntent().getStringExtra("roomId");
		}

		// Needs both a room id and a non-zero price; otherwise the wheel stays empty and
		// monthCountByItem stays null.
		if (!TextUtils.isEmpty(roomId) && price != 0){
			if (TextUtils.isEmpty(liveTime)){
				// Without a move-in date, today is used.
				liveTime = format.format(new Date());
			}

			List<String> monthData = new ArrayList<>();

			monthCountByItem = new HashMap<>();

			try {
				Date liveDate = format.parse(liveTime);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(liveDate);
				liveTimeView.setText(format.format(calendar.getTime()));
				for (int i=0;i<12;i++){
					calendar.setTime(liveDate); // from the move-in day each time, so a short month's last day does not carry on
					// Item i is the move-in date plus i+1 months, minus one day, and maps to i+1
					// months. For example, a move-in on the 15th gives the 14th of the next month
					// as the one-month end.
					calendar.add(Calendar.MONTH, i + 1);
					calendar.add(Calendar.DAY_OF_MONTH,-1);
					String time = format.format(calendar.getTime());
					monthCountByItem.put(time, i + 1);
					monthData.add(time);
				}
			} catch (ParseException e) {
				// Parsing happens before the loop, so a move-in string not in yyyy-MM-dd form
				// leaves the wheel with no items.
				ToastUtils.showToast(this, "");
			}
			wheelView.setOffset(1);
			wheelView.setItems(monthData);

			payForMonthButton.setChecked(true);
			totalMonthView.setVisibility(View.GONE);
			wheelWindow.setVisibility(View.GONE);
			totalMoneyView.setVisibility(View.GONE);
			monthMoneyView.setVisibility(View.GONE);
		} else {
			ToastUtils.showToast(this, "");
		}
		// Only monthly payment can be picked until a leave date is confirmed on the wheel.
		payForQuarterButton.setClickable(false);
		payForHalfYearButton.setClickable(false);
		payForYearButton.setClickable(false);
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()){
			progressDialog.cancel();
		}
		if (tenantCallback != null && !tenantCallback.isCancelled()){
			tenantCallback.cancel();
		}
		if (createContractCallback != null && !createContractCallback.isCancelled()){
			createContractCallback.cancel();
		}
		super.onDestroy();
	}
}
