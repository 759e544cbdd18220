/*
 * Stops BluetoothClientService when an ACTION_STOP_SERVICE broadcast arrives and ignores any other
 * action.
 */
package com.raldevio.rental.zhidian.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StopServiceReceiver extends BroadcastReceiver {

	final BluetoothClientService service;

	StopServiceReceiver(BluetoothClientService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("ACTION_STOP_SERVICE".equals(action)) {
			// stopSelf() without a start ID stops the service whatever start requests are pending.
			service.stopSelf();
		}
	}

}
