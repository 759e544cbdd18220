package com.quavatec.android.client.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.quavatec.android.client.openapi.OpenApiManager;

class LeScanCallbackImpl implements BluetoothAdapter.LeScanCallback {

    final ScienerBLEService service;

    LeScanCallbackImpl(ScienerBLEService service) {
        this.service = service;
    }

    /**
     * Stores the parsed advertisement for the device and reports the device
     * to the listener unless the packet's flags or signal threshold filter it out.
     *
     * @param device found device
     * @param rssi received signal strength
     * @param bytes advertisement data
     */
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] bytes) {
        // Without a listener nothing is parsed or cached.
        if(OpenApiManager.listener != null) {
            BlePacket packet = new BlePacket(bytes);
            String macAddress = device.getAddress();
            // Cached per MAC address before filtering, so filtered devices still overwrite their
            // entry.
            ScienerBLEService.advertisements.put(macAddress, packet);
            // Only type 5, subtype 3 packets are filtered. RSSI below getTxPowerLevel() drops the device,
            // e.g. txPowerLevel -70 drops rssi -80.
            if(packet.getType() == 5 && packet.getSubType() == 3) {
                if(packet.isFlagB() && !packet.isEnabled()) {
                    return;
                }
                if(rssi < packet.getTxPowerLevel()) {
                    return;
                }
            }
            // Reported as configurable only when flagB is clear.
            boolean configurable = !packet.isFlagB();
            OpenApiManager.listener.onDeviceFound(device, rssi, configurable);
        }
    }
}
