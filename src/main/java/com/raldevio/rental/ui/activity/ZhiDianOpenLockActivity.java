/*
 * Unlock screen for ZhiDian Bluetooth locks. onCreate parses the "meta" extra, normalizes the lock
 * MAC into targetAddress and registers a receiver for adapter state changes; it starts a scan at
 * once if Bluetooth is already on. ScanCallback, GattBroadcastReceiver and the timers are all
 * built with this activity and drive the connection through its shared fields. frame builds every
 * outgoing command, openLock sends the room key as command 0x03, and handleData posts a lock
 * report to the server. onDestroy undoes the timers, the scan, both receivers and the service
 * binding.
 */
package com.raldevio.rental.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.raldevio.rental.R;
import com.raldevio.rental.model.MetaMapBean;
import com.raldevio.rental.ui.base.BaseActivity;
import com.raldevio.rental.utils.PreferenceHelper;
import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.zhidian.BluetoothLeService;
import com.raldevio.rental.zhidian.a.LoadingDialog;
import com.raldevio.rental.zhidian.b.Crc16Util;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * ZhiDian locks: scans for the room's lock ("Lock" with the key's MAC), connects through
 * BluetoothLeService, opens it on the button and uploads what the lock reports.
 * Frames both ways: 5A 44 CMD 00 00 LEN DATA CRC16 (low byte first, as Crc16Util gives it).
 */
public class ZhiDianOpenLockActivity extends BaseActivity {
    BluetoothAdapter bluetoothAdapter;
    ScanCallback scanCallback;
    ScanTimeoutTimer scanTimeoutTimer;
    ConnectTimeoutTimer connectTimeoutTimer;
    /** The lock's MAC: 12 lower-case hex digits without colons. */
    String targetAddress;
    String connectedAddress;
    ServiceConnection serviceConnection;
    BluetoothLeService bleService;
    BroadcastReceiver receiver;
    Runnable pendingTask;
    /**
     * Connection flags shared with the callbacks: verifyAuthentication sets authenticated and
     * showDisconnectToast, and openLock refuses to send unless connected is set.
     */
    boolean restarting, connected, showDisconnectToast, authenticated;
    BluetoothGattCharacteristic writeCharacteristic;
    byte[] lockStatus = new byte[5];
    String statusCode;
    byte[] lockId = new byte[10];
    byte ackCode = 0x0A;
    byte state;
    int dataLength, packetCount, packetIndex;
    byte[] dataBuffer = new byte[3072], replyBuffer = new byte[1024];
    MetaMapBean meta;
    private BluetoothStateReceiver stateReceiver;

    /**
     * Filter for the five BluetoothLeService actions: connected, disconnected, services
     * discovered, data available and RSSI.
     */
    static IntentFilter makeIntentFilter() {
        IntentFilter filter = new IntentFilter(BluetoothLeService.ACTION_GATT_CONNECTED);
        filter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
        filter.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
        filter.addAction(BluetoothLeService.ACTION_RSSI);
        return filter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhidian_open_lock);
        ((TextView) findViewById(R.id.tv_title)).setText("开锁");
        findViewById(R.id.btn_unlock).setOnClickListener(new ZhiDianUnlockClickListener(this));
        findViewById(R.id.btn_stop).setOnClickListener(new ZhiDianStopClickListener(this));
        findViewById(R.id.btn_top_back).setOnClickListener(new ZhiDianStopClickListener(this));
        meta = JSON.parseObject(getIntent().getStringExtra("meta"), MetaMapBean.class);
        // Colons are removed and letters lower-cased; this normalized form is what handleData
        // uploads as lockMac.
        targetAddress = meta.getLock_mac().replaceAll(":", "").toLowerCase();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        scanCallback = new ScanCallback(this);
        receiver = new GattBroadcastReceiver(this);
        // Unlike stateReceiver, receiver is only created here and not registered in onCreate, so
        // onDestroy unregisters it inside a try.
        pendingTask = new ZhiDianReceiverRegisterTask(this);
        registerReceiver(stateReceiver = new BluetoothStateReceiver(this), new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // an adapter already on sends no state change, so the scan starts here
        if (bluetoothAdapter.isEnabled()) {
            startScan();
        }
        // Posted to this thread's looper, so ZhiDianResumeRunnable runs after onCreate has
        // returned.
        new Handler().post(new ZhiDianResumeRunnable(this));
    }

