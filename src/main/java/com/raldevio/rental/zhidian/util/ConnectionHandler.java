/*
 * Turns service messages into broadcasts: what 3 sends ACTION_CONNECT_ERROR, and what 4 sends
 * ACTION_DATA_TO_GAME with msg.obj as its DATA extra. Other codes send nothing.
 */
package com.raldevio.rental.zhidian.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;

class ConnectionHandler extends Handler {

	final BluetoothClientService service;

	ConnectionHandler(BluetoothClientService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3: // connection error
			Intent error = new Intent("ACTION_CONNECT_ERROR");
			service.sendBroadcast(error);
			break;

		case 4: // received data

			Intent data = new Intent("ACTION_DATA_TO_GAME");
			// A msg.obj that is not Serializable makes this cast throw.
			data.putExtra("DATA", (Serializable) msg.obj);
			service.sendBroadcast(data);

			break;
		}
		super.handleMessage(msg);

	}
}
