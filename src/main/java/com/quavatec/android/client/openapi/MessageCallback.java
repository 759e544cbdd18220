/*
 * Forwards Handler messages to OpenApiManager.listener: what 1 (obj is a BluetoothDevice) reports
 * a found device, and what 2 reports a stop; other codes are ignored.
 */
package com.quavatec.android.client.openapi;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

class MessageCallback implements Handler.Callback {
	@Override
	public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                BluetoothDevice device = (BluetoothDevice) msg.obj;
                OpenApiManager.listener.onDeviceFound(device);
                break;
            case 2:
            	OpenApiManager.listener.onStop();
            	break;
            default:
            	break;
        }
        // Returning false lets the Handler still run its own handleMessage.
        return false;
    }
}
