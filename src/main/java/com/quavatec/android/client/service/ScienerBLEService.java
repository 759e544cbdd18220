/*
 * Android Service that owns the Bluetooth LE adapter, periodic scanning and a single GATT
 * connection. It publishes connection state through static fields such as bluetoothGatt,
 * connectedDevice and writeCharacteristic, which ServiceHandler reads when forwarding received
 * data to OpenApiManager. onCreate sets up the adapter and registers the instance as
 * OpenApiManager.bleService. Each start command restarts the two-second scan timer, a message 14
 * to uiHandler connects to a device, and onDestroy stops scanning, disconnects and clears the
 * statics.
 */
package com.quavatec.android.client.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.quavatec.android.client.openapi.OpenApiManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.UUID;

/**
 * SDK连接代理服务
 *
 */
@SuppressLint({ "NewApi", "NewApi" })
public class ScienerBLEService extends Service {

	public static Queue<byte[]>writeQueue;
	public static BluetoothGattCharacteristic writeCharacteristic;
	public final static UUID serviceUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	public final static UUID characteristicUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	public static BluetoothGatt bluetoothGatt;

	public static BluetoothDevice connectedDevice;
	public static int connectionState;
	public static String serviceUuidString="00001910-0000-1000-8000-00805f9b34fb";//蓝牙锁 服务uuid
	public static String notifyCharUuidString="0000fff4-0000-1000-8000-00805f9b34fb";//蓝牙锁 通知特征uuid
	public static String writeCharUuidString="0000fff2-0000-1000-8000-00805f9b34fb";//蓝牙锁 写入特征uuid
	public final static UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"); // 描述符Uuid

	public static boolean scanning = false;
	public static boolean connected = false;
	private static String lastToken = null;
	public static Map advertisements = new HashMap();
	private BluetoothAdapter.LeScanCallback scanCallback;
	private BluetoothGattCallback gattCallback;
	private String deviceAddress;

	BluetoothAdapter bluetoothAdapter;
	private String pendingData = "";

	// Built from serviceUuidString when the service instance is constructed, so changing that
	// static string later does not change an existing instance's scan filter.
	UUID[] scanServiceUuids = new UUID[] { UUID.fromString(serviceUuidString) };

	private BluetoothManager bluetoothManager;

	byte[] readBuffer;


	static Context appContext;
	private SharedPreferences preferences;

	int readLength = 0;
	private boolean reconnecting;

	private boolean initialized = false;

	// 扫描定时器
	public Timer scanTimer;
	public Timer timeoutTimer;

    // The callbacks are created only once. When this returns false, bluetoothAdapter stays null,
    // and connect, disconnect and stopScan then skip any work with the adapter.
    private boolean initBluetooth(){
        Logger.info("ScienerBLEService", "BLE init", true);
        if(scanCallback==null)
            scanCallback=createScanCallback();
        if(gattCallback==null)
            gattCallback = new ScienerGattCallback(this);
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null)
                return false;
        }

        bluetoothAdapter=bluetoothManager.getAdapter();
        if(bluetoothAdapter==null)
            return false;
        return true;
    }

    final void restartScan(){
        BluetoothAdapter adapter = bluetoothAdapter;
        if(scanCallback==null)
            scanCallback = createScanCallback();
        // Stopping first ends any scan running with this callback, so each call starts a fresh
        // scan filtered to scanServiceUuids.
        adapter.stopLeScan(scanCallback);
        adapter.startLeScan(scanServiceUuids, scanCallback);
    }

    private BluetoothAdapter.LeScanCallback createScanCallback(){
        return new LeScanCallbackImpl(this);
    }

    public void startScanTimer() {
        // Cancelling the old timer keeps a single scan timer. ScanTimerTask runs at once and then
        // every 2000 ms until stopScan or onDestroy cancels it.
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }
        scanTimer = new Timer();
        ScanTimerTask scanTimerTask = new ScanTimerTask(ScienerBLEService.this);
        scanTimer.schedule(scanTimerTask, 0, 2000);
    }

	public synchronized void connect(BluetoothDevice device, boolean autoConnect) {
		if (bluetoothAdapter == null || device == null) {
			return;
		}
		// Closes any previous GATT first, so only one connection is held. The state fields are set
		// as soon as the request is made, before any result reaches gattCallback.
		closeGatt();
		bluetoothGatt = device.connectGatt(this, autoConnect, this.gattCallback);
		Log.d("ScienerBLEService", "Trying to create a new connection." + "mBluetoothGatt:" + bluetoothGatt);
		deviceAddress = device.getAddress();
		connectionState = 2;
		connectedDevice = device;
	}

	public void disconnect() {
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			return;
		}
		bluetoothGatt.disconnect();
		// closeGatt nulls bluetoothGatt, so a second disconnect call returns early.
		closeGatt();
	}

	public void closeGatt() {
		if (bluetoothGatt == null)
			return;
		bluetoothGatt.close();
		bluetoothGatt = null;
	}

	public void stopScan() {
		if (scanTimer != null) {
			scanTimer.cancel();
			scanTimer = null;
		}
		reconnecting = false;
		if (bluetoothAdapter != null)
			bluetoothAdapter.stopLeScan(scanCallback);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.debug("ScienerBLEService", "create ble service", true);
		connectionState= 0;
        appContext = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        readBuffer = new byte[256];

        OpenApiManager.bleService = this;

        initBluetooth();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopScan();
		disconnect();
		if (scanTimer != null) {
			scanTimer.cancel();
            scanTimer = null;
		}
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
            timeoutTimer = null;
		}
        // These statics outlive the instance; once they are cleared, ServiceHandler forwards a
        // null device and context.
        bluetoothAdapter = null;
	    connectedDevice = null;
	    lastToken = null;
        appContext = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        startScanTimer();
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onStartCommand again and restarts the scan timer.
		return START_STICKY;
	}

	private final IBinder binder = new ServiceBinder(this);

    // Created together with the service, so it binds to the constructing thread's Looper, which is
    // the main thread for a service.
    final Handler uiHandler = new ServiceHandler(this);

}
