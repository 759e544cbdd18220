package com.raldevio.rental.zhidian;

import android.os.Binder;

/**
 * Hands the bound BluetoothLeService to the screen.
 */
public class LockBinder extends Binder {
    private final BluetoothLeService service;

    LockBinder(BluetoothLeService service) {
        this.service = service;
    }

    public BluetoothLeService getService() {
        return service;
    }
}
