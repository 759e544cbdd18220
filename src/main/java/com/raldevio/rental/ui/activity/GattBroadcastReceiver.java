/*
 * Receives the GATT and data broadcasts for the lock screen and drives the connection through
 * ZhiDianOpenLockActivity's shared fields. A disconnect tears down bleService and schedules a
 * rescan. Service discovery runs verifyAuthentication and then either restarts the adapter or
 * marks the link connected and writes a CRC-checked query. Frames that start with the two header
 * bytes are dispatched on the command byte at index 2. Frames without the header are appended as
 * continuation packets to dataBuffer or replyBuffer. state, packetIndex, packetCount and
 * dataLength carry the progress between broadcasts until handleData gets the assembled bytes.
 */
package com.raldevio.rental.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.zhidian.BluetoothLeService;
import com.raldevio.rental.zhidian.a.LoadingDialog;
import com.raldevio.rental.zhidian.b.Crc16Util;

class GattBroadcastReceiver extends BroadcastReceiver {

    final ZhiDianOpenLockActivity activity;

    GattBroadcastReceiver(ZhiDianOpenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only logged: the link is not marked connected until services are discovered and
        // authentication passes below.
        if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
            Log.e("", "");
        } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
            Log.e("", "蓝牙设备已断开");
            // The service is torn down and dropped so that a later scan result binds a fresh one
            // through ScanResultRunnable.
            if (activity.bleService != null) {
                activity.bleService.disconnect();
                activity.bleService.stopSelf();
            }
            activity.bleService = null;

            // ReconnectRunnable calls startScan 200 ms later, so each disconnect broadcast leads
            // to a new scan.
            new Handler().postDelayed(new ReconnectRunnable(this), 200);

