/*
 * Stand-in for a Bluetooth door lock, the peer the app talks to over Robolectric's Bluetooth
 * shadows: it advertises to the app's LE scans, accepts the app's GATT connection, serves its
 * service (a write and a notify characteristic), takes each chunk the app writes and answers with
 * notifications. ScienerLock and ZhiDianLock speak the two families' protocols.
 */
package com.raldevio.rental.lock;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public abstract class StandInLock {
	public final BluetoothDevice device;
	/** Whether the bolt is open. */
	public boolean open;
	/** Connections the lock accepts; false leaves the app's connection hanging. */
	public boolean accepting = true;
	final BluetoothGattService service;
	final BluetoothGattCharacteristic notifyCharacteristic;
	BluetoothGatt gatt;
	BluetoothGattCallback app;

	StandInLock(String mac, String name, String serviceUuid, String writeUuid, String notifyUuid) {
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
		shadowOf(device).setName(name);
		service = new BluetoothGattService(UUID.fromString(serviceUuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(writeUuid),
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		notifyCharacteristic = new BluetoothGattCharacteristic(UUID.fromString(notifyUuid),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
		notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
				BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(notifyCharacteristic);
		shadowOf(device).setGattConnectionInterceptor(this::connecting);
	}

	/** Advertises once to every LE scan the app runs; returns how many scans saw it. */
	public int advertise(int rssi) {
		ArrayList<BluetoothAdapter.LeScanCallback> scans;
		try {
			scans = new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks());
		} catch (RuntimeException e) {
			// the app's scan timer thread started or stopped a scan while the set was read: none seen this time
			return 0;
		}
		for (BluetoothAdapter.LeScanCallback scan : scans) {
			scan.onLeScan(device, rssi, new byte[0]);
		}
		return scans.size();
	}

	public boolean connected() {
		return gatt != null && shadowOf(gatt).isConnected();
	}

	private void connecting(BluetoothGatt newGatt) {
		if (!accepting) {
			return;
		}
		gatt = newGatt;
		app = shadowOf(gatt).getGattCallback();
		shadowOf(gatt).setGattCallback(new Link());
		shadowOf(gatt).addDiscoverableService(service);
		// the link comes up after connectGatt has returned, as on a device
		new Handler(Looper.getMainLooper()).post(() -> shadowOf(gatt).notifyConnection(device.getAddress()));
	}

	/** Takes one chunk the app wrote. */
	abstract void received(byte[] chunk);

	/** Notifies the app, in packets of at most 20 bytes. */
	public void send(byte[] data) {
		for (int i = 0; i < data.length; i += 20) {
			notifyCharacteristic.setValue(Arrays.copyOfRange(data, i, Math.min(data.length, i + 20)));
			app.onCharacteristicChanged(gatt, notifyCharacteristic);
		}
	}

	/** The app's callback, with each write also handed to the lock. */
	private class Link extends BluetoothGattCallback {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				app.onConnectionStateChange(g, status, newState);
			} else {
				// a link goes down after disconnect() has returned, as on a device
				new Handler(Looper.getMainLooper()).post(() -> app.onConnectionStateChange(g, status, newState));
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			app.onServicesDiscovered(g, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
			app.onDescriptorWrite(g, descriptor, status);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			app.onCharacteristicRead(g, c, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			// the lock takes the chunk before the app writes its next one
			received(c.getValue());
			app.onCharacteristicWrite(g, c, status);
		}
	}
}
