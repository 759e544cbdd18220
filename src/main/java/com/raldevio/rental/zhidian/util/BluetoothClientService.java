/*
 * A started service that runs classic Bluetooth discovery. onCreate registers one receiver for
 * discovery started, found and finished plus the custom ACTION_NOT_FOUND_DEVICE, and a second
 * receiver for ACTION_STOP_SERVICE; both are given this service. Each start command clears
 * deviceFound and starts discovery again. onDestroy unregisters both receivers and cancels
 * discovery.
 */
package com.raldevio.rental.zhidian.util;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Classic Bluetooth discovery: reports each found device (ACTION_FOUND_DEVICE) or none
 * (ACTION_NOT_FOUND_DEVICE, which restarts discovery); ACTION_STOP_SERVICE stops it.
 */
public class BluetoothClientService extends Service {
	/**
	 * Package-visible so the receivers in this package can reach it; every start command resets it
	 * to false.
	 */
	boolean deviceFound;
	BluetoothAdapter bluetoothAdapter;
	private DiscoveryReceiver discoveryReceiver;
	private StopServiceReceiver stopReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction("ACTION_NOT_FOUND_DEVICE");
		registerReceiver(discoveryReceiver = new DiscoveryReceiver(this), filter);
		registerReceiver(stopReceiver = new StopServiceReceiver(this), new IntentFilter("ACTION_STOP_SERVICE"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		deviceFound = false;
		if (bluetoothAdapter != null) {
			bluetoothAdapter.startDiscovery();
		}
		// After being killed, the service is not recreated unless a new start command arrives.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(discoveryReceiver);
		unregisterReceiver(stopReceiver);
		if (bluetoothAdapter != null) {
			bluetoothAdapter.cancelDiscovery();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}
}
