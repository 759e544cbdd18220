/*
 * Opens Sciener Bluetooth locks through OpenApiManager, which is built with a ScienerLockCallback
 * that holds this activity. Creation starts the SDK's BLE service only when Bluetooth is already
 * on; otherwise a dialog offers to turn it on. The lock and unlock buttons only record the wanted
 * action and raise the static connectAllowed flag, which the callback side can read. Destruction
 * clears that flag and stops ScienerBLEService.
 */
package com.raldevio.rental.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.quavatec.android.client.openapi.OpenApiManager;
import com.quavatec.android.client.service.ScienerBLEService;
import com.raldevio.rental.R;
import com.raldevio.rental.ui.base.BaseActivity;
import com.raldevio.rental.utils.BluetoothUtils;
import com.raldevio.rental.utils.PreferenceHelper;

/**
 * Sciener locks: the SDK's service scans for locks whose name has a key in the lock-key store
 * (kept by MyRoomsActivity), connects and opens them. "10.1" locks wait for the user's button.
 */
public class ScienerActivity extends BaseActivity implements View.OnClickListener {
    /** "10.1" locks are connected only while this is set; the lock's answer clears it. */
    static boolean connectAllowed;
    PreferenceHelper lockKeyStore;
    /**
     * Set once either button is pressed; nothing in this class clears it.
     */
    boolean unlockByUser;
    OpenApiManager lockApi;
    /** 1 unlocks, 0 locks ("10.1" locks). */
    int lockAction = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sciener);
        ((TextView) findViewById(R.id.tv_title)).setText("开锁");
        findViewById(R.id.btn_top_back).setOnClickListener(this);
        findViewById(R.id.btn_unlock).setOnClickListener(this);
        findViewById(R.id.btn_lock).setOnClickListener(this);
        lockKeyStore = new PreferenceHelper(this, "LockKeys");
        lockApi = new OpenApiManager(this, new ScienerLockCallback(this));
        if (BluetoothUtils.isEnabled()) {
            lockApi.startBleService(this);
        } else {
            new AlertDialog.Builder(this).setMessage("蓝牙未打开，是否打开蓝牙？")
                    .setPositiveButton("打开", new BluetoothEnableListener(this))
                    .setNegativeButton("取消", new DialogCancelListener(this)).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_unlock:
            case R.id.btn_lock:
                // Both buttons share one branch: the pressed id picks 1 for unlock and 0 for lock.
                lockAction = v.getId() == R.id.btn_unlock ? 1 : 0;
                unlockByUser = true;
                // The flag is static, so it outlives this instance; onDestroy resets it so the
                // next screen does not start with connecting already allowed.
                connectAllowed = true;
                break;
            // Any other registered view, which here is only the back button, closes the screen.
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        connectAllowed = false;
        stopService(new Intent(this, ScienerBLEService.class));
        super.onDestroy();
    }
}
