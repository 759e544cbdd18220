package com.raldevio.rental.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.raldevio.rental.model.MetaMapBean;
import com.raldevio.rental.utils.ToastUtils;

/**
 * Implements every callback of h; most are empty, and only the ones with bodies act on scanning,
 * connecting and the lock result.
 */
class ScienerLockCallback implements com.quavatec.android.client.openapi.h {
    final ScienerActivity activity;

    ScienerLockCallback(ScienerActivity scienerActivity) {
        this.activity = scienerActivity;
    }

    @Override
    public void a(BluetoothDevice bluetoothDevice, String str) {
    }

    @Override
    public void b(BluetoothDevice bluetoothDevice, int i) {
        // Clears the shared flag so a later scan will not connect a "10.1" lock until the flag is
        // set again.
        ScienerActivity.connectAllowed = false;
    }

    @Override
    public void b(BluetoothDevice bluetoothDevice, String str) {
    }

    @Override
    public void c(BluetoothDevice bluetoothDevice, int i) {
    }

    @Override
    public void c(BluetoothDevice bluetoothDevice, String str) {
    }

    @Override
    public void a(BluetoothDevice bluetoothDevice, int i) {
        Log.d("devuser", "开锁成功");
        ToastUtils.showToast(this.activity, "开锁成功");
        // The same reset after success, so a "10.1" lock seen again by the scan is not reconnected
        // straight away.
        ScienerActivity.connectAllowed = false;
    }

    @Override
    public void a(BluetoothDevice bluetoothDevice, int i, boolean z) {
        // Nameless devices are skipped because stored keys are looked up by lock name.
        if (bluetoothDevice != null && bluetoothDevice.getName() != null) {
            Log.d("devuser", "发现设备   " + bluetoothDevice.getAddress() + " : " + bluetoothDevice.getName());
            MetaMapBean b = this.activity.lockKeyStore.getByLockName(bluetoothDevice.getName());
            if (b != null) {
                // Connects only when the user asked to unlock or the stored unlock mode is
                // non-zero; otherwise it just logs.
                if (this.activity.unlockByUser || b.getUnlockMode() != 0) {
                    // "10.1" locks are only connected while a connection is allowed
                    Object obj;
                    // obj is only a yes/no flag: non-null means connect.
                    if (!b.getVersionInfo().startsWith("10.1") || ScienerActivity.connectAllowed) {
                        obj = 1;
                    } else {
                        obj = null;
                    }
                    if (obj != null) {
                        this.activity.lockApi.a(bluetoothDevice);
                        return;
                    }
                    return;
                }
                Log.d("devuser", "maual not to connect");
            }
        }
    }

    @Override
    public void b(int i) {
        Log.i("devuser", "i=" + i);
    }

    @Override
    public void d() {
    }

    @Override
    public void a(String str, BluetoothDevice bluetoothDevice, String str2, String str3, byte[] bArr, byte[] bArr2) {
    }

    @Override
    public void a(String str) {
    }

    @Override
    public void a(int i) {
    }

    @Override
    public void e() {
    }

    @Override
    public void b(String str) {
    }

    @Override
    public void f() {
    }

    @Override
    public void c(int i) {
    }

    @Override
    public void b() {
        Log.d("devuser", "蓝牙已断开");
    }

    @Override
    public void c(String str) {
    }

    @Override
    public void a() {
    }

    @Override
    public void c() {
    }

    @Override
    public void a(BluetoothDevice device) {
        Log.d("devuser", "链接成功");
        // A device with no key stored under its name gets no command.
        MetaMapBean metaBean= this.activity.lockKeyStore.getByLockName(device.getName());
        if (metaBean == null) {
            Log.i("devuser", "读取钥匙失败");
            return;
        }

        String st;
        String et;
        int pos;
        byte[] aeskeybyte;
        byte[] mackeybyte;
        String oadVersion= metaBean.getLock_key();
        String lockVersion = metaBean.getVersionInfo();
        pos = metaBean.getLock_flag_pos();
        aeskeybyte = metaBean.getAesKeyBytes();
        mackeybyte = metaBean.getAesKeyBytes();
        // Default validity window when no start date is stored, ten digits in the same yyMMddHHmm
        // form as below.
        st = "0001010101";
        et = "9910101010";
        // A start date of 0 means no stored period; otherwise both ends are formatted as
        // yyMMddHHmm.
        if (metaBean.getStart_date()!=0l){
            st = com.quavatec.android.client.service.i.a(metaBean.getStart_date(),"yyMMddHHmm");
            et = com.quavatec.android.client.service.i.a(metaBean.getEnd_date(),"yyMMddHHmm");
            Log.i("devuser", st +" " + et);
        }

        Log.i("devuser", "doorkey="+metaBean.toString());
        Log.i("devuser", lockVersion + " " + oadVersion + " " + st + " " + et + " " + pos + " ");

        // Locks other than "10.1" always take the a(...) path, whatever lockAction is.
        if (!metaBean.getVersionInfo().startsWith("10.1")) {
            Log.i("devuser", "准备开锁");
            this.activity.lockApi.a(lockVersion, oadVersion, st, et, pos, aeskeybyte, mackeybyte);
            return;
        }
        // 1 unlocks, 0 locks
        if (this.activity.lockAction==1){
            Log.i("devuser", "准备开锁");
            this.activity.lockApi.a(lockVersion, oadVersion, st, et, pos, aeskeybyte, mackeybyte);
        }else
        if (this.activity.lockAction == 0) {
            this.activity.lockApi.b(lockVersion, oadVersion, st, et, pos, aeskeybyte, mackeybyte);
        }
    }

}
