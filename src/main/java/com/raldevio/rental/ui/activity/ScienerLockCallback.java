/*
 * Bluetooth lock callbacks that drive scan, connect and session start for the owning activity.
 * onDeviceFound(device, rssi, configurable) looks up the scanned device name in lockKeyStore and
 * connects when allowed. onDeviceFound(device) reads the same metadata again to build the date
 * window and keys, then calls initSession or initSessionAlt. onDeviceState reports success. The
 * static ScienerActivity.connectAllowed flag is shared with the activity; onDeviceError and
 * onDeviceState both clear it, which stops further connections to "10.1" locks until it is set
 * again.
 */
package com.raldevio.rental.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.quavatec.android.client.openapi.BleCallback;
import com.quavatec.android.client.service.ByteConverter;

import com.raldevio.rental.model.MetaMapBean;
import com.raldevio.rental.utils.ToastUtils;

/**
 * Implements every callback of BleCallback; most are empty, and only the ones with bodies act on scanning,
 * connecting and the lock result.
 */
class ScienerLockCallback implements BleCallback {
    /**
     * Activity whose lockKeyStore, lockApi, unlockByUser and lockAction fields the callbacks read.
     */
    final ScienerActivity activity;

    ScienerLockCallback(ScienerActivity scienerActivity) {
        this.activity = scienerActivity;
    }

    @Override
    public void onDeviceData(BluetoothDevice device, String jsonObj) {
    }

    @Override
    public void onDeviceError(BluetoothDevice device, int code) {
        // A device error clears the shared flag, so later scan results for "10.1" locks are no
        // longer connected.
        ScienerActivity.connectAllowed = false;
    }

    @Override
    public void onDeviceResponse(BluetoothDevice device, String data) {
    }

    @Override
    public void onDeviceProgress(BluetoothDevice device, int progress) {
    }

    @Override
    public void onDeviceInfo(BluetoothDevice device, String data) {
    }

    @Override
    public void onDeviceState(BluetoothDevice device, int op) {
        // Logs and toasts a fixed message whatever the op value is, then clears connectAllowed
        // just as onDeviceError does.
        Log.d("devuser", "开锁成功");
        ToastUtils.showToast(this.activity, "开锁成功");
        ScienerActivity.connectAllowed = false;
    }

    @Override
    public void onDeviceFound(BluetoothDevice device, int rssi, boolean configurable) {
        // Devices without a name are ignored, because the name is the key into lockKeyStore.
        if (device != null && device.getName() != null) {
            Log.d("devuser", "发现设备   " + device.getAddress() + " : " + device.getName());
            MetaMapBean meta = this.activity.lockKeyStore.getMetaMap(device.getName());
            // A scanned device with no stored metadata is skipped silently.
            if (meta != null) {
                // Connects only when the user started the unlock or the lock's unlock mode is
                // non-zero. With unlockByUser false and mode 0, it logs and skips.
                if (this.activity.unlockByUser || meta.getUnlockMode() != 0) {
                    // "10.1" locks are only connected while a connection is allowed
                    Object obj;
                    if (!meta.getVersionInfo().startsWith("10.1") || ScienerActivity.connectAllowed) {
                        // Any non-null value means connect. Version "10.2" connects regardless of
                        // the flag, while "10.1.3" or "10.15" needs connectAllowed to be true.
                        obj = 1;
                    } else {
                        obj = null;
                    }
                    if (obj != null) {
                        this.activity.lockApi.connectDevice(device);
                        return;
                    }
                    return;
                }
                Log.d("devuser", "maual not to connect");
            }
        }
    }

    @Override
    public void onError(int type) {
        Log.i("devuser", "i=" + type);
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onKeyData(String bleType, BluetoothDevice device, String key1, String key2, byte[] rb1, byte[] rb2) {
    }

    @Override
    public void onResult(String data) {
    }

    @Override
    public void onStatus(int status) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onMessage(String data) {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onStop() {
        Log.d("devuser", "蓝牙已断开");
    }

    @Override
    public void onWarning(String warning) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onConnected() {
    }

    /**
     * Overload called with only the device; it re-reads the metadata by name, since nothing from
     * the scan overload is kept.
     */
    @Override
    public void onDeviceFound(BluetoothDevice device) {
        Log.d("devuser", "链接成功");
        MetaMapBean metaBean= this.activity.lockKeyStore.getMetaMap(device.getName());
        // Without metadata there is no key to start a session with, so it logs and returns.
        if (metaBean == null) {
            Log.i("devuser", "读取钥匙失败");
            return;
        }

        String startDate;
        String endDate;
        int pos;
        byte[] aesKey;
        byte[] iv;
        String lockKey= metaBean.getLock_key();
        String lockVersion = metaBean.getVersionInfo();
        pos = metaBean.getLock_flag_pos();
        aesKey = metaBean.getAesKeyBytes();
        iv = metaBean.getAesKeyBytes();
        // Default window, used when start_date is 0: fixed ten-character strings with the same
        // length as the "yyMMddHHmm" pattern used below.
        startDate = "0001010101";
        endDate = "9910101010";
        if (metaBean.getStart_date()!=0l){
            // Only start_date is tested; once it is non-zero, both millisecond timestamps are
            // formatted with the "yyMMddHHmm" pattern.
            startDate = ByteConverter.formatDate(new java.util.Date(metaBean.getStart_date()),"yyMMddHHmm");
            endDate = ByteConverter.formatDate(new java.util.Date(metaBean.getEnd_date()),"yyMMddHHmm");
            Log.i("devuser", startDate +" " + endDate);
        }

        Log.i("devuser", lockVersion + " " + startDate + " " + endDate + " " + pos + " ");

        // Locks other than "10.1" always take the initSession(...) path, whatever lockAction is.
        if (!metaBean.getVersionInfo().startsWith("10.1")) {
            Log.i("devuser", "准备开锁");
            this.activity.lockApi.initSession(lockVersion, lockKey, startDate, endDate, pos, aesKey, iv);
            return;
        }
        // 1 unlocks, 0 locks
        if (this.activity.lockAction==1){
            Log.i("devuser", "准备开锁");
            this.activity.lockApi.initSession(lockVersion, lockKey, startDate, endDate, pos, aesKey, iv);
        }else
        if (this.activity.lockAction == 0) {
            this.activity.lockApi.initSessionAlt(lockVersion, lockKey, startDate, endDate, pos, aesKey, iv);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onTimeSynced() {
    }

    @Override
    public void onDeviceFound(int type) {
    }
}
