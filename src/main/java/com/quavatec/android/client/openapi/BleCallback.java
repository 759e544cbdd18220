/*
 * Declares the listener through which the SDK reports Bluetooth lock events to the app: scan
 * results, connection changes, progress, errors and device data. An implementation must supply
 * every method. In the shown code, MessageCallback calls onDeviceFound(BluetoothDevice) and
 * onStop, and UploadTask calls onDeviceInfo with the server's reply, all through the static
 * OpenApiManager.listener.
 */
package com.quavatec.android.client.openapi;

import android.bluetooth.BluetoothDevice;

public interface BleCallback {

    void onStop();

    void onResult(String data);

    void onDeviceData(BluetoothDevice device, String jsonObj);

	void onStatus(int status);

    void onKeyData(String bleType,BluetoothDevice device,String key1, String key2, byte[] rb1, byte[] rb2);

    void onError(int type);

    void onMessage(String data);

    void onFinish();

    void onDeviceResponse(BluetoothDevice device,String data);

    void onDeviceFound(BluetoothDevice device);

    void onDeviceFound(BluetoothDevice device,int rssi,boolean configurable);

    void onDeviceFound(int commandType);

    void onStart();

    void onTimeSynced();

    void onConnected();

    void onDisconnected();

    void onReady();

    void onWarning(String warning);

    void onProgress(int progress);

	void onDeviceProgress(BluetoothDevice device, int progress);

    void onDeviceInfo(BluetoothDevice device,String data);

    void onDeviceState(BluetoothDevice device, int op);

    void onDeviceError(BluetoothDevice device, int code);

    void onCancel();
}
