/*
 * Checks the tenant's room list against the backend: paged loading that saves each page's lock
 * keys to the LockKeys preferences, row tints, routing a tapped room to the screen for its lock,
 * and a full Sciener unlock started from the list. A network failure must be shown as a toast
 * rather than closing the screen. Each test signs a tenant in, seeds keys with Keys.add and then
 * opens MyRoomsActivity. rooms() waits for the adapter count and gives the list a fixed size.
 * row() scrolls a position into view and lays out again before reading its holder.
 */
package com.raldevio.rental.locks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.quavatec.android.client.service.ScienerBLEService;
import com.raldevio.rental.R;
import com.raldevio.rental.lock.ScienerLock;
import com.raldevio.rental.testing.Backend;
import com.raldevio.rental.testing.Ui;
import com.raldevio.rental.ui.activity.MyRoomsActivity;
import com.raldevio.rental.ui.activity.ScienerActivity;
import com.raldevio.rental.ui.activity.YeeuuActivity;
import com.raldevio.rental.ui.activity.ZhiDianOpenLockActivity;
import com.raldevio.rental.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyRoomsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private JSONObject tenant;

	@Before
	public void setUp() {
		Backend.url();
		// The signed-in tenant owns every key that the tests add.
		tenant = Ui.signIn();
	}

	/** The list once it shows count rooms, laid out. */
	private static RecyclerView rooms(MyRoomsActivity screen, int count) {
		RecyclerView list = screen.findViewById(R.id.recycler_rooms);
		// The wait is on the adapter's exact count, so it also waits out a second page arriving.
		Ui.waitUntil(() -> list.getAdapter().getItemCount() == count);
		// An exact 480 by 800 measure and layout give the list a size, so it can bind rows and
		// view holders exist.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}

	private static View row(RecyclerView list, int position) {
		// Scrolling alone does not bind the row; the layout after it does, or
		// findViewHolderForAdapterPosition could return null for an off-screen position and the
		// itemView read would throw.
		list.scrollToPosition(position);
		list.layout(0, 0, 480, 800);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	@Test
	public void roomsComePageByPageTintedAndKeepTheirKeys() {
		for (int i = 0; i < 12; i++) {
			// Twelve keys with serials S_0 to S_11; only i == 1 gets 41 instead of 45. MAC endings
			// cycle A to F through 'A' + i % 6, so i = 0 and 6 both end in A and i = 5 and 11 both
			// end in F.
			Keys.add(tenant, i == 1 ? 41 : 45, 2, Keys.meta(45, "C8:FD:19:00:01:0" + (char) ('A' + i % 6), "S_" + i, "5.4.1.1.1", "1234567890"));
		}
		MyRoomsActivity screen = Ui.open(MyRoomsActivity.class);
		// The first page brings ten rooms, and keys are saved per page: S_9 is stored, but S_10 is
		// not until the next page.
		RecyclerView list = rooms(screen, 10);
		PreferenceHelper keys = new PreferenceHelper(app, "LockKeys");
		assertNotNull(keys.getMetaMap("S_9"));
		assertNull(keys.getMetaMap("S_10"));
		// Scrolling far past the end is what lets the pull from the bottom start; it loads the
		// remaining two rooms.
		list.scrollBy(0, 100000);
		assertTrue(((SwipyRefreshLayout) screen.findViewById(R.id.swipe_rooms)).pullFromBottom());
		rooms(screen, 12);
		assertNotNull(keys.getMetaMap("S_11"));
		// Loading rooms must write nothing into the Cities preferences.
		assertTrue(app.getSharedPreferences("Cities", 0).getAll().isEmpty());
		View first = row(list, 0);
		assertEquals("滨江店", ((TextView) first.findViewById(R.id.tv_house_name)).getText().toString());
		// Rows are tinted by category: the first row gets category_c and the second category_a.
		assertEquals(ContextCompat.getColor(app, R.color.category_c), ((GradientDrawable) first.getBackground()).getColor().getDefaultColor());
		assertEquals(ContextCompat.getColor(app, R.color.category_a), ((GradientDrawable) row(list, 1).getBackground()).getColor().getDefaultColor());
	}

	@Test
	public void aTapOpensTheScreenOfTheRoomsLock() {
		// Metadata for the room's lock; its lock_mac must reach the next screen unchanged.
		String meta = Keys.meta(46, "a4c138f0e2d1", "Lock", "3.0.1.1.1", "0987654321");
		Keys.add(tenant, 45, 1, null);
		Keys.add(tenant, 46, 3, meta);
		Keys.add(tenant, 41, 3, null);
		RecyclerView list = rooms(Ui.open(MyRoomsActivity.class), 3);
		// Rows follow the order in which the keys were added. The first opens YeeuuActivity, the
		// second opens ZhiDianOpenLockActivity with the meta extra, and the third starts nothing
		// and toasts that the room has no key.
		row(list, 0).performClick();
		assertEquals(YeeuuActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		row(list, 1).performClick();
		Intent zhiDian = shadowOf(app).getNextStartedActivity();
		assertEquals(ZhiDianOpenLockActivity.class.getName(), zhiDian.getComponent().getClassName());
		assertEquals("a4c138f0e2d1", JSON.parseObject(zhiDian.getStringExtra("meta")).getString("lock_mac"));
		row(list, 2).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("该房间没有钥匙", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aScienerRoomsLockOpensFromMyRooms() {
		// With Bluetooth off, the Sciener screen would ask to switch it on instead of starting its
		// service.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Keys.add(tenant, 45, 2, Keys.meta(45, "C8:FD:19:00:02:01", "S201_000201", "5.4.1.1.1", "1234567890"));
		// The lock matches the key's MAC, name and lock key, and takes '5.4', the first two parts
		// of the key's '5.4.1.1.1'.
		ScienerLock lock = new ScienerLock("C8:FD:19:00:02:01", "S201_000201", "5.4", "1234567890", Keys.AES);
		row(rooms(Ui.open(MyRoomsActivity.class), 1), 0).performClick();
		Intent next = Ui.nextStarted();
		assertEquals(ScienerActivity.class.getName(), next.getComponent().getClassName());
		Ui.open(next);
		// Robolectric only records the service the screen asked for, so it is built from that
		// intent and started by hand.
		ServiceController<ScienerBLEService> service = Robolectric.buildService(ScienerBLEService.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// advertise is repeated until it reports more than zero, and then the lock's open flag
		// must turn true.
		Ui.waitUntil(() -> lock.advertise(-60) > 0);
		Ui.waitUntil(() -> lock.open);
		assertEquals("开锁成功", ShadowToast.getTextOfLatestToast());
		// There is no tearDown here, so the test destroys the service itself.
		service.destroy();
	}

	@Test
	public void aNetworkFailureIsToldNotACrash() {
		String backend = System.getProperty("rental.backend");
		// Points the app at port 9 on localhost so every request fails; the finally block puts the
		// old value back for later tests.
		System.setProperty("rental.backend", "http://127.0.0.1:9");
		try {
			MyRoomsActivity screen = Ui.open(MyRoomsActivity.class);
			// The failure must surface as a toast while the screen stays open.
			Ui.waitUntil(() -> ShadowToast.shownToastCount() > 0);
			assertTrue(!screen.isFinishing());
		} finally {
			System.setProperty("rental.backend", backend);
		}
	}
}
