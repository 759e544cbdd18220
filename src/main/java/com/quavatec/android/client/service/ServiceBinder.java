/*
 * Binder that holds the ScienerBLEService instance it was constructed with.
 */
package com.quavatec.android.client.service;

import android.os.Binder;

public class ServiceBinder extends Binder {

    final ScienerBLEService service;

    public ServiceBinder(ScienerBLEService service) {
        this.service = service;
    }
}
