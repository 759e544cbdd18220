/*
 * A bound service that holds at most one GATT connection to a lock and reports its progress as
 * broadcasts. Screens get the service through LockBinder, call initialize() and then
 * connect(address), and wait for ACTION_GATT_SERVICES_DISCOVERED. After that they write commands
 * through getLockService() and write(); the lock's notifications arrive as ACTION_DATA_AVAILABLE
 * with the raw bytes in EXTRA_DATA. Unbinding closes the connection.
 */
package com.raldevio.rental.zhidian;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.UUID;

/**
 * GATT link to a ZhiDian lock. Reports the link as broadcasts (com.example.bluetooth.le.*), with
 * the lock's notifications in EXTRA_DATA.
 */
public class BluetoothLeService extends Service {
    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String ACTION_RSSI = "com.example.bluetooth.le.ACTION_RSSI";
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";
    /**
     * The lock's service, with its write and notify characteristics, looked up when services are
     * discovered and by callers that write.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    /**
     * The descriptor that onServicesDiscovered writes to switch notifications on.
     */
    private static final UUID CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Handed out by onBind so a bound screen can call this service's methods directly.
     */
    private final IBinder binder = new LockBinder(this);
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Service discovery starts only after a connection, and its result arrives in
            // onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // Enables notifications both locally and on the device by writing the descriptor. The
            // discovered broadcast is sent even when the service or characteristic is missing, so
            // listeners should check getLockService().
            BluetoothGattService service = g.getService(SERVICE_UUID);
            BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
            if (notify != null) {
                g.setCharacteristicNotification(notify, true);
                BluetoothGattDescriptor config = notify.getDescriptor(CONFIG_UUID);
                if (config != null) {
                    config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    g.writeDescriptor(config);
                }
            }
            sendBroadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // Passes the raw bytes on unchanged; the receivers decode them.
            sendBroadcast(new Intent(ACTION_DATA_AVAILABLE).putExtra(EXTRA_DATA, characteristic.getValue()));
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            // The broadcast carries no RSSI value or status, only the fact that a reading came
            // back.
            sendBroadcast(new Intent(ACTION_RSSI));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Releases the GATT connection once clients unbind.
        close();
        return super.onUnbind(intent);
    }

    /**
     * Must succeed before connect, which returns false while the adapter is null. The adapter is
     * looked up once and then reused.
     */
    public boolean initialize() {
        if (adapter == null) {
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = manager == null ? null : manager.getAdapter();
        }
        return adapter != null;
    }

    public boolean connect(String address) {
        if (adapter == null || address == null) {
            return false;
        }
        // Closing any earlier connection first keeps only one GATT object alive.
        close();
        // autoConnect false asks for a direct connection attempt; the outcome arrives later in
        // onConnectionStateChange.
        gatt = adapter.getRemoteDevice(address).connectGatt(this, false, callback);
        return gatt != null;
    }

    /**
     * Keeps the GATT object, so connect or close can follow; the disconnected broadcast comes from
     * the callback.
     */
    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public void close() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    /** The lock's service, once discovered. */
    public BluetoothGattService getLockService() {
        // Null before connect and before services are discovered.
        return gatt == null ? null : gatt.getService(SERVICE_UUID);
    }

    /**
     * Typically given the WRITE_UUID characteristic of getLockService(). Nothing is reported back,
     * and the write is skipped when there is no connection or no characteristic.
     */
    public void write(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (gatt != null && characteristic != null) {
            characteristic.setValue(value);
            gatt.writeCharacteristic(characteristic);
        }
    }
}
