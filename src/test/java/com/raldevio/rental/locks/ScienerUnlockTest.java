package com.raldevio.rental.locks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.quavatec.android.client.service.ScienerBLEService;
import com.raldevio.rental.R;
import com.raldevio.rental.lock.ScienerLock;
import com.raldevio.rental.testing.Backend;
import com.raldevio.rental.testing.Ui;
import com.raldevio.rental.ui.activity.ScienerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScienerUnlockTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<ScienerBLEService> service;

	@Before
	public void setUp() {
		Backend.url();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
	}

	/** Opens the screen and runs the SDK service it starts, as the system would. */
	private ScienerActivity open() {
		ScienerActivity screen = Ui.open(ScienerActivity.class);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ScienerBLEService.class.getName(), started.getComponent().getClassName());
		service = Robolectric.buildService(ScienerBLEService.class, started).create().startCommand(0, 1);
		return screen;
	}

	@Test
	public void aWrongKeyDoesNotOpen() {
		Keys.keep(Keys.meta(45, "C8:FD:19:00:00:02", "S201_000002", "5.4.1.1.1", "1111111111"));
		ScienerLock lock = new ScienerLock("C8:FD:19:00:00:02", "S201_000002", "5.4", "1234567890", Keys.AES);
		open();
		Ui.waitUntil(() -> lock.advertise(-60) > 0);
		Ui.waitUntil(() -> lock.refused > 0);
		assertFalse(lock.open);
		assertNotEquals("开锁成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLockWithoutAKeyIsLeftAlone() {
		ScienerLock lock = new ScienerLock("C8:FD:19:00:00:03", "S201_000003", "5.4", "1234567890", Keys.AES);
		open();
		Ui.waitUntil(() -> lock.advertise(-60) > 0);
		assertFalse(lock.connected());
	}

	@Test
	public void a10_1LockWaitsForTheButtonThenOpensWithL() {
		Keys.keep(Keys.meta(47, "C8:FD:19:00:00:04", "PS_000004", "10.1.10.1.1", "2345678901"));
		ScienerLock lock = new ScienerLock("C8:FD:19:00:00:04", "PS_000004", "10.1", "2345678901", Keys.AES);
		ScienerActivity screen = open();
		Ui.waitUntil(() -> lock.advertise(-60) > 0);
		assertFalse(lock.connected());
		screen.findViewById(R.id.btn_unlock).performClick();
		lock.advertise(-60);
		Ui.waitUntil(() -> lock.open);
		assertEquals("开锁成功", ShadowToast.getTextOfLatestToast());
		// the stored lock key stays out of the log
		assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("2345678901")));
	}

	@Test
	public void bluetoothOffAsksToSwitchItOn() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(false);
		Ui.open(ScienerActivity.class);
		assertNull(shadowOf(app).getNextStartedService());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(adapter.isEnabled());

		Ui.open(ScienerActivity.class);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(adapter.isEnabled());
		assertEquals("蓝牙已经打开", ShadowToast.getTextOfLatestToast());
		assertEquals(ScienerBLEService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
