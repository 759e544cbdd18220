/*
 * Handles Bluetooth discovery broadcasts for BluetoothClientService. Each found device is logged,
 * rebroadcast as ACTION_FOUND_DEVICE and marks service.deviceFound. A finished discovery that
 * found nothing broadcasts ACTION_NOT_FOUND_DEVICE. That action, when delivered here, cancels
 * discovery, waits half a second and starts it again.
 */
package com.raldevio.rental.zhidian.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class DiscoveryReceiver extends BroadcastReceiver {

	final BluetoothClientService service;

	DiscoveryReceiver(BluetoothClientService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
			// nothing to do when discovery starts
		} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			// 从Intent中获取扫描到的Device对象
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			
			String thisAddress = device.getAddress();
			String thisName = device.getName();
			
			
				Log.e("this bluetooth address",thisAddress);
				// getName() can return null, and String.valueOf turns that into the text "null".
				Log.e("this bluetooth name", String.valueOf(thisName));
			
			
			Intent i = new Intent("ACTION_FOUND_DEVICE");
			i.putExtra("DEVICE", device);
			service.sendBroadcast(i);
			// This receiver only ever sets the flag and never clears it.
			service.deviceFound = true;
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			if (!service.deviceFound) {
				Intent i = new Intent("ACTION_NOT_FOUND_DEVICE");
				service.sendBroadcast(i);
			}
		} else if ("ACTION_NOT_FOUND_DEVICE".equals(action)) {
			// restart discovery after a short pause
			service.bluetoothAdapter.cancelDiscovery();
			// The pause blocks the thread delivering this broadcast for 500 ms.
			try {
				Thread.sleep(500);
			} catch (Exception e) {
				Log.e("sleep", e.getMessage());
			}
			service.bluetoothAdapter.startDiscovery();
		}
	}

}
