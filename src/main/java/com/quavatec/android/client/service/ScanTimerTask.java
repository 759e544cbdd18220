/*
 * Timer task that fetches the default Bluetooth adapter into the service when it has none, and
 * calls restartScan only when the adapter exists, is enabled, and connectionState is neither 2 nor
 * 3.
 */
package com.quavatec.android.client.service;

import android.bluetooth.BluetoothAdapter;

import java.util.TimerTask;

class ScanTimerTask extends TimerTask {

    final ScienerBLEService service;

    ScanTimerTask(ScienerBLEService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if(service.bluetoothAdapter == null) {
            service.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if(service.bluetoothAdapter != null && service.bluetoothAdapter.isEnabled() && ScienerBLEService.connectionState != 2 && ScienerBLEService.connectionState != 3) {
            service.restartScan();
        }
    }
}
