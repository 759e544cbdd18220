/*
 * Walks browse and booking flows against the seeded backend with a signed-in user. Flows run from
 * home through the store list and house types to the house-type detail, favourites from the detail
 * and the list, booking a viewing, and reserving a room up to the payment screen. The static
 * helpers click, next, rows and pick are shared with BrowseStatesTest; next asserts the started
 * screen's class before opening it, and rows waits until a RecyclerView has a row. Results are
 * checked on screen and by reading the backend with the user's token through backend().
 */
package com.raldevio.rental.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.raldevio.rental.testing.Ui.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldevio.rental.R;
import com.raldevio.rental.testing.Backend;
import com.raldevio.rental.testing.Ui;
import com.raldevio.rental.ui.activity.AppointmentActivity;
import com.raldevio.rental.ui.activity.AppointmentDetailActivity;
import com.raldevio.rental.ui.activity.FavoriteListActivity;
import com.raldevio.rental.ui.activity.MainActivity;
import com.raldevio.rental.ui.activity.MyAppointmentActivity;
import com.raldevio.rental.ui.activity.PayActivity;
import com.raldevio.rental.ui.activity.RoomInfoActivity;
import com.raldevio.rental.ui.activity.RoomTypeActivity;
import com.raldevio.rental.ui.activity.StoreListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Stores, house types, the house-type detail, favourites, viewings and reserving a room. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	private Application app;
	private JSONObject user;

	@Before
	public void logIn() {
		Backend.url();
		app = RuntimeEnvironment.getApplication();
		user = Ui.signIn();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static <T extends Activity> T next(Class<T> cls) {
		Intent intent = Ui.nextStarted();
		// Checking the class first makes a wrong screen fail here with both class names.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Ui.open(intent);
	}

	static RecyclerView rows(Activity a, int id) {
		RecyclerView rv = a.findViewById(id);
		// Returns as soon as one row is laid out; callers that need counts read the adapter's item
		// count.
		Ui.waitUntil(() -> rv.getChildCount() > 0);
		return rv;
	}

	/** Picks the picker's row (from 0) and confirms. */
	static void pick(int row) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ViewGroup column = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.wheel_view)).getChildAt(0);
		// row + 1 skips the column's first child, so pick(0) clicks child 1 and pick(3) clicks
		// child 4.
		column.getChildAt(row + 1).performClick();
		dialog.findViewById(R.id.btn_confirm).performClick();
	}

	private RoomInfoActivity openHouseType(long id) {
		RoomInfoActivity info = Ui.open(new Intent(app, RoomInfoActivity.class).putExtra("id", id).putExtra("from", "test"));
		// The store name appears only once the house type has loaded, so an empty text means still
		// loading.
		Ui.waitUntil(() -> !text(info, R.id.tv_house_store_name).isEmpty());
		return info;
	}

	private JSONObject backend(String pathAndQuery) {
		// The user's token makes the backend answer as this user, for example with its own
		// favourites.
		return JSON.parseObject(Backend.get(pathAndQuery, user.getString("token")));
	}

	@Test
	public void homeOpensStoresThenHouseTypesThenTheDetail() {
		MainActivity main = Ui.open(MainActivity.class);
		click(main, R.id.btn_store_list);
		StoreListActivity stores = next(StoreListActivity.class);
		View first = rows(stores, R.id.store_list_view).getChildAt(0);
		assertEquals("西湖店", ((TextView) first.findViewById(R.id.item_tv_name)).getText().toString());
		assertEquals("2500", ((TextView) first.findViewById(R.id.item_tv_price)).getText().toString());
		first.performClick();
		RoomTypeActivity types = next(RoomTypeActivity.class);
		assertEquals("西湖店", text(types, R.id.tv_title));
		Ui.waitUntil(() -> types.findViewById(R.id.tv_house_config) != null);
		assertEquals("1室0厅1卫1厨", text(types, R.id.tv_house_config));
		((View) types.findViewById(R.id.tv_house_config).getParent().getParent()).performClick();
		Intent detail = Ui.nextStarted();
		assertEquals(RoomInfoActivity.class.getName(), detail.getComponent().getClassName());
		// The first house type of the seeded store has id 31.
		assertEquals(31, detail.getLongExtra("id", -1));
		RoomInfoActivity info = Ui.open(detail);
		Ui.waitUntil(() -> text(info, R.id.tv_room_config).equals("1室0厅1卫1厨"));
		assertEquals("杭州市西湖区文三路100号", text(info, R.id.tv_house_location));
		// The seeded type has 2 rooms and 5 configuration entries.
		assertEquals(2, rows(info, R.id.rooms_view).getAdapter().getItemCount());
		assertEquals(5, rows(info, R.id.config_view).getAdapter().getItemCount());
		assertEquals("预约看房", text(info, R.id.btn_room_appointment));
	}

	@Test
	public void heartAddsAndRemovesTheFavouriteAndCallCallsTheStore() {
		RoomInfoActivity info = openHouseType(33);
		click(info, R.id.btn_add_favorite);
		// Polls first the backend's favoriteStatus, then the button's drawable, since both change
		// after the request returns.
		Ui.waitUntil(() -> backend("/houseType/getHouseTypeById?id=33").getJSONObject("resultData").getBooleanValue("favoriteStatus"));
		Ui.waitUntil(() -> shadowOf(((android.widget.ImageButton) info.findViewById(R.id.btn_add_favorite)).getDrawable())
				.getCreatedFromResId() == R.drawable.icon_favorited);
		click(info, R.id.btn_add_favorite);
		Ui.waitUntil(() -> !backend("/houseType/getHouseTypeById?id=33").getJSONObject("resultData").getBooleanValue("favoriteStatus"));

		// The permission is granted first; in this dialog the negative button is the one that
		// leads to ACTION_CALL.
		shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
		click(info, R.id.btn_call);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent call = Ui.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:057188000002", call.getDataString());
	}

	@Test
	public void bookingAViewingMarksTheDetailAndListsIt() {
		RoomInfoActivity info = openHouseType(32);
		click(info, R.id.btn_room_appointment);
		Intent request = Ui.nextStarted();
		AppointmentActivity booking = Ui.open(request);
		click(booking, R.id.tv_start_time);
		// Picking row 1 for both start and end gives equal times, which the screen refuses;
		// pick(3) below makes the end time later.
		pick(1);
		click(booking, R.id.tv_end_time);
		pick(1);
		click(booking, R.id.btn_submit);
		Ui.waitUntil(() -> "结束时间须晚于开始时间且在同一天".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(booking.isFinishing());
		click(booking, R.id.tv_end_time);
		pick(3);
		click(booking, R.id.btn_submit);
		Ui.waitUntil(booking::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(booking).getResultCode());
		// booking and info are separate activities opened by Ui.open, so the booking result is
		// handed to info by hand.
		shadowOf(info).receiveResult(request, Activity.RESULT_OK, shadowOf(booking).getResultIntent());
		assertEquals("已预约", text(info, R.id.btn_room_appointment));
		// A newly opened detail shows "已预约" too, so the viewing was kept by the backend and not
		// only on the first screen.
		RoomInfoActivity again = openHouseType(32);
		Ui.waitUntil(() -> text(again, R.id.btn_room_appointment).equals("已预约"));

		MyAppointmentActivity mine = Ui.open(MyAppointmentActivity.class);
		Ui.waitUntil(() -> mine.findViewById(R.id.tv_look_time_detial) != null);
		String start = text(booking, R.id.tv_start_time);
		// For a start text such as "2030-01-02 10:00", substring(0, 10) is the date and
		// substring(11) is "10:00".
		assertEquals(start.substring(0, 10), text(mine, R.id.tv_look_time));
		assertEquals(start.substring(11) + "-" + text(booking, R.id.tv_end_time).substring(11), text(mine, R.id.tv_look_time_detial));
		((View) mine.findViewById(R.id.tv_look_time).getParent().getParent()).performClick();
		assertEquals(RoomInfoActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
	}

	@Test
	public void reservingAChosenRoomMakesAnUnpaidOrderAndOpensPay() {
		// A new house type in store 21 with one free room, so the detail lists exactly that room.
		long type = Backend.addRow("houseTypes", "{\"houseStoreId\":21,\"name\":\"测试房型\",\"category\":\"A\",\"houseLayout\":\"1000\",\"devices\":\"1\"}");
		long room = Backend.addRow("rooms", "{\"houseStoreId\":21,\"houseTypeId\":" + type + ",\"houseNumber\":\"901\",\"rent\":1800,\"status\":\"NOT_RENT_OUT\"}");
		RoomInfoActivity info = openHouseType(type);
		click(info, R.id.btn_room_appointment_pay);
		// Before a room is chosen, reserving shows the toast and goes no further.
		assertEquals("您还没有选择房间", ShadowToast.getTextOfLatestToast());
		rows(info, R.id.rooms_view).getChildAt(0).performClick();
		click(info, R.id.btn_room_appointment_pay);
		Intent request = Ui.nextStarted();
		// The reserve screen receives the id of the room just added.
		assertEquals(room, request.getLongExtra("roomId", -1));
		AppointmentDetailActivity reserve = Ui.open(request);
		click(reserve, R.id.tv_lease_name);
		pick(1);
		// Row 1 of the lease picker is the half-year lease of 180 days.
		assertEquals("半年", text(reserve, R.id.tv_lease_name));
		assertEquals("180天", text(reserve, R.id.tv_lease_detail));
		((EditText) reserve.findViewById(R.id.et_user_name)).setText("张三");
		((EditText) reserve.findViewById(R.id.et_user_idcard)).setText("330106199001011234");
		click(reserve, R.id.btn_submit);
		assertEquals(PayActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
		// The first order on page 1 is read as the one just made; it must be NOT_PAYED with a
		// DEPOSIT payment.
		JSONObject order = JSON.parseArray(backend("/roomOrder/queryRoomOrderByPage?pageIndex=1&pageSize=10")
				.getJSONObject("resultData").getString("dataList")).getJSONObject(0);
		assertEquals(room, order.getLongValue("roomId"));
		assertEquals("NOT_PAYED", order.getString("status"));
		assertEquals("DEPOSIT", backend("/payment/getDepositPaymentByOrderId?orderId=" + order.getLongValue("id"))
				.getJSONObject("resultData").getString("type"));
	}

	@Test
	public void favouritesListTogglesTheHeartAndOpensTheDetail() {
		// The favourite is added through the backend as a form body, so the list has a row when it
		// opens.
		Backend.post("/favorite/addFavorite", "houseTypeId=31", user.getString("token"));
		FavoriteListActivity list = Ui.open(FavoriteListActivity.class);
		View row = rows(list, R.id.favorite_list_view).getChildAt(0);
		assertEquals("阳光单间", ((TextView) row.findViewById(R.id.tv_room_type)).getText().toString());
		row.findViewById(R.id.btn_list_add_favorite).performClick();
		// Tapping the heart removes the favourite; the row stays and its button switches to
		// icon_list_favorite.
		Ui.waitUntil(() -> backend("/favorite/queryFavoriteByPage").getJSONObject("resultData").getIntValue("totalNum") == 0);
		Ui.waitUntil(() -> shadowOf(rows(list, R.id.favorite_list_view).getChildAt(0).findViewById(R.id.btn_list_add_favorite)
				.getBackground()).getCreatedFromResId() == R.drawable.icon_list_favorite);
		// The row is fetched again because the list rebinds after the change.
		row = rows(list, R.id.favorite_list_view).getChildAt(0);
		row.findViewById(R.id.btn_list_add_favorite).performClick();
		Ui.waitUntil(() -> backend("/favorite/queryFavoriteByPage").getJSONObject("resultData").getIntValue("totalNum") == 1);
		row.performClick();
		assertEquals(RoomInfoActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
	}

	@Test
	public void aHouseTypeWithoutALayoutIsListedAndShown() {
		// The house type has no houseLayout, so the list's type text and the detail's
		// configuration text are both empty.
		long type = Backend.addRow("houseTypes", "{\"houseStoreId\":21,\"name\":\"未定房型\",\"category\":\"A\",\"devices\":\"1\"}");
		try {
			Backend.post("/favorite/addFavorite", "houseTypeId=" + type, user.getString("token"));
			FavoriteListActivity list = Ui.open(FavoriteListActivity.class);
			View row = rows(list, R.id.favorite_list_view).getChildAt(0);
			assertEquals("未定房型", ((TextView) row.findViewById(R.id.tv_room_type)).getText().toString());
			assertEquals("", ((TextView) row.findViewById(R.id.item_tv_type)).getText().toString());
			assertEquals("", text(openHouseType(type), R.id.tv_room_config));
		} finally {
			// Removed in finally so the extra house type does not show up in other tests' lists.
			Backend.removeRow("houseTypes", type);
		}
	}
}
