/*
 * Covers the ZhiDian unlock screen end to end. It binds to BluetoothLeService, connects to a test
 * lock and unlocks with the right, wrong or not-yet-valid key, then uploads the unlock report.
 * Replies whose CRC-16 fails must be ignored, and the screen must rescan after a connection times
 * out. setUp makes the bind resolve to a real BluetoothLeService binder and builds meta whose
 * lock_mac is MAC in lower case without colons. connect() opens the screen with that meta and
 * waits until the lock has been seen and its acks count is above zero.
 */
package com.raldevio.rental.locks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.raldevio.rental.R;
import com.raldevio.rental.lock.ZhiDianLock;
import com.raldevio.rental.testing.Backend;
import com.raldevio.rental.testing.Ui;
import com.raldevio.rental.ui.activity.ZhiDianOpenLockActivity;
import com.raldevio.rental.zhidian.BluetoothLeService;
import com.raldevio.rental.zhidian.b.Crc16Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ZhiDianUnlockTest {
	/**
	 * The address in meta's lock_mac, written upper case with colons.
	 */
	private static final String MAC = "A4:C1:38:F0:E2:D1";
	private final Application app = RuntimeEnvironment.getApplication();
	private JSONObject tenant;
	private String meta;

	@Before
	public void setUp() {
		Backend.url();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// the system binds the screen to the app's BluetoothLeService
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
				Robolectric.buildService(BluetoothLeService.class).create().get().onBind(null));
		tenant = Ui.signIn();
		// Locks built with this lock key can be opened; tests that call no Keys.add leave the
		// backend without a key row for the tenant.
		meta = Keys.meta(46, "a4c138f0e2d1", "Lock", "3.0.1.1.1", "0987654321");
	}

	/** The screen as a tap on the room opens it, connected to the lock. */
	private ZhiDianOpenLockActivity connect(ZhiDianLock lock) {
		ZhiDianOpenLockActivity screen = Ui.open(new Intent(app, ZhiDianOpenLockActivity.class).putExtra("meta", meta));
		Ui.waitUntil(() -> lock.advertise(-60) > 0);
		Ui.waitUntil(() -> lock.acks > 0);
		return screen;
	}

	@Test
	public void theButtonOpensTheLockAndItsReportIsUploaded() {
		// Only this test stores the key for the tenant, so only here does the report upload
		// succeed and the screen finish.
		Keys.add(tenant, 46, 3, meta);
		ZhiDianLock lock = new ZhiDianLock(MAC, "0987654321");
		ZhiDianOpenLockActivity screen = connect(lock);
		screen.findViewById(R.id.btn_unlock).performClick();
		// The tap reaches the lock synchronously: open is already true right after performClick.
		assertTrue(lock.open);
		Ui.waitUntil(screen::isFinishing);
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // "开锁中.." stays up until the screen closes
	}

	@Test
	public void aWrongKeyDoesNotOpen() {
		// The lock holds a different key from meta's, so the screen must toast the failure and the
		// lock stays shut.
		ZhiDianLock lock = new ZhiDianLock(MAC, "1111111111");
		ZhiDianOpenLockActivity screen = connect(lock);
		screen.findViewById(R.id.btn_unlock).performClick();
		Ui.waitUntil(() -> "开锁失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(lock.open);
	}

	@Test
	public void aKeyNotValidYetDoesNotOpen() {
		ZhiDianLock lock = new ZhiDianLock(MAC, "0987654321");
		// validFrom one hour ahead (3,600,000 ms) makes the lock reply that the key is not yet
		// valid.
		lock.validFrom = System.currentTimeMillis() + 3600000;
		ZhiDianOpenLockActivity screen = connect(lock);
		screen.findViewById(R.id.btn_unlock).performClick();
		Ui.waitUntil(() -> "钥匙尚未生效".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(lock.open);
	}

	@Test
	public void repliesFailingTheirCrc16AreIgnored() {
		ZhiDianLock lock = new ZhiDianLock(MAC, "0987654321");
		connect(lock);
		// Seven data bytes followed by a two-byte CRC over them, low byte first.
		byte[] notValidYet = {0x5A, 0x44, 0x03, 0, 0, 1, 1, 0, 0};
		byte[] crc = Crc16Util.crc16Bytes(Arrays.copyOf(notValidYet, 7));
		notValidYet[7] = crc[0];
		// Adding 1 to the high CRC byte spoils the check, so the screen must drop this frame
		// without a toast.
		notValidYet[8] = (byte) (crc[1] + 1);
		lock.send(notValidYet);
		ShadowLooper.idleMainLooper();
		assertFalse("钥匙尚未生效".equals(ShadowToast.getTextOfLatestToast()));
		// The same frame with its correct CRC must now produce the not-yet-valid toast.
		notValidYet[8] = crc[1];
		lock.send(notValidYet);
		ShadowLooper.idleMainLooper();
		assertEquals("钥匙尚未生效", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theCrc16OfAFrameGoesLowByteFirst() {
		// CRC-16 (0xFFFF, 0xA001) of "123456789" is 0x4B37
		assertEquals("374b", Crc16Util.crc16Hex("313233343536373839"));
		// crc16Hex reads hex text of the bytes and prints the same low-first order as crc16Bytes
		// returns.
		assertArrayEquals(new byte[]{0x37, 0x4B}, Crc16Util.crc16Bytes("123456789".getBytes()));
	}

	@Test
	public void anUploadForAnotherTenantsLockIsRefused() {
		// No Keys.add here: the lock opens, but the backend refuses the report, so the screen
		// toasts the upload failure and stays open.
		ZhiDianLock lock = new ZhiDianLock(MAC, "0987654321");
		ZhiDianOpenLockActivity screen = connect(lock);
		screen.findViewById(R.id.btn_unlock).performClick();
		Ui.waitUntil(() -> "上传数据失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void aConnectionThatTimesOutRescans() {
		ZhiDianLock lock = new ZhiDianLock(MAC, "0987654321");
		// A lock that accepts no connection leaves the screen's connect attempt waiting until it
		// times out.
		lock.accepting = false;
		Ui.open(new Intent(app, ZhiDianOpenLockActivity.class).putExtra("meta", meta));
		// The first advertisement is seen (1); while connecting, the screen scans no more (0);
		// after 6.5 s of looper time it has given up and scans again (1).
		assertEquals(1, lock.advertise(-60));
		ShadowLooper.idleMainLooper();
		assertEquals(0, lock.advertise(-60));
		ShadowLooper.idleMainLooper(6500, TimeUnit.MILLISECONDS);
		assertEquals(1, lock.advertise(-60));
	}
}
