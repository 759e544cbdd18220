/*
 * Handles messages for the BLE service. Message 14 connects to the BluetoothDevice in obj with
 * autoConnect on. Message 2 trims the received bytes and passes them, with the current connection
 * statics, to OpenApiManager.instance.onDataReceived.
 */
package com.quavatec.android.client.service;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;

import com.quavatec.android.client.openapi.OpenApiManager;

class ServiceHandler extends Handler {
	final ScienerBLEService service;
	ServiceHandler(ScienerBLEService service){
		this.service = service;
	}
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 14:
                BluetoothDevice dev = (BluetoothDevice) msg.obj;
                service.connect(dev, true);
                break;

            case 2:
            	int size = msg.arg1;
        		byte[] buffer = (byte[]) msg.obj;
        		// skip leading zero bytes
        		int start = 0;
        		// Only the first arg1 bytes count, and leading zeros are dropped: [0,0,7,...] with
        		// size 10 keeps 8 bytes, while an all-zero buffer keeps start at 0 and all size
        		// bytes.
        		for(int i = 0; i < size; i++){
        			if(buffer[i] != 0){
        				start = i;
        				break;
        			}
        		}
        		byte[] result = new byte[size - start];
	        	System.arraycopy(buffer, start , result, 0, result.length);

        		// Data shorter than 7 bytes after trimming is not forwarded.
        		if(result.length >= 7) {
        			OpenApiManager.instance.onDataReceived(result, ScienerBLEService.connectedDevice, ScienerBLEService.appContext, ScienerBLEService.writeCharacteristic, ScienerBLEService.bluetoothGatt);
        		}
                break;

            default:
                break;
        }
    }
}
