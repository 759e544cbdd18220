/*
 * Tests the order screens against the backend. The drawer's list is checked for paging and pay
 * buttons, and the detail screen for calling the store and deleting a cancelled order. The pay
 * screen shows the deposit, and Alipay and WeChat mark the order paid only once the user pays. The
 * pay countdown must run out on both screens, and network loss must not crash. logIn signs a user
 * in and resets the static hooks of PayTask and WXAPIFactory so no payment state carries into the
 * next test. order() writes an order row and its unpaid deposit payment into the backend tables,
 * and the screens are then polled with Ui.waitUntil until their data arrives.
 */
package com.raldevio.rental.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Choreographer;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.raldevio.rental.R;
import com.raldevio.rental.testing.Backend;
import com.raldevio.rental.testing.Ui;
import com.raldevio.rental.ui.activity.MainActivity;
import com.raldevio.rental.ui.activity.OrderInfoActivity;
import com.raldevio.rental.ui.activity.OrderListActivity;
import com.raldevio.rental.ui.activity.PayActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The drawer's orders and paying a reserved room's deposit, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	private JSONObject user;
	private Application app;

	@Before
	public void logIn() {
		Backend.url();
		app = RuntimeEnvironment.getApplication();
		user = Ui.signIn();
		// PayTask and WXAPIFactory hold static state, so each test starts with no pending user
		// payment and no recorded request.
		PayTask.setUserPaysNext(false);
		PayTask.lastOrderInfo = null;
		WXAPIFactory.lastReq = null;
	}

	/** A reserved room (302, 2600 a month, store 西湖店) for this user, created ago ms ago; returns its id. */
	private long order(String status, long ago) {
		// The stay runs from now for 30 days (86400000 ms × 30). gmtCreated is ago ms back, which
		// sets the pay countdown: the window is 20 minutes, so 60000 leaves 19 minutes and 19 ×
		// 60000 leaves one.
		long now = System.currentTimeMillis();
		long id = Backend.addRow("roomOrders", "{\"userId\":" + user.getLongValue("id") + ",\"roomId\":42,\"status\":\"" + status
				+ "\",\"gmtCreated\":" + (now - ago) + ",\"startTime\":" + now + ",\"endTime\":" + (now + 86400000L * 30)
				+ ",\"deposit\":2600,\"userName\":\"李四\",\"userIdcard\":\"330106199001011234\",\"mobile\":\"" + user.getString("mobile") + "\"}");
		// Each order gets one unpaid 2600 DEPOSIT payment, which the pay screens and the result
		// callbacks look up.
		Backend.addRow("payments", "{\"orderId\":" + id + ",\"amount\":2600,\"type\":\"DEPOSIT\",\"status\":\"NOT_PAYED\"}");
		return id;
	}

	private JSONObject backendOrder(long id) {
		// The response carries the order as a JSON string in resultData, so it is parsed twice.
		return JSON.parseObject(JSON.parseObject(Backend.get("/roomOrder/getRoomOrderById?orderId=" + id, user.getString("token"))).getString("resultData"));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static RecyclerView rows(OrderListActivity list, int count) {
		RecyclerView rv = list.findViewById(R.id.recycler_orders);
		// Also waits for a laid-out child, because the tests read rows with getChildAt.
		Ui.waitUntil(() -> rv.getAdapter().getItemCount() == count && rv.getChildCount() > 0);
		return rv;
	}

	private OrderInfoActivity openInfo(long id) {
		OrderInfoActivity info = Ui.open(new Intent(app, OrderInfoActivity.class).putExtra("orderId", id));
		// An empty house number means the order has not loaded yet.
		Ui.waitUntil(() -> !text(info.getWindow().getDecorView(), R.id.tv_house_number).isEmpty());
		return info;
	}

	private PayActivity openPay(long id) {
		PayActivity pay = Ui.open(new Intent(app, PayActivity.class).putExtra("orderId", id));
		// The price reaching 2600 marks the pay screen as loaded.
		Ui.waitUntil(() -> text(pay.getWindow().getDecorView(), R.id.tv_price).equals("2600"));
		return pay;
	}

	@Test
	public void orderListShowsRowsPagesAndPays() {
		for (int i = 0; i < 10; i++) {
			order("CONFIRMED", 0);
		}
		// The unpaid order is added last and is expected in the first row; a page holds ten, so
		// the eleventh row only comes with the second page.
		long unpaid = order("NOT_PAYED", 60000);
		Ui.open(MainActivity.class).findViewById(R.id.tv_person_reserve).performClick();
		OrderListActivity list = Ui.open(Ui.nextStarted());
		RecyclerView rv = rows(list, 10);
		View first = rv.getChildAt(0);
		assertEquals("待支付", text(first, R.id.tv_status));
		assertTrue(text(first, R.id.tv_remaining_time).startsWith("仅剩00:"));
		assertEquals("西湖店", text(first, R.id.tv_house_name));
		assertEquals("1室0厅1卫1厨", text(first, R.id.tv_house_config));
		assertEquals("已预定", text(rv.getChildAt(1), R.id.tv_status));
		SwipyRefreshLayout swipe = list.findViewById(R.id.swipe_refresh);
		// Scrolling past the end lets the bottom pull start and append the eleventh row; the top
		// pull then reloads just the first ten.
		rv.scrollBy(0, 100000);
		assertTrue(swipe.pullFromBottom());
		rows(list, 11);
		rv.scrollBy(0, -100000);
		assertTrue(swipe.pullFromTop());
		rv = rows(list, 10);
		// The first row's pay button must open PayActivity for the unpaid order's id.
		rv.getChildAt(0).findViewById(R.id.btn_pay).performClick();
		Intent next = Ui.nextStarted();
		assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(unpaid, next.getLongExtra("orderId", -1));
	}

	@Test
	public void orderDetailDeletesACancelledOrderAndCallsTheStore() {
		long id = order("ADMIN_CANCEL", 0);
		// Built through a controller kept in c, so that pause and resume can trigger the list's
		// reload later.
		ActivityController<OrderListActivity> c = Robolectric.buildActivity(OrderListActivity.class).setup();
		OrderListActivity list = c.get();
		View row = rows(list, 1).getChildAt(0);
		row.performClick();
		Intent next = Ui.nextStarted();
		assertEquals(id, next.getLongExtra("orderId", -1));
		OrderInfoActivity info = openInfo(id);
		View root = info.getWindow().getDecorView();
		assertEquals("此房无法出租 由管家取消", text(root, R.id.tv_time_desp));
		assertEquals("李四", text(root, R.id.tv_full_name));

		// With CALL_PHONE granted, the call dialog's negative button places an ACTION_CALL intent
		// to the store's number.
		shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
		root.findViewById(R.id.btn_call).performClick();
		AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
		call.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent dial = Ui.nextStarted();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertTrue(dial.getData().toString().endsWith("057188000001"));

		// Only cancelled orders show delete; confirming with the neutral button deletes the order
		// and closes the detail, after which the backend answers code 300 for it.
		assertEquals(View.VISIBLE, root.findViewById(R.id.btn_delete_order).getVisibility());
		root.findViewById(R.id.btn_delete_order).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Ui.waitUntil(info::isFinishing);
		assertEquals(300, JSON.parseObject(Backend.get("/roomOrder/getRoomOrderById?orderId=" + id, user.getString("token"))).getIntValue("code"));
		// a tap or long press on the order's row in the frame the reload empties the list, before its layout, opens nothing
		((RecyclerView) list.findViewById(R.id.recycler_orders)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				Choreographer.getInstance().postFrameCallback(t -> {
					row.performClick();
					row.performLongClick();
				});
			}
		});
		c.pause().resume(); // back on the list: its reload no longer shows the order
		Ui.waitUntil(() -> ((RecyclerView) list.findViewById(R.id.recycler_orders)).getAdapter().getItemCount() == 0);
		// The stale taps must start no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void payScreenShowsTheDeposit() {
		PayActivity pay = openPay(order("NOT_PAYED", 60000));
		View root = pay.getWindow().getDecorView();
		assertEquals("302", text(root, R.id.tv_category));
		assertEquals("西湖店", text(root, R.id.tv_house_store_name));
		GradientDrawable chip = (GradientDrawable) root.findViewById(R.id.tv_category).getBackground();
		// The room's category chip is tinted category_a.
		assertEquals(ContextCompat.getColor(app, R.color.category_a), chip.getColor().getDefaultColor());
	}

	@Test
	public void alipayPaysOnlyWhenTheUserPays() {
		long id = order("NOT_PAYED", 60000);
		PayActivity pay = openPay(id);
		// Runs when the payment completes: it collects the key="value" pairs of the order string
		// and posts an Alipay success for the same trade number and fee.
		PayTask.onPaid = orderInfo -> {
			Map<String, String> f = new HashMap<>();
			Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(orderInfo);
			while (m.find()) {
				f.put(m.group(1), m.group(2));
			}
			Backend.post("/payment/alipayResult", Backend.form("out_trade_no", f.get("out_trade_no"), "total_fee", f.get("total_fee"),
					"trade_status", "TRADE_SUCCESS", "trade_no", "test" + id), null);
		};
		pay.findViewById(R.id.btn_pay).performClick();
		// The first tap runs without the user paying: the order string must carry total_fee
		// 2600.00, and after a second of looper time the order is still unpaid and nothing opens.
		Ui.waitUntil(() -> PayTask.lastOrderInfo != null && PayTask.lastOrderInfo.contains("total_fee=\"2600.00\""));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("NOT_PAYED", backendOrder(id).getString("status"));
		assertNull(shadowOf(app).getNextStartedActivity());

		// Once the user pays, the success toast appears, the detail opens for the same order and
		// the backend marks it PAYED.
		PayTask.setUserPaysNext(true);
		pay.findViewById(R.id.btn_pay).performClick();
		Intent next = Ui.nextStarted();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(id, next.getLongExtra("orderId", -1));
		assertEquals("PAYED", backendOrder(id).getString("status"));
		OrderInfoActivity info = openInfo(id);
		assertEquals("管家会尽快联系您 请保持手机畅通", text(info.getWindow().getDecorView(), R.id.tv_time_desp));
	}

	@Test
	public void weChatPaysOnlyWhenTheUserPays() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// WeChat pay requires the app to be installed, so a package named com.tencent.mm is
		// registered first.
		shadowOf(app.getPackageManager()).installPackage(wechat);
		long id = order("NOT_PAYED", 60000);
		long paymentId = JSON.parseObject(JSON.parseObject(Backend.get("/payment/getDepositPaymentByOrderId?orderId=" + id,
				user.getString("token"))).getString("resultData")).getLongValue("id");
		// The notification needs the deposit payment's id; 260000 is the 2600 deposit times 100,
		// WeChat's fee unit.
		WXAPIFactory.onPaid = req -> Backend.wxPaid(paymentId, 260000);
		PayActivity pay = openPay(id);
		// The WeChat option is chosen before paying; the request must be a signed PayReq whose
		// prepayId starts with wx.
		pay.findViewById(R.id.btn_pay_weichat).performClick();
		pay.findViewById(R.id.btn_pay).performClick();
		Ui.waitUntil(() -> WXAPIFactory.lastReq instanceof PayReq && ((PayReq) WXAPIFactory.lastReq).sign != null
				&& ((PayReq) WXAPIFactory.lastReq).prepayId != null && ((PayReq) WXAPIFactory.lastReq).prepayId.startsWith("wx"));
		// Nothing is paid until userPays() completes the payment.
		assertEquals("NOT_PAYED", backendOrder(id).getString("status"));
		assertTrue(WXAPIFactory.userPays());
		assertEquals("PAYED", backendOrder(id).getString("status"));
		OrderInfoActivity info = openInfo(id);
		assertEquals("管家会尽快联系您 请保持手机畅通", text(info.getWindow().getDecorView(), R.id.tv_time_desp));
	}

	@Test
	public void weChatRefreshRegistersTheApp() {
		WXAPIFactory.registeredAppId = null;
		app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		shadowOf(Looper.getMainLooper()).idle();
		// The WeChat refresh broadcast must register the app under its configured id.
		assertEquals("YOUR_WECHAT_APP_ID", WXAPIFactory.registeredAppId);
	}

	@Test
	public void expiredPayWindowGreysThePayButtons() {
		long id = order("NOT_PAYED", 19 * 60000L); // one minute left
		OrderListActivity list = Ui.open(OrderListActivity.class);
		View row = rows(list, 1).getChildAt(0);
		PayActivity pay = openPay(id);
		// 61 seconds of looper time run the one-minute countdown past zero on both screens. The
		// row's pay button turns grey and loses its listener, and the pay screen's button stops
		// being clickable with its timer at zero.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		TextView rowPay = row.findViewById(R.id.btn_pay);
		assertEquals(ContextCompat.getColor(app, R.color.gray), rowPay.getCurrentTextColor());
		assertFalse(rowPay.hasOnClickListeners());
		assertFalse(pay.findViewById(R.id.btn_pay).isClickable());
		assertEquals("00分00秒", text(pay.getWindow().getDecorView(), R.id.tv_remaining_time));
	}

	@Test
	public void aRefreshedRowCountsDownOnlyItsNewOrder() {
		order("NOT_PAYED", 19 * 60000L + 30000); // 30 s left
		OrderListActivity list = Ui.open(OrderListActivity.class);
		rows(list, 1);
		// This order has 19 minutes left, while the older one has 30 s.
		order("NOT_PAYED", 60000); // the newer order takes the first row on refresh
		assertTrue(((SwipyRefreshLayout) list.findViewById(R.id.swipe_refresh)).pullFromTop());
		View first = rows(list, 2).getChildAt(0);
		// Once the older order's 30 s run out, the row now bound to the newer order must keep its
		// pay listener and its countdown form.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertTrue(first.findViewById(R.id.btn_pay).hasOnClickListeners());
		assertEquals("仅剩00:", text(first, R.id.tv_remaining_time));
	}

	@Test
	public void tapsOnAnOrderThatFailedToLoadDoNotCrash() {
		// Backend.url() gives the current backend address, kept so the finally block can restore
		// it; port 1 on localhost makes the load fail.
		String backend = Backend.url();
		System.setProperty("rental.backend", "http://127.0.0.1:1");
		try {
			OrderInfoActivity info = Ui.open(new Intent(app, OrderInfoActivity.class).putExtra("orderId", 1L));
			Ui.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the load failed
			// Taps on the room detail and the call button must start nothing when the order never
			// loaded.
			info.findViewById(R.id.ll_room_detail).performClick();
			info.findViewById(R.id.btn_call).performClick();
			assertNull(shadowOf(app).getNextStartedActivity());
		} finally {
			System.setProperty("rental.backend", backend);
		}
	}

	@Test
	public void onlyCancelledOrdersCanBeDeletedAndNetworkLossDoesNotCrash() {
		long id = order("NOT_PAYED", 60000);
		View root = openInfo(id).getWindow().getDecorView();
		// An unpaid order hides delete and shows pay; the backend also refuses a direct delete
		// with code 300 and leaves the order unpaid.
		assertEquals(View.GONE, root.findViewById(R.id.btn_delete_order).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.btn_pay).getVisibility());
		JSONObject refused = JSON.parseObject(Backend.post("/roomOrder/deleteRoomOrder", Backend.form("orderId", "" + id), user.getString("token")));
		assertEquals(300, refused.getIntValue("code"));
		assertEquals("NOT_PAYED", backendOrder(id).getString("status"));

		String backend = Backend.url();
		System.setProperty("rental.backend", "http://127.0.0.1:1");
		try {
			OrderListActivity list = Ui.open(OrderListActivity.class);
			SwipyRefreshLayout swipe = list.findViewById(R.id.swipe_refresh);
			assertTrue(swipe.pullFromTop());
			Ui.waitUntil(() -> !swipe.isRefreshing()); // -2 reached the screen without a crash
			// After the failed refresh the list must stay empty.
			assertEquals(0, ((RecyclerView) list.findViewById(R.id.recycler_orders)).getAdapter().getItemCount());
		} finally {
			System.setProperty("rental.backend", backend);
		}
	}
}
