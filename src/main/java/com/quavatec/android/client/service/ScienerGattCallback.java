/*
 * Handles the GATT events of the connection that ScienerBLEService manages, reading and writing
 * both the service's static fields and its instance fields. Once connected, it starts service
 * discovery and cancels the scan timer. Discovery stores the write characteristic and enables
 * notifications on the notify characteristic, and the descriptor write that follows reports the
 * connected device to OpenApiManager.messageHandler as message 1. Incoming notifications are
 * collected in the service's read buffer until a CR LF pair or a terminated packet arrives, and
 * the buffer is then passed to uiHandler as message 2. Each completed write sends the next chunk
 * from writeQueue, and a disconnect restarts the scan timer.
 */
package com.quavatec.android.client.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Message;
import android.util.Log;

import com.quavatec.android.client.openapi.OpenApiManager;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

class ScienerGattCallback extends BluetoothGattCallback {

    final ScienerBLEService service;
    /**
     * Length of the most recent notification packet, overwritten on every onCharacteristicChanged
     * call.
     */
    int lastLength = 0;

    ScienerGattCallback(ScienerBLEService service) {
        this.service = service;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        ScienerBLEService.connectionState = 3;
        byte[] packet = characteristic.getValue();
        lastLength = packet.length;
        Logger.debug("ScienerBLEService", "onCharacteristicChanged() receive data : " + Arrays.toString(packet), true);
        // Appends at offset readLength only if the packet fits in the buffer; a packet that would
        // overflow is dropped and the offset is left unchanged.
        if(service.readLength >= 0 && lastLength <= service.readBuffer.length - service.readLength) {
            System.arraycopy(packet, 0, service.readBuffer, service.readLength,lastLength);
            service.readLength += lastLength;
        }
        // At least two buffered bytes are needed to check the last pair. Example: with readLength
        // 5 and the buffer ending in 13, 10, the message is sent with length 3, so the CR LF is
        // dropped. Otherwise, a packet that ByteConverter.isTerminated accepts sends the whole
        // buffer unchanged.
        if(service.readLength >= 2) {
            byte last = service.readBuffer[service.readLength - 2];
            byte lastTwo = service.readBuffer[service.readLength - 1];
            if(last == 13 && lastTwo == 10) {
                service.readLength -= 2;  //remove CR and LF
                // Message arg1 carries the payload length and obj carries the buffer itself, so a
                // new 256-byte array replaces it and later packets do not overwrite what the
                // handler receives.
                service.uiHandler.obtainMessage(2, service.readLength, -1, service.readBuffer).sendToTarget();
                service.readLength = 0;
                service.readBuffer = null;
                service.readBuffer = new byte[256];
            } else if(ByteConverter.isTerminated(packet)) {
                service.uiHandler.obtainMessage(2, service.readLength, -1, service.readBuffer).sendToTarget();
                service.readLength = 0;
                service.readBuffer = null;
                service.readBuffer = new byte[256];
            }
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Chains queued writes: each write completion sends the next queued value on the same
        // characteristic, until writeQueue is empty.
        if(ScienerBLEService.writeQueue.size() > 0) {
            characteristic.setValue(ScienerBLEService.writeQueue.poll());
            gatt.writeCharacteristic(characteristic);
        }
        super.onCharacteristicWrite(gatt, characteristic, status);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            ScienerBLEService.connectionState = 3;
            Log.i("ScienerBLEService", "Connected to GATT server.");
            // Pauses briefly before discovery; if the sleep is interrupted, only a stack trace is
            // printed and discovery still proceeds.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Discovery is started on the service's static bluetoothGatt rather than the gatt
            // argument, and its boolean result is only logged.
            Log.i("ScienerBLEService", "Attempting to start service discovery:" + ScienerBLEService.bluetoothGatt.discoverServices());
            // Stops the periodic rescan while connected; the timer is started again through
            // startScanTimer when the connection drops.
            if (service.scanTimer != null) {
                service.scanTimer.cancel();
                service.scanTimer = null;
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            Log.i("ScienerBLEService", "Disconnected to GATT server.");
            // service.disconnect runs before connectionState becomes 4; then the message handler
            // gets message 2 and scanning resumes through the scan timer.
            service.disconnect();
            ScienerBLEService.connectionState = 4;
            if(OpenApiManager.messageHandler != null) {
                OpenApiManager.messageHandler.sendEmptyMessage(2);
            }
            service.startScanTimer();
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorRead(gatt, descriptor, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        // After the notification descriptor is written, the characteristic is read and the
        // connected device is reported as message 1; with no messageHandler, only a log line is
        // written.
        gatt.readCharacteristic(descriptor.getCharacteristic());
        if(OpenApiManager.messageHandler != null)  {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = ScienerBLEService.connectedDevice;
            OpenApiManager.messageHandler.sendMessage(msg);
        } else {
            Log.i("ScienerBLEService", "Handler null");
        }
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        super.onReliableWriteCompleted(gatt, status);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {

        // Only a successful discovery with a stored bluetoothGatt proceeds; if the UART service is
        // missing, the method returns and writeCharacteristic stays unchanged.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if(ScienerBLEService.bluetoothGatt != null) {
                final BluetoothGattService uartService = ScienerBLEService.bluetoothGatt.getService(UUID.fromString(ScienerBLEService.serviceUuidString));
                if(uartService == null) {
                    return;
                }
                List<BluetoothGattCharacteristic> characteristics = uartService.getCharacteristics();
                if(characteristics != null) {
                    int size = characteristics.size();
                }
                // Characteristics are matched by UUID string. The write characteristic is kept for
                // sending, while the notify characteristic has notifications enabled locally and
                // its descriptor written, which then leads to onDescriptorWrite.
                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    if(characteristic.getUuid().toString().equals(ScienerBLEService.writeCharUuidString)) {
                        ScienerBLEService.writeCharacteristic = characteristic;
                    }
                    if(characteristic.getUuid().toString().equals(ScienerBLEService.notifyCharUuidString)) {
                        gatt.setCharacteristicNotification(characteristic,true);
                        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(ScienerBLEService.descriptorUuid);
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(descriptor);
                    }
                }
            }
        }

    }
}