    void startScan() {
        // Cancelling the old timer and stopping any scan first keeps repeated calls from stacking
        // timers or scans on the same callback; each call then starts a fresh
        // ScanTimeoutTimer(10000, 1000).
        if (scanTimeoutTimer != null) {
            scanTimeoutTimer.cancel();
        }
        bluetoothAdapter.stopLeScan(scanCallback);
        bluetoothAdapter.startLeScan(scanCallback);
        scanTimeoutTimer = new ScanTimeoutTimer(this, 10000, 1000);
        scanTimeoutTimer.start();
    }

    /** Takes the lock's characteristic to write to; the key of the room authenticates the requests. */
    boolean verifyAuthentication(BluetoothGattService service) {
        // A null service gives no characteristic. authenticated also needs a room key, so a
        // characteristic found with no key returns true but leaves authenticated false.
        writeCharacteristic = service == null ? null : service.getCharacteristic(BluetoothLeService.WRITE_UUID);
        authenticated = writeCharacteristic != null && meta.getLock_key() != null;
        showDisconnectToast = writeCharacteristic != null;
        return writeCharacteristic != null;
    }

    static byte[] frame(int cmd, byte[] data) {
        // Example with 3 data bytes: the frame is 11 bytes long, with bytes 0-1 the header, 2 the
        // command, 3-4 zero, 5 the length 3 and 6-8 the data. The CRC over the first 9 bytes goes
        // into bytes 9 and 10. The length byte keeps only the low 8 bits of data.length.
        byte[] value = new byte[data.length + 8];
        value[0] = 0x5A;
        value[1] = 0x44;
        value[2] = (byte) cmd;
        value[5] = (byte) data.length;
        System.arraycopy(data, 0, value, 6, data.length);
        byte[] head = new byte[value.length - 2];
        System.arraycopy(value, 0, head, 0, head.length);
        byte[] crc = Crc16Util.crc16Bytes(head);
        value[value.length - 2] = crc[0];
        value[value.length - 1] = crc[1];
        return value;
    }

    void sendAck(byte code) {
        // An acknowledgement is a frame with no data and is always 8 bytes: header, code, two
        // zeros, length 0 and CRC.
        bleService.write(writeCharacteristic, frame(code, new byte[0]));
    }

    /** Sends the room's key; the lock answers with command 0x03. */
    void openLock() {
        // Without a connection or a bound service, it closes the loading dialog and shows a
        // disconnected toast instead of writing.
        if (!connected || bleService == null) {
            LoadingDialog.getInstance(context).dismiss();
            ToastUtils.showToast(context, "蓝牙已断开，请激活");
            return;
        }
        // The key is sent as the bytes from String.getBytes(), which uses UTF-8 on Android.
        bleService.write(writeCharacteristic, frame(0x03, meta.getLock_key().getBytes()));
    }

    void showLoading(String message) {
        LoadingDialog.getInstance(context).show(message);
    }

    /** Uploads what the lock reported; ZhiDianUploadCallback closes the screen on "00000". */
    void handleData(String data) {
        RequestParams params = new RequestParams("http://203.0.113.10:8001/roomLockKey/uploadLockData");
        // The token comes from the default preferences; statusCode is whatever value the callbacks
        // last stored.
        params.addBodyParameter("token", new PreferenceHelper(this).getString("token", ""));
        params.addBodyParameter("roomId", String.valueOf(meta.getRoom_id()));
        params.addBodyParameter("lockMac", targetAddress);
        params.addBodyParameter("statusCode", statusCode);
        params.addBodyParameter("data", data);
        x.http().post(params, new ZhiDianUploadCallback(this));
    }

    @Override
    protected void onDestroy() {
        LoadingDialog.getInstance(context).dismiss();
        // Either timer may be null if scanning or connecting never began.
        if (scanTimeoutTimer != null) {
            scanTimeoutTimer.cancel();
        }
        if (connectTimeoutTimer != null) {
            connectTimeoutTimer.cancel();
        }
        bluetoothAdapter.stopLeScan(scanCallback);
        // stateReceiver was registered unconditionally in onCreate, so it is unregistered without
        // a guard.
        unregisterReceiver(stateReceiver);
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered yet
        }
        // Unbinds only when a connection object has been assigned.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }
}