            activity.connected = false;
            // The toast is optional; the reconnect above is scheduled either way.
            if (activity.showDisconnectToast) {
                ToastUtils.showToast(activity.context, "蓝牙已断开，请激活");
            }
        } else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            Log.e("", "");
            if (activity.bleService != null) {
                // 获取载蓝牙的相关信息
                if (activity.bleService.initialize()) {
                    // verifyAuthentication receives the lock service of the freshly initialised
                    // bleService. Its boolean decides between restarting the adapter and marking
                    // the link connected.
                    boolean result = activity.verifyAuthentication(activity.bleService.getLockService());
                    // Cancelled on both outcomes, so ConnectTimeoutTimer does not also disconnect
                    // and start its own rescan once discovery has finished.
                    if (activity.connectTimeoutTimer != null) {
                        activity.connectTimeoutTimer.cancel();
                    }
                    if (!result) {
                        // 蓝牙认证失败则断开蓝牙连接，再重启连接
                        if (activity.bleService != null) {
                            activity.bleService.disconnect();// 取消密码验证连接
                            activity.bleService.stopSelf();// 服务注销
                        }
                        activity.bleService = null;// 释放服务
                        // Turning the adapter off makes BluetoothStateReceiver stop scanning, and
                        // restarting, set next, keeps that receiver from showing its adapter-off
                        // toast.
                        activity.bluetoothAdapter.disable();
                        activity.restarting = true;
                        ToastUtils.showToast(activity.context, "蓝牙连接故障，正在重启中");
                        // RestartBluetoothRunnable re-enables the adapter one second later and
                        // clears restarting; on an enabled adapter, BluetoothStateReceiver calls
                        // startScan.
                        new Handler().postDelayed(new RestartBluetoothRunnable(this), 1000);
                    } else {
                        activity.connected = true;
                        // The query is written only when authenticated is set; otherwise the link
                        // is marked connected but nothing is sent here.
                        if (activity.authenticated) {
                            try {
                                // Pauses the receiving thread for 200 ms before the first write;
                                // an interrupt just ends the pause early.
                                Thread.sleep(200);
                            } catch (Exception e) {
                            }
                            // status query (0x01); CRC16 in [6],[7]
                            byte[] value = new byte[]{0x5A, 0x44, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00};

                            // The CRC covers the six bytes before the two CRC slots, and the first
                            // two bytes returned by crc16Bytes are stored in order.
                            byte[] head = new byte[value.length - 2];
                            for (int i = 0; i < head.length; i++) {
                                head[i] = value[i];
                            }
                            byte[] crc = Crc16Util.crc16Bytes(head);
                            value[6] = crc[0];
                            value[7] = crc[1];

                            // The reply to this write is handled by the ACTION_DATA_AVAILABLE
                            // branch below.
                            activity.bleService.write(activity.writeCharacteristic, value);
                        }
                    }
                }
            }

        } else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
            // 获取连接后返回的数据
            byte[] datas = intent.getByteArrayExtra(BluetoothLeService.EXTRA_DATA);
            Log.e("", "");

            // A missing extra, or a frame too short for an index read below, throws; the outer
            // catch only prints the trace, so that frame is dropped.
            try {
                // Frames starting with the header are command frames dispatched on datas[2]. Any
                // other frame is treated as a continuation packet of a multi-packet reply.
                if (datas[0] == 0x5A && datas[1] == 0x44) {
                    // The first frames of the two multi-packet replies skip this check. Every
                    // other command frame must carry a matching CRC in its last two bytes.
                    if (datas[2] != 0x30 && datas[2] != 0x04) {
                        // For a 20-byte frame, the CRC covers bytes 0 to 17 and is compared with
                        // bytes 18 and 19.
                        byte[] head = new byte[datas.length - 2];
                        for (int j = 0; j < head.length; j++) {
                            head[j] = datas[j];
                        }
                        byte[] crc = Crc16Util.crc16Bytes(head);
                        // A mismatch on either byte drops the frame silently, with no toast and no
                        // ack.
                        if (crc[0] != datas[datas.length - 2]) {
                            return;
                        } else if (crc[1] != datas[datas.length - 1]) {
                            return;
                        }
                    }
                    if (datas[2] == 0x01) {
                        // 获取锁状态码
                        try {
                            // Five status bytes come from offsets 6 to 10 and the status code from
                            // offset 17. A frame too short for these throws, and the inner catch
                            // returns before any ack is sent.
                            for (int j = 0; j < 5; j++) {
                                activity.lockStatus[j] = datas[j + 6];
                            }
                            activity.statusCode = String.valueOf(datas[17]);
                        } catch (Exception e) {
                            return;
                        }

                        try {
                            if (activity.authenticated) {
                                Log.v("", "");
                                // The ack goes out only when authenticated is set; a failing
                                // sendAck is printed and ignored.
                                activity.sendAck(activity.ackCode);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (datas[2] == 0x02) {
                        // 蓝牙密码修改
                        for (int j = 0; j < 10; j++) {
                            // Ten id bytes come from offsets 7 to 16. There is no inner catch
                            // here, so a short frame ends in the outer catch without an ack.
                            activity.lockId[j] = datas[j + 7];
                        }
                        Log.v("", "");
                        activity.sendAck(activity.ackCode);
                    } else if (datas[2] == 0x03) {
                        // 蓝牙开关锁
                        if (datas[6] == 0x00) {
                            // 开锁成功
                            ToastUtils.showToast(activity.context, "");
                            // Returning after each known result keeps the failure toast below for
                            // codes other than 0x00 and 0x01.
                            return;
                        }
                        if (datas[6] == 0x01) {
                            ToastUtils.showToast(activity.context, "钥匙尚未生效");
                            return;
                        }
                        // 开锁失败
                        ToastUtils.showToast(activity.context, "开锁失败，请稍后重试");
                    } else if (datas[2] == 0x21) {
                        // 蓝牙检测，判断钥匙有效性
                        String toHexString = String.format("", datas[6]).toLowerCase();
                        // Any result other than "00" shows a toast and dismisses the dialog
                        // obtained from LoadingDialog.getInstance.
                        if (!"00".equals(toHexString)) {
                            ToastUtils.showToast(activity.context, "");
                            LoadingDialog.getInstance(activity.context).dismiss();
                        }
                    } else if (datas[2] == 0x30) {
                        //同步信息到蓝牙锁
                        LoadingDialog.getInstance(activity.context).show("");
                        // Recording the command in state routes the continuation packets that
                        // follow to dataBuffer rather than replyBuffer.
                        activity.state = datas[2];
                        // Reassembly starts only for status 0x00 with a nonzero record count in
                        // datas[7]; a count of zero starts nothing and leaves the loading dialog
                        // up.
                        if (datas[6] == 0x00) {
                            if (datas[7] != 0x00) {
                                // The length is 10 bytes plus 24 per record, split into 20-byte
                                // packets and rounded up. For 3 records: 10 + 72 = 82 bytes, and
                                // 82 / 20 = 4 remainder 2, so 5 packets.
                                int length = (10 + 24 * datas[7]);
                                activity.dataLength = datas[7];
                                activity.packetCount = length / 20;
                                if (length % 20 > 0) {
                                    activity.packetCount++;
                                }
                                // packetIndex restarts at 0, so a new first frame discards any
                                // partly assembled reply.
                                activity.packetIndex = 0;
                                // fits guards the copy: a frame that would overrun dataBuffer is
                                // dropped before packetIndex advances.
                                if (!fits(activity.dataBuffer, activity.packetIndex * 20, datas.length)) {
                                    return;
                                }
                                for (int i = 0; i < datas.length; i++) {
                                    // Packet n is stored at offset n * 20, which assumes each
                                    // packet fills its 20-byte slot.
                                    activity.dataBuffer[activity.packetIndex * 20 + i] = datas[i];
                                }
                                activity.packetIndex++;
                                return;
                            }
                        } else if (datas[6] == 0x10) {
                            //蓝牙同步信息
                            ToastUtils.showToast(activity.context, "");
                            return;
                        }
                    } else if (datas[2] == 0x04) {
                        // 蓝牙校验时间,是否超时
                        activity.state = datas[2];
                        // The length is 7 bytes plus 7 per record from datas[6]. For 2 records: 7
                        // + 14 = 21 bytes, and 21 / 20 = 1 remainder 1, so 2 packets. For 0
                        // records the 7 bytes fit in a single packet.
                        int length = (7 + datas[6] * 7);
                        activity.dataLength = datas[6];
                        activity.packetCount = length / 20;
                        if (length % 20 > 0) {
                            activity.packetCount++;
                        }
                        activity.packetIndex = 0;
                        // This first frame goes to replyBuffer at offset 0, unlike the 0x30 reply,
                        // which uses dataBuffer.
                        if (!fits(activity.replyBuffer, activity.packetIndex * 20, datas.length)) {
                            return;
                        }
                        for (int i = 0; i < datas.length; i++) {
                            activity.replyBuffer[activity.packetIndex * 20 + i] = datas[i];
                        }
                        activity.packetIndex++;
                        // A reply that fits in one packet is finished here, and seven bytes from
                        // offset 7 are formatted for handleData. Longer replies are finished by
                        // the continuation branch below.
                        if (activity.packetIndex == activity.packetCount && fits(activity.replyBuffer, 7, 7)) {
                            StringBuffer buffer = new StringBuffer();
                            for (int i = 0; i < 7; ++i) {
                                buffer.append(String.format("", activity.replyBuffer[i + 7]));
                            }
                            activity.handleData(buffer.toString());
                        }
                        return;
                    }
                } else {
                    Log.v("", "");
                    // Continuation packets belong to whichever reply last set state: 0x04 replies
                    // go to replyBuffer and any other state goes to dataBuffer.
                    if (activity.state == 0x04) {
                        if (!fits(activity.replyBuffer, activity.packetIndex * 20, datas.length)) {
                            return;
                        }
                        for (int i = 0; i < datas.length; i++) {
                            activity.replyBuffer[activity.packetIndex * 20 + i] = datas[i];
                        }
                        activity.packetIndex++;
                        // After the last packet, dataLength * 7 bytes from offset 7 are formatted
                        // for handleData; with 2 records that is bytes 7 to 20 of the 21-byte
                        // reply.
                        if (activity.packetIndex == activity.packetCount
                                && fits(activity.replyBuffer, 7, activity.dataLength * 7)) {
                            StringBuffer buffer = new StringBuffer();
                            for (int i = 0; i < activity.dataLength*7; ++i) {
                                buffer.append(String.format("", activity    .replyBuffer[i + 7]));
                            }
                            activity.handleData(buffer.toString());
                        }
                        return;
                    }
                    // Any state other than 0x04 lands here, so the packet is written into
                    // dataBuffer at the current packetIndex slot.
                    int i = activity.packetIndex * 20;
                    if (!fits(activity.dataBuffer, i, datas.length)) {
                        return;
                    }
                    for (int k = 0; k < datas.length; k++) {
                        activity.dataBuffer[i + k] = datas[k];
                    }
                    activity.packetIndex++;
                    System.out.println("" + activity.packetIndex);
                    // Completion reads dataLength * 24 bytes from offset 8; with 3 records that is
                    // bytes 8 to 79 of the 82-byte reply.
                    if (activity.packetIndex == activity.packetCount
                            && fits(activity.dataBuffer, 8, activity.dataLength * 24)) {
                        StringBuffer buffer = new StringBuffer();
                        for (int k = 0; k < activity.dataLength*24; ++k) {
                            buffer.append(String.format("", activity.dataBuffer[k + 8]));
                        }
                        activity.handleData(buffer.toString());

                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (BluetoothLeService.ACTION_RSSI.equals(action)) {
            // 获取连接后返回的信号强度
            Log.e("", "");
        }
    }

    /**
     * True when buffer is non-null and the range from offset to offset + length lies inside it.
     * For a non-negative length, comparing against buffer.length - length cannot overflow.
     * Example: a 200-byte buffer at offset 180 fits 20 bytes but not 21.
     */
    private static boolean fits(byte[] buffer, int offset, int length) {
        return buffer != null && offset >= 0 && offset <= buffer.length - length;
    }
}
