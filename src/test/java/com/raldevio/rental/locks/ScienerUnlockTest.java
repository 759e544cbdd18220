/*
 * Exercises the Sciener lock path in two layers. First, ScienerActivity starts ScienerBLEService
 * and scans for a test lock whose key is right, wrong or missing; the Bluetooth-off dialog is also
 * covered. Second, OpenApiManager is driven directly with hand-built frames. open() keeps the
 * service controller in a field so that tearDown destroys it. The protocol tests use one AES key
 * as both session key and IV: answer() encrypts a plain reply into a 'T' frame and feeds it to the
 * SDK, and sent() joins the SDK's write queue and decrypts what it wrote, so each check reads
 * plain byte lists.
 */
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

import com.quavatec.android.client.CodecUtils;
import com.quavatec.android.client.openapi.BleCallback;
import com.quavatec.android.client.openapi.OpenApiManager;
import com.quavatec.android.client.service.AesCipher;
import com.quavatec.android.client.service.ByteConverter;
import com.quavatec.android.client.service.ScienerBLEService;
import com.raldevio.rental.R;
import com.raldevio.rental.lock.ScienerLock;
import com.raldevio.rental.lock.ZhiDianLock;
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
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScienerUnlockTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<ScienerBLEService> service;
	/**
	 * Keys.AES as bytes; it is both key and IV in answer() and sent(), and the SDK's session key
	 * and IV in sdk().
	 */
	private static final byte[] KEY = ByteConverter.toBytes(Keys.AES);
	/** The calls the SDK made to its listener (see sdk()). */
	private final List<String> calls = new ArrayList<>();

	@Before
	public void setUp() {
		Backend.url();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	@After
	public void tearDown() {
		// Not every test builds a service, so the field may still be null here.
		if (service != null) {
			service.destroy();
		}
	}

	/** Opens the screen and runs the SDK service it starts, as the system would. */
	private ScienerActivity open() {
		ScienerActivity screen = Ui.open(ScienerActivity.class);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ScienerBLEService.class.getName(), started.getComponent().getClassName());
		// The screen only requests the service; it is built from that intent and onStartCommand
		// runs with flags 0 and start id 1.
		service = Robolectric.buildService(ScienerBLEService.class, started).create().startCommand(0, 1);
		return screen;
	}

	@Test
	public void aWrongKeyDoesNotOpen() {
		// The stored key's lock key differs from the one the lock is built with below, so the lock
		// must refuse it.
		Keys.keep(Keys.meta(45, "C8:FD:19:00:00:02", "S201_000002", "5.4.1.1.1", "1111111111"));
		ScienerLock lock = new ScienerLock("C8:FD:19:00:00:02", "S201_000002", "5.4", "1234567890", Keys.AES);
		open();
		Ui.waitUntil(() -> lock.advertise(-60) > 0);
		Ui.waitUntil(() -> lock.refused > 0);
		assertFalse(lock.open);
		// A refusal must not produce the success toast.
		assertNotEquals("开锁成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLockWithoutAKeyIsLeftAlone() {
		// No key is kept for this MAC, so the scan may see the lock but must never connect to it.
		ScienerLock lock = new ScienerLock("C8:FD:19:00:00:03", "S201_000003", "5.4", "1234567890", Keys.AES);
		open();
		Ui.waitUntil(() -> lock.advertise(-60) > 0);
		assertFalse(lock.connected());
	}

	@Test
	public void a10_1LockWaitsForTheButtonThenOpensWithL() {
		// A 10.1 lock: being scanned alone must not connect; the connection only follows the
		// unlock button.
		Keys.keep(Keys.meta(47, "C8:FD:19:00:00:04", "PS_000004", "10.1.10.1.1", "2345678901"));
		ScienerLock lock = new ScienerLock("C8:FD:19:00:00:04", "PS_000004", "10.1", "2345678901", Keys.AES);
		ScienerActivity screen = open();
		Ui.waitUntil(() -> lock.advertise(-60) > 0);
		assertFalse(lock.connected());
		screen.findViewById(R.id.btn_unlock).performClick();
		// A further advertisement after the tap lets the waiting scan find the lock again.
		lock.advertise(-60);
		Ui.waitUntil(() -> lock.open);
		assertEquals("开锁成功", ShadowToast.getTextOfLatestToast());
		// the stored lock key stays out of the log
		assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("2345678901")));
	}

	@Test
	public void bluetoothOffAsksToSwitchItOn() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// With the adapter off, the screen shows a dialog and starts no service.
		shadowOf(adapter).setEnabled(false);
		Ui.open(ScienerActivity.class);
		assertNull(shadowOf(app).getNextStartedService());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The negative button closes the dialog and leaves the adapter off.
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

	@Test
	public void aDeviceWithoutTheLockServiceStaysConnectedWithoutACrash() {
		ZhiDianLock other = new ZhiDianLock("C8:FD:19:00:00:06", "1234");
		service = Robolectric.buildService(ScienerBLEService.class).create();
		// Connects straight to a device that offers no Sciener lock service; after the looper
		// runs, it must still be connected and nothing may have thrown.
		service.get().connect(other.device, true);
		ShadowLooper.idleMainLooper();
		assertTrue(other.connected());
	}

	@Test
	public void aServiceWithoutBluetoothStillStops() {
		// With Bluetooth reported unsupported, create, start and destroy must each run without
		// throwing.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		Robolectric.buildService(ScienerBLEService.class).create().startCommand(0, 1).destroy();
	}

	/** The SDK with a listener that notes each call, the frames it writes kept whole in the queue. */
	private OpenApiManager sdk() {
		// With no write characteristic, written frames stay in writeQueue for sent() to read.
		ScienerBLEService.writeCharacteristic = null;
		// The session key and IV are static and are set before the SDK is built, so its encryption
		// matches answer() and sent().
		OpenApiManager.sessionKey = KEY;
		OpenApiManager.sessionIv = KEY;
		// The listener is a dynamic proxy that only appends each callback's method name to calls,
		// in order.
		return new OpenApiManager(app, (BleCallback) Proxy.newProxyInstance(BleCallback.class.getClassLoader(),
				new Class<?>[]{BleCallback.class}, (proxy, method, args) -> calls.add(method.getName())));
	}

	/** A 5.x lock's ('sub' 3 or 4) 'T' answer to the SDK: plain [command, 1 = ok, data...] under the room's AES key. */
	private static void answer(OpenApiManager sdk, int sub, int... plain) throws Exception {
		byte[] data = new byte[plain.length];
		for (int i = 0; i < plain.length; i++) {
			// Each int is cut to its low byte, so 0x90 becomes -112 and 0xF0 becomes -16.
			data[i] = (byte) plain[i];
		}
		byte[] payload = AesCipher.encrypt(data, KEY, KEY);
		// A twelve-byte header: 0x7F 0x5A, then 5 and sub (read back as type.sub), bytes 4 to 8,
		// 'T' at index 9, 0xAA, and the payload length at 11. copyOf pads the frame to payload +
		// 13, so a 16-byte payload gives 29 bytes: the payload fills 12 to 27 and the last byte is
		// kept for the CRC.
		byte[] f = Arrays.copyOf(new byte[]{0x7F, 0x5A, 5, (byte) sub, 1, 0, 1, 0, 1, 'T', (byte) 0xAA, (byte) payload.length}, payload.length + 13);
		System.arraycopy(payload, 0, f, 12, payload.length);
		// The CRC covers every byte before it, so it is computed only after the payload is copied
		// in.
		f[f.length - 1] = CodecUtils.crccompute(Arrays.copyOf(f, f.length - 1));
		// Only the frame is passed; the four other arguments are null.
		sdk.onDataReceived(f, null, null, null, null);
	}

	/** The frame the SDK wrote last as "type.sub command [payload opened]". */
	private static String sent() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The queued chunks are joined in order into one byte array.
		for (byte[] chunk : ScienerBLEService.writeQueue) {
			out.write(chunk, 0, chunk.length);
		}
		byte[] f = out.toByteArray();
		// Type is at 2, sub at 3, the command at 9, and the payload length at 11, masked to 0 to
		// 255. That many bytes from index 12 are decrypted; Arrays.toString prints them signed.
		return f[2] + "." + f[3] + " " + f[9] + " " + Arrays.toString(AesCipher.decrypt(Arrays.copyOfRange(f, 12, 12 + (f[11] & 0xFF)), KEY, KEY));
	}

	@Test
	public void recordPagesAreAskedForByTheirWholeIndexWithTheLocksHeader() throws Exception {
		OpenApiManager sdk = sdk();
		// A records reply (command 37, status 1) whose last two bytes are 0x00 0xF0. No listener
		// call may signal the end of paging.
		answer(sdk, 4, 37, 1, 0x01, 0x90, 0x00, 0xF0);
		assertEquals("no end of paging", "[]", calls.toString());
		// The next request repeats command 37 with the whole two-byte index [0x00, 0xF0], printed
		// as [0, -16], and copies type 5 and sub 4 from the lock's frame.
		assertEquals("5.4 37 [0, -16]", sent());
		// Index 0x0180 must come back as both bytes [1, -128], high byte first, under command 4.
		answer(sdk, 4, 4, 1, 0x01, 0x90, 0x01, 0x80);
		assertEquals("5.4 4 [1, -128]", sent());
	}

	@Test
	public void aKeyTableGoesToA5_3LockInItsOwnFrames() throws Exception {
		OpenApiManager sdk = sdk();
		// Reflection writes 11 into the private sessionState field before the first answer; the
		// replies below depend on that state.
		Field state = OpenApiManager.class.getDeclaredField("sessionState");
		state.setAccessible(true);
		state.setInt(sdk, 11);
		// After reply 65, the next frame must be command 73 on sub 3, the sub the lock used.
		answer(sdk, 3, 65, 1);
		assertTrue(sent().startsWith("5.3 73 ["));
		answer(sdk, 3, 73, 1);
		// The reply to 73 draws another 73 frame whose plain payload ends with 28, 0; the frame
		// itself is the failure message.
		assertTrue(sent(), sent().startsWith("5.3 73 [") && sent().endsWith(", 28, 0]"));
	}
}
