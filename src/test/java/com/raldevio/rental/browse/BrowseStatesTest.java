/*
 * Puts browse screens into their error states and checks which retry view shows and that retrying
 * loads. It points the "rental.backend" system property at an unreachable port, passes an unknown
 * id, or starts a local server that answers with an empty body. BACKEND keeps the property's value
 * from class load; retry and the @After method restore it, so a test that fails offline does not
 * leave later tests offline. click and rows come from BrowseTest.
 */
package com.raldevio.rental.browse;

import static com.raldevio.rental.browse.BrowseTest.click;
import static com.raldevio.rental.browse.BrowseTest.rows;
import static com.raldevio.rental.testing.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.raldevio.rental.R;
import com.raldevio.rental.testing.Backend;
import com.raldevio.rental.testing.Ui;
import com.raldevio.rental.ui.activity.MyAppointmentActivity;
import com.raldevio.rental.ui.activity.RoomInfoActivity;
import com.raldevio.rental.ui.activity.RoomTypeActivity;
import com.raldevio.rental.ui.activity.StoreListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;

/** The loading, no-network, failure and empty states and their retries; rooms that cannot be chosen. */
@RunWith(RobolectricTestRunner.class)
public class BrowseStatesTest {
	/**
	 * The run's backend address, put back by network() after each test and by retry() before it
	 * clicks.
	 */
	private static final String BACKEND = System.getProperty("rental.backend");
	private Application app;
	private JSONObject user;

	@Before
	public void logIn() {
		Backend.url();
		app = RuntimeEnvironment.getApplication();
		user = Ui.signIn();
	}

	@After
	public void network() {
		System.setProperty("rental.backend", BACKEND);
	}

	private static void offline() {
		// Nothing normally listens on loopback port 1, so every request fails to connect and the
		// screens take their no-network path.
		System.setProperty("rental.backend", "http://127.0.0.1:1");
	}

	/** Waits until the view is shown, then clicks it (as the user would, back online). */
	private static void retry(Activity a, int id) {
		// The view may not exist or be visible until the failed load is handled, so both are
		// checked.
		Ui.waitUntil(() -> a.findViewById(id) != null && a.findViewById(id).isShown());
		// Restored before the click, so the retry's request reaches the backend.
		System.setProperty("rental.backend", BACKEND);
		click(a, id);
	}

	@Test
	public void storeListWithoutNetworkRetriesAndLoads() {
		offline();
		StoreListActivity stores = Ui.open(StoreListActivity.class);
		retry(stores, R.id.wifi_retry);
		// rows returns once the list has a row, proving the retry loaded.
		rows(stores, R.id.store_list_view);
		assertEquals(View.GONE, stores.findViewById(R.id.hintView).getVisibility());
	}

	@Test
	public void unknownStoreShowsTheFailureAndRetryAsksAgain() {
		// Store id 999 is unknown to the backend, which answers with the failure text "门店不存在".
		RoomTypeActivity types = Ui.open(new Intent(app, RoomTypeActivity.class).putExtra("houseStoreName", "无").putExtra("houseStoreId", "999"));
		retry(types, R.id.load_retry);
		assertEquals("门店不存在", ShadowToast.getTextOfLatestToast());
		// After the retry the failure view shows again and the banner stays hidden.
		Ui.waitUntil(() -> types.findViewById(R.id.load_retry) != null && types.findViewById(R.id.load_retry).isShown());
		assertEquals(View.GONE, types.findViewById(R.id.banner_room_type).getVisibility());
	}

	@Test
	public void houseTypeWithoutNetworkRetriesAndLoads() {
		offline();
		RoomInfoActivity info = Ui.open(new Intent(app, RoomInfoActivity.class).putExtra("id", 31L));
		retry(info, R.id.wifi_retry);
		// House type 31 belongs to the seeded store 西湖店.
		Ui.waitUntil(() -> text(info, R.id.tv_house_store_name).equals("西湖店"));
		assertEquals(View.VISIBLE, info.findViewById(R.id.main_view_scroll).getVisibility());
	}

	@Test
	public void myAppointmentsRetriesReallyReload() {
		offline();
		MyAppointmentActivity mine = Ui.open(MyAppointmentActivity.class);
		retry(mine, R.id.wifi_retry);
		// With no appointments yet the online load shows reload_retry; an appointment is then
		// added through the backend so the next retry has a row to load.
		Ui.waitUntil(() -> mine.findViewById(R.id.reload_retry) != null && mine.findViewById(R.id.reload_retry).isShown());
		Backend.post("/appointment/addAppointment", Backend.form("houseTypeId", "33", "startTime", "2030-01-02 10:00",
				"endTime", "2030-01-02 11:00"), user.getString("token"));
		click(mine, R.id.reload_retry);
		Ui.waitUntil(() -> mine.findViewById(R.id.tv_look_time) != null);
		// The detail joins the appointment's start and end times, 10:00 and 11:00.
		assertEquals("10:00-11:00", text(mine, R.id.tv_look_time_detial));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.banner_appointment_banner).getVisibility());
	}

	@Test
	public void myAppointmentsWithAnEmptyReplyShowTheFailure() throws IOException {
		// Port 0 lets the system choose a free port, which is read back below.
		HttpServer blank = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		blank.createContext("/", exchange -> {
			// A length of -1 sends the 200 status with no body at all.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		blank.start();
		System.setProperty("rental.backend", "http://127.0.0.1:" + blank.getAddress().getPort());
		try {
			MyAppointmentActivity mine = Ui.open(MyAppointmentActivity.class);
			Ui.waitUntil(() -> mine.findViewById(R.id.load_retry) != null && mine.findViewById(R.id.load_retry).isShown());
		} finally {
			// Stopped in finally so the server goes away even when the wait fails; the property is
			// restored by the @After method.
			blank.stop(0);
		}
	}

	@Test
	public void aRentedRoomCannotBeChosen() {
		// A new house type in store 22 whose only room is RENT_OUT.
		long type = Backend.addRow("houseTypes", "{\"houseStoreId\":22,\"name\":\"满房\",\"category\":\"C\",\"houseLayout\":\"1000\",\"devices\":\"1\"}");
		Backend.addRow("rooms", "{\"houseStoreId\":22,\"houseTypeId\":" + type + ",\"houseNumber\":\"101\",\"rent\":1500,\"status\":\"RENT_OUT\"}");
		RoomInfoActivity info = Ui.open(new Intent(app, RoomInfoActivity.class).putExtra("id", type));
		// Tapping the rented room does not select it, so reserving shows the no-room toast and
		// starts nothing.
		rows(info, R.id.rooms_view).getChildAt(0).performClick();
		click(info, R.id.btn_room_appointment_pay);
		assertEquals("您还没有选择房间", ShadowToast.getTextOfLatestToast());
		assertNull(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
	}
}
