/*
 * Static helpers that check the device's default Bluetooth adapter. When there is no adapter, each
 * of them returns false: it is reported as unavailable, disabled, and not enabled.
 */
package com.raldevio.rental.utils;

import android.bluetooth.BluetoothAdapter;

public class BluetoothUtils {
	public static boolean isAvailable() {
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();

		if (bt != null) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isEnabled() {
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();

		if (bt != null) {
			return bt.isEnabled();
		} else {
			return false;
		}
	}

	public static boolean enable() {
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();

		if (bt != null) {
			// The result reports whether the request to turn the adapter on was accepted. It does
			// not report whether the adapter is already on.
			return bt.enable();
		} else {
			return false;
		}
	}
}
