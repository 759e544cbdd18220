/*
 * Drives a Bluetooth LE lock session: it builds command frames, splits them into 20-byte writes,
 * and reacts to each decoded reply by sending the next frame or calling the BleCallback listener.
 * A session starts with initSession or initSessionAlt, which pick a protocol number from the
 * version string, store the dates, key material and randomKeyB, then send the opening frame. After
 * that, each reply passed to onDataReceived chooses the next step from the command it answers, the
 * protocol number read from the frame header, and the sessionState field. Protocols 3 and 4 encode
 * payloads with the static sessionKey and sessionIv; the others use the builder's own
 * encryptPayload and getDecodedPayload. Paged record reads and the chunked key-table upload keep
 * their position in fields between replies.
 */
package com.quavatec.android.client.openapi;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.quavatec.android.client.CodecUtils;
import com.quavatec.android.client.CryptoUtils;
import com.quavatec.android.client.command.CommandUtils;
import com.quavatec.android.client.model.CommandHeader;
import com.quavatec.android.client.service.ByteConverter;
import com.quavatec.android.client.service.Logger;
import com.quavatec.android.client.service.ScienerBLEService;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenApiManager {
    /**
     * Shared by every instance: the constructor overwrites listener and instance, so the last
     * OpenApiManager created receives all callbacks.
     */
    public static BleCallback listener;
    public static Handler messageHandler = new Handler(new MessageCallback());
    public static OpenApiManager instance;
    public static ScienerBLEService bleService;
    /**
     * Key and IV used by setEncodedPayload and decryptPayload. initSession and initSessionAlt
     * store the caller's values here, and a successful command-25 reply replaces both from the
     * payload.
     */
    public static byte[] sessionKey;
    public static byte[] sessionIv;

    static String TAG = OpenApiManager.class.getName();
    static boolean logEnabled = true;

    /**
     * The first two header bytes are the same pairs parseProtocolVersion looks for: 0x05,0x04 maps
     * to protocol 4, 0x05,0x03 to 3, 0x05,0x01 to 2 and 0x0a,0x01 to 5. Protocol-1 frames are
     * built with the (byte) 1 Command constructor instead.
     */
    private static CommandHeader header5_4;
    private static CommandHeader header5_3;
    private static CommandHeader headerDefault;
    private static CommandHeader headerPsLock;

    private Context context;
    /**
     * Step selector read in onDataReceived together with protocolType. initSession sets 4,
     * initSessionAlt sets 14, and a command-65 reply in state 15 moves it to 3.
     */
    private int sessionState;
    /**
     * Set from the version string at session start, then overwritten from the header of every
     * frame onDataReceived handles, so each reply is handled under the protocol of the frame just
     * received.
     */
    private int protocolType;
    private String startDate;
    private String endDate;
    private String paraString;
    /**
     * Sent by several state handlers (text, digits, keyboard passwords) and echoed to the listener
     * on successful replies to commands 68 and 83.
     */
    private String currentParam;
    /**
     * Codes generated for the protocol-2 upload. Its size sets both the digit length of the next
     * batch and the stop point in the command-73 handler.
     */
    private Queue<String> pendingCodes;

    /**
     * Key table being uploaded and the offset of the chunk last sent. The command-73 handler
     * advances sendOffset by chunkSize until the table is used up.
     */
    private byte[] dataBuffer;
    private int sendOffset;
    /**
     * Matches the 28 table bytes that sendLockRecord copies into each frame.
     */
    private int chunkSize = 28;
    /**
     * Incremented on each command-65 failure with code 0x0d, and passed as the index of the resent
     * digit command.
     */
    private int retryCount;
    /**
     * When positive, the time commands send this instant instead of the current time. A successful
     * command-67 reply resets it to 0.
     */
    private long lastSyncTime;
    /**
     * Type and count arguments for the keyboard-password commands sent in states 7, 9 and 10.
     */
    private byte pwdType;
    private int pwdCount;
    /**
     * Both keys are handed to onKeyData. randomKeyB is also parsed with Long.valueOf in the sum
     * steps and Integer.valueOf in sendPasswordUnlock, so it must hold only digits on those paths.
     */
    private String randomKeyA;
    private String randomKeyB;

    /**
     * Collect parsed records across paged replies. Each list is sent whole once the pager returns
     * its end value.
     */
    private JSONArray userRecords = new JSONArray();
    private JSONArray openRecords = new JSONArray();

    /**
     * Its first 7 bytes go into sendPairingCodes, and a protocol-3 command-86 reply must carry the
     * same 7 bytes at payload offset 2.
     */
    public static String brandName = "SCIENER";
    String deviceCode, deviceSeed, deviceKey;
    /**
     * Text forms of the parts of the last table made by buildKeyTable: the code list, the
     * key-table map, the shuffle bytes and the sequence digits.
     */
    StringBuilder codesJson, keyTableJson, shuffleJson, seqJson;
    /**
     * Written as byte 1613 of every table buildKeyTable returns.
     */
    private byte tableFlag;
    private static final byte[] EMPTY_BYTES = new byte[]{};

    static {
        header5_4 = new CommandHeader((byte) 0x05, (byte) 0x04, (byte) 0x01, (short) 1, (short) 1);
    }

    static {
        header5_3 = new CommandHeader((byte) 0x05, (byte) 0x03, (byte) 0x01, (short) 1, (short) 1);
    }

    static {
        headerDefault = new CommandHeader((byte) 0x05, (byte) 0x01, (byte) 0x01, (short) 1, (short) 1);
    }

    static {
        headerPsLock = new CommandHeader((byte) 0x0a, (byte) 0x01, (byte) 0x0a, (short) 1, (short) 1);
    }

    /**
     * Registers this object as the static instance and the listener as the static callback,
     * replacing any earlier ones.
     */
    public OpenApiManager(Context context, BleCallback listener) {
        this.context = context;
        instance = this;
        this.listener = listener;
        new CodecUtils();
    }

    /**
     * Sends command 67 with the formatted date packed by CryptoUtils.stringToBytes and passed to
     * encryptPayload rather than setEncodedPayload. A positive lastSyncTime replaces the current
     * time. Protocol 2 uses this in state 6.
     */
    private void sendCurrentTime(CommandHeader header) {
        Command builder = new Command(header);
        Date now = new Date();
        Date time = lastSyncTime > 0 ? new Date(lastSyncTime) : now;
        String digits = ByteConverter.formatDate(time, "");
        byte[] content = CryptoUtils.stringToBytes(digits);
        builder.setCommand((byte) 67);
        builder.encryptPayload(content);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Command 3 with a body chosen by opType, encoded with the session key. States 7, 9 and 10
     * call it with op types 2, 1 and 3 for protocols 3 and 4.
     */
    private void sendKeyboardPassword(CommandHeader header, byte opType, byte type, String password, int count, String startDate, String endDate) {

        Command builder = new Command(header);
        builder.setCommand((byte) 3);
        Logger.info(TAG, "adminManageKeyboardPwd : ", logEnabled);

        Logger.info(TAG, "opType : " + opType, logEnabled);
        Logger.info(TAG, "" + type, logEnabled);
        Logger.info(TAG, "count : " + count, logEnabled);
        Logger.info(TAG, "startDate : " + startDate, logEnabled);
        Logger.info(TAG, "endDate : " + endDate, logEnabled);
        byte[] content = null;
        // opType 1 sends the fixed body [1, 0, 0] and ignores the password. opType 3 sends op,
        // type, length and password. opType 2 adds fields chosen by type.
        switch (opType) {
            case 1:
                content = new byte[3];
                content[0] = opType;
                content[1] = 0x0;
                content[2] = 0x0;
                break;
            case 2:
                // The length byte is the character count, and exactly that many bytes of
                // getBytes() are copied, so the password must encode one byte per character.
                byte pwdLen = (byte) password.length();
                switch (type) {
                    case 1:
                        content = new byte[3 + pwdLen];
                        content[0] = opType;
                        content[1] = type;
                        content[2] = pwdLen;
                        System.arraycopy(password.getBytes(), 0, content, 3, pwdLen);
                        break;
                    case 2:
                        // Type 2 adds the 4 bytes of intToBytes(count). For example, password
                        // "123456" with any count gives 3 + 6 + 4 = 13 bytes.
                        content = new byte[3 + pwdLen + 4];
                        content[0] = opType;
                        content[1] = type;
                        content[2] = pwdLen;
                        System.arraycopy(password.getBytes(), 0, content, 3, pwdLen);
                        byte[] countByte = ByteConverter.intToBytes(count);
                        System.arraycopy(countByte, 0, content, 3 + pwdLen, countByte.length);
                        break;
                    case 3:
                        // Type 3 appends 10 bytes packed from startDate + endDate, the same date
                        // packing sendPeriodPassword uses.
                        content = new byte[3 + pwdLen + 10];
                        content[0] = opType;
                        content[1] = type;
                        content[2] = pwdLen;
                        System.arraycopy(password.getBytes(), 0, content, 3, pwdLen);
                        byte[] timeRangeByte = CryptoUtils.stringToBytes(startDate + endDate);
                        System.arraycopy(timeRangeByte, 0, content, 3 + pwdLen, timeRangeByte.length);
                        break;
                }
                break;
            case 3:
                byte len;
                len = (byte) password.length();
                content = new byte[3 + len];
                content[0] = opType;
                content[1] = type;
                content[2] = len;
                System.arraycopy(password.getBytes(), 0, content, 3, len);
                break;
        }
        builder.setEncodedPayload(2, content, sessionKey, sessionIv);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Command 4 with a 2-byte big-endian value; 300 becomes 0x01, 0x2C. State 8 starts a
     * user-record read with 0, and the command-4 reply handler requests each following page with
     * the index from parseUserRecords.
     */
    private void sendUnlockCount(CommandHeader header, int count) {
        Command builder = new Command(header);
        builder.setCommand((byte) 4);
        byte[] value = new byte[]{
                (byte) (count >> 8),
                (byte) (count)
        };
        builder.setEncodedPayload(2, value, sessionKey, sessionIv);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Command 71 with a 12-byte body: the sum string from byte 0, then fixed bytes 0x20 and 0x31
     * at 10 and 11, so the sum must be at most 10 characters. Protocol 5 sends it in states 13 and
     * 14.
     */
    private void sendFixedCode(CommandHeader header, String sum) {
        Command builder = new Command(header);
        builder.setCommand((byte) 71);
        byte[] value = new byte[12];
        byte[] sumByte = sum.getBytes();
        System.arraycopy(sumByte, 0, value, 0, sum.length());
        value[10] = 0x20;
        value[11] = 0x31;
        builder.encryptPayload(value);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    // always framed with the default header, whatever header is passed
    private void sendCountWithFlag(CommandHeader header, String sum, byte flag) {
        Command builder = new Command(headerDefault);
        builder.setCommand((byte) 71);
        byte[] data = new byte[5];
        // The decimal sum is parsed to an int, and its 4 bytes from intToBytes fill bytes 0 to 3,
        // with the flag at byte 4. A sum that does not fit an int makes Integer.valueOf throw
        // NumberFormatException.
        byte[] sumBytes = ByteConverter.intToBytes(Integer.valueOf(sum));
        System.arraycopy(sumBytes, 0, data, 0, 4);
        data[4] = flag;
        builder.encryptPayload(data);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Command 73 carrying 30 digits as values 0 to 9 (character minus '0', 48), then count as two
     * big-endian bytes. The password needs at least 30 characters or charAt throws; count 300
     * gives 0x01, 0x2C.
     */
    private void sendPasswordDigits(CommandHeader header, String password, int count) {
        Command builder = new Command(header);
        builder.setCommand((byte) 73);
        byte[] content = new byte[32];
        for (int i = 0; i < 30; ++i) {
            content[i] = (byte) (password.charAt(i) - 48);
        }
        content[30] = (byte) (count >> 8 & 0xFF);
        content[31] = (byte) (count & 0xFF);
        builder.encryptPayload(content);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Command 86 with 14 bytes: 10 digit values from psLockString, then the 4 bytes of intToBytes
     * of randomKeyB parsed as an int. For example, "12345" fills bytes 0 to 9 as
     * 0,0,0,0,0,1,2,3,4,5. psLockString may have at most 10 characters, since pointer starts at 9.
     */
    private void sendPasswordUnlock(CommandHeader header, String psLockString, String randomKeyB) {
        Command builder = new Command(header);
        byte[] value = new byte[14];
        builder.setCommand((byte) 86);
        // digits are right-aligned in the first 10 bytes, zero-padded on the left
        int index = psLockString.length() - 1;
        int pointer = 9;
        while (index >= 0) {
            value[pointer] = (byte) (psLockString.charAt(index) - 48);
            --index;
            --pointer;
        }
        while (pointer >= 0) {
            value[pointer] = 0x0;
            --pointer;
        }
        int unlock = Integer.valueOf(randomKeyB);
        byte[] unlockBytes = ByteConverter.intToBytes(unlock);
        System.arraycopy(unlockBytes, 0, value, 10, 4);
        builder.setEncodedPayload(2, value, sessionKey, sessionIv);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Command 85 with 13 bytes: the first 10 bytes stringToBytes makes from startDate + endDate,
     * then unlock as 3 big-endian bytes. Only its low 24 bits survive; 70000 (0x011170) becomes
     * 0x01, 0x11, 0x70. This is the protocol-2 opening frame from initSession.
     */
    private void sendPeriodPassword(CommandHeader header, String startDate, String endDate, int unlock) {
        Command builder = new Command(header);
        builder.setCommand((byte) 85);
        byte[] value = new byte[10 + 3];
        byte[] dateBytes = CryptoUtils.stringToBytes(startDate + endDate);
        System.arraycopy(dateBytes, 0, value, 0, 10);
        value[10] = (byte) (unlock >> 16);
        value[11] = (byte) (unlock >> 8);
        value[12] = (byte) (unlock);
        builder.encryptPayload(value);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Command 37 with a 2-byte big-endian sequence. It requests the next open-record page; state
     * 17 sends 0xffff to begin the read.
     */
    private void sendShortValue(CommandHeader header, short unlockRecordNum) {
        Command builder = new Command(header);
        builder.setCommand((byte) 37);
        byte[] value = new byte[]{
                (byte) (unlockRecordNum >> 8),
                (byte) (unlockRecordNum)
        };
        builder.setEncodedPayload(2, value, sessionKey, sessionIv);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Protocol-1 command 65 whose payload is the bytes of randomKeyA. It is sent on a successful
     * command-69 reply in states 3, 5 and 6.
     */
    private void sendTextRequest(String randomKeyA) {
        Command builder = new Command((byte) 1);
        builder.setCommand((byte) 65);
        byte[] content = randomKeyA.getBytes();
        builder.encryptPayload(content);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Command 85 with a 21-byte body: startDate bytes from 0, byte 10 set to 0x20, endDate bytes
     * from 11, so the layout leaves 10 bytes for each date. It is sent on a command-69 reply in
     * state 4, after the protocol-1 opening frame from initSession.
     */
    private void sendPairingKeys(String startDate, String endDate) {
        Command builder = new Command((byte) 1);
        byte[] value = new byte[21];
        builder.setCommand((byte) 85);
        System.arraycopy(startDate.getBytes(), 0, value, 0, startDate.getBytes().length);
        value[10] = 0x20;
        System.arraycopy(endDate.getBytes(), 0, value, 11, endDate.getBytes().length);
        builder.encryptPayload(value);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    // appends CRLF and queues the frame in 20-byte BLE packets
    private void writeToCharacteristic(byte[] sendData) {
        byte[] content = new byte[sendData.length + 2];
        int sendDataLength = sendData.length;
        System.arraycopy(sendData, 0, content, 0, sendData.length);
        content[sendDataLength++] = 0x0d;
        content[sendDataLength++] = 0x0a;

        int cursor = 0;

        // A new queue replaces the old one on every call, so chunks left over from an earlier
        // frame are dropped.
        ScienerBLEService.writeQueue = new LinkedList<>();
        while (sendDataLength > 0) {
            // For example, a 45-byte frame plus CRLF is 47 bytes, queued as chunks of 20, 20 and
            // 7.
            int length = Math.min(sendDataLength, 20);
            byte[] temp = new byte[length];
            System.arraycopy(content, cursor, temp, 0, temp.length);
            ScienerBLEService.writeQueue.add(temp);
            sendDataLength = sendDataLength - 20;
            cursor = cursor + 20;
        }

        if (ScienerBLEService.writeCharacteristic != null) {
            // Only the first chunk is written here; the rest stay in ScienerBLEService.writeQueue.
            ScienerBLEService.writeCharacteristic.setValue(ScienerBLEService.writeQueue.poll());
            if (ScienerBLEService.bluetoothGatt != null) {
                ScienerBLEService.bluetoothGatt.writeCharacteristic(ScienerBLEService.writeCharacteristic);
            } else
                Log.d(TAG, "sendCommand() - mBluetoothGatt : " + ScienerBLEService.bluetoothGatt);

        } else
            Log.d(TAG, "sendCommand() - mNotifyCharacteristic : " + ScienerBLEService.writeCharacteristic);
    }

    /**
     * Maps the header bytes at frame offsets 2 and 3 to a protocol number; any other pair yields
     * 1. The frame needs at least 4 bytes.
     */
    private int parseProtocolVersion(byte[] data) {
        if (data[2] == 0x05 && data[3] == 0x04)
            return 4;
        if (data[2] == 0x05 && data[3] == 0x03)
            return 3;
        if (data[2] == 0x05 && data[3] == 0x01)
            return 2;
        if (data[2] == 0x0a && data[3] == 0x01)
            return 5;
        return 1;
    }

    /**
     * Same date body as sendCurrentTime, but encoded with setEncodedPayload and the session key
     * and IV. Protocol 3 sends it in state 6.
     */
    private void sendTimeEncrypted(CommandHeader header) {
        Command builder = new Command(header);
        builder.setCommand((byte) 67);
        Date now = new Date();
        Date time = lastSyncTime > 0 ? new Date(lastSyncTime) : now;
        String digits = ByteConverter.formatDate(time, "");
        byte[] content = CryptoUtils.stringToBytes(digits);
        builder.setEncodedPayload(2, content, sessionKey, sessionIv);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Same 12-byte body as sendFixedCode but under command 76. A successful reply to 76 goes to
     * onDeviceState. Protocol 5 sends it in states 3 and 4.
     */
    private void sendFixedCodeAlt(CommandHeader header, String sum) {
        Command builder = new Command(header);
        builder.setCommand((byte) 76);
        byte[] data = new byte[12];

        byte[] sumByte = sum.getBytes();
        System.arraycopy(sumByte, 0, data, 0, sum.length());

        data[10] = 0x20;
        data[11] = 0x31;
        builder.encryptPayload(data);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Like sendCountWithFlag, but framed with the given header and encoded with the session key.
     * It copies all of intToBytes' output, and the 5-byte body leaves room for 4 bytes before the
     * flag. Protocol 3 sends it in states 3 and 4.
     */
    private void sendCountFlagAlt(CommandHeader header, String sum, byte flag) {
        Command builder = new Command(header);
        builder.setCommand((byte) 71);
        byte[] data = new byte[5];
        byte[] sumBytes = ByteConverter.intToBytes(Integer.valueOf(sum));
        System.arraycopy(sumBytes, 0, data, 0, sumBytes.length);
        data[4] = flag;
        builder.setEncodedPayload(2, data, sessionKey, sessionIv);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Command 86 with 15 bytes: both decimal strings parsed to ints and written as 4 bytes each,
     * then the first 7 bytes of brandName at offset 8. Protocol 3 sends it after a command-25
     * reply, and checks the echoed brand in its command-86 handler.
     */
    private void sendPairingCodes(CommandHeader header, String psLockString, String psLockRandom) {
        Command builder = new Command(header);
        builder.setCommand((byte) 86);
        byte[] content = new byte[7 + 8];
        int lockPsValue = Integer.valueOf(psLockString);
        int lockPsRandomValue = Integer.valueOf(psLockRandom);
        byte[] lockPsValueByte = ByteConverter.intToBytes(lockPsValue);
        byte[] lockPsRandomValueByte = ByteConverter.intToBytes(lockPsRandomValue);
        System.arraycopy(lockPsValueByte, 0, content, 0, lockPsValueByte.length);
        System.arraycopy(lockPsRandomValueByte, 0, content, 0 + 4, lockPsRandomValueByte.length);
        System.arraycopy(brandName.getBytes(), 0, content, 0 + 8, 7);
        builder.setEncodedPayload(2, content, sessionKey, sessionIv);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Protocol-3 counterpart of sendPeriodPassword: the dates are packed by
     * ByteConverter.encodeString instead of stringToBytes and must fit 10 bytes. The first 3 bytes
     * of intToBytes(unlock) go to bytes 10 to 12.
     */
    private void sendPeriodPasswordAlt(CommandHeader header, String startDate, String endDate, int unlock) {
        Command builder = new Command(header);
        builder.setCommand((byte) 85);
        byte[] content = new byte[5 * 2 + 3];
        byte[] value = ByteConverter.encodeString(startDate + endDate);
        byte[] unlockByte = ByteConverter.intToBytes(unlock);
        System.arraycopy(value, 0, content, 0, value.length);
        System.arraycopy(unlockByte, 0, content, 5 * 2, 3);
        builder.setEncodedPayload(2, content, sessionKey, sessionIv);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Protocol-3 resend after a command-65 failure with code 0x0d. The password digits are parsed
     * as one int written in 4 bytes, then the first 3 bytes of intToBytes(index) follow.
     */
    private void sendPasswordBytes(CommandHeader header, byte[] password, int index) {
        Command builder = new Command(header);
        builder.setCommand((byte) 65);
        String psString = new String(password);
        byte[] lockPsValueByte = ByteConverter.intToBytes(Integer.valueOf(psString));
        byte[] indexByte = ByteConverter.intToBytes(index);
        byte[] content = new byte[7];
        System.arraycopy(lockPsValueByte, 0, content, 0, lockPsValueByte.length);
        System.arraycopy(indexByte, 0, content, 0 + 4, 3);
        builder.setEncodedPayload(2, content, sessionKey, sessionIv);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Protocol-1 command 83 with the raw bytes of name. State 5 passes currentParam.
     */
    private void sendTextAlt(String name) {
        Command builder = new Command((byte) 1);
        builder.setCommand((byte) 83);
        byte[] nameByte = name.getBytes();
        builder.encryptPayload(nameByte);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Combines the lock's 10-character number with randomKeyB through CommandUtils.sumPasswordMod
     * and sends the result in the 12-byte command-71 layout of sendFixedCode, framed as protocol
     * 1. Both strings must parse as longs.
     */
    private void sendLongPair(String psLockString, String psLockRandom) {
        Command builder = new Command((byte) 1);
        builder.setCommand((byte) 71);
        String sum = CommandUtils.sumPasswordMod(Long.valueOf(psLockString), Long.valueOf(psLockRandom));
        byte[] data = new byte[12];
        byte[] sumByte = sum.getBytes();
        System.arraycopy(sumByte, 0, data, 0, sum.length());
        data[10] = 0x20;
        data[11] = 0x31;
        builder.encryptPayload(data);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Prefix test on the version string; for example, "5.4.1.1.1" gives 4. Unknown prefixes return
     * 0, for which initSession sends no opening frame.
     */
    private int detectProtocolVersion(String absoluteVersion) {
        if (absoluteVersion.startsWith("3.0"))
            return 1;
        if (absoluteVersion.startsWith("5.1"))
            return 2;
        if (absoluteVersion.startsWith("5.3"))
            return 3;
        if (absoluteVersion.startsWith("5.4"))
            return 4;
        if (absoluteVersion.startsWith("10.1"))
            return 5;
        return 0;
    }

    // returns the next sequence to request, 0 when the record count is 0
    private short parseLockOpenRecords(byte[] value) {
        // Page layout: a 2-byte big-endian record count, a 2-byte next sequence, then records made
        // of a length byte, open type, year offset from 2000, month, day, hour, minute, second and
        // len - 7 password bytes. For example, len 13 leaves a 6-byte password, so that record
        // spans 14 bytes.
        int offset = 0;
        int counts = (value[offset++] & 0xff) << 8 | (value[offset++] & 0xff);
        if (counts == 0) return 0;
        short nextSeq = (short) ((value[offset++] & 0xff) << 8 | (value[offset++] & 0xff));
        Logger.debug(TAG, "parseLockOpenRecord() : req = " + Integer.toHexString(nextSeq) + " : " + nextSeq, logEnabled);
        // Parsing stops once fewer than two bytes remain.
        while (offset + 1 < value.length) {
            JSONObject record = new JSONObject();
            byte len = value[offset++];
            int lockOpenType = value[offset++];
            int date_y = value[offset++] + 2000;
            int date_m = value[offset++];
            int date_d = value[offset++];
            int time_h = value[offset++];
            int time_mm = value[offset++];
            int time_s = value[offset++];
            int pwdLength = len - 7;
            String lockOpenPwd = new String(value, offset, pwdLength);
            offset += pwdLength;
            Calendar when = Calendar.getInstance();
            // The data holds 1-based months, while Calendar months are zero-based.
            when.set(date_y, date_m - 1, date_d, time_h, time_mm, time_s);
            long lockOpenDate = when.getTimeInMillis();
            try {
                record.put("lockOpenType", lockOpenType);
                record.put("lockOpenDate", lockOpenDate);
                record.put("lockOpenPwd", lockOpenPwd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            openRecords.put(record);
        }
        return nextSeq;
    }

    /**
     * Protocol-1 opening frame from initSession: command 69 with the single byte 1. Its reply in
     * state 4 leads to sendPairingKeys.
     */
    private void sendDefaultCommand() {
        Command builder = new Command((byte) 1);
        byte[] data = new byte[1];
        builder.setCommand((byte) 69);
        data[0] = 1;
        builder.encryptPayload(data);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    private void sendEncryptedTime(CommandHeader header) {
        Command builder = new Command(header);
        Date now = new Date();
        Date time = lastSyncTime > 0 ? new Date(lastSyncTime) : now;
        String digits = ByteConverter.formatDate(time, "");
        byte[] data = CryptoUtils.stringToBytes(digits);
        builder.setCommand((byte) 67);
        builder.setEncodedPayload(2, data, sessionKey, sessionIv);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Command 83 with up to 10 digit values padded with 0xff; "1234" becomes 1,2,3,4 followed by
     * six 0xff bytes. More than 10 digits overruns the array. Protocol 2 sends it in state 5.
     */
    private void sendDigitsPadded(CommandHeader header, String digits) {
        Command builder = new Command(header);
        byte[] data = new byte[10];
        builder.setCommand((byte) 83);
        for (int i = 0, length = digits.length(); i < length; i++) {
            data[i] = (byte) (digits.charAt(i) - 48);
        }
        for (int i = digits.length(); i < 10; i++) {
            data[i] = (byte) 0xff;
        }
        builder.encryptPayload(data);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Same 5-byte sum-and-flag body as sendCountFlagAlt, encoded with the session key. Protocol 4
     * sends it in states 3 and 4.
     */
    private void sendCountFlagC(CommandHeader header, String sum, byte flag) {
        Command builder = new Command(header);
        builder.setCommand((byte) 71);
        byte[] data = new byte[5];
        byte[] sumBytes = ByteConverter.intToBytes(Integer.valueOf(sum));
        System.arraycopy(sumBytes, 0, data, 0, sumBytes.length);
        data[4] = flag;
        builder.setEncodedPayload(2, data, sessionKey, sessionIv);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Command 85 with stringToBytes(startDate + endDate) passed to encryptPayload. It is the
     * opening frame for protocol 5 and for every initSessionAlt call.
     */
    private void sendEncodedPair(CommandHeader header, String startDate, String endDate) {
        Command builder = new Command(header);
        byte[] value = CryptoUtils.stringToBytes(startDate + endDate);
        builder.setCommand((byte) 85);
        builder.encryptPayload(value);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Protocol-4 opening frame: the same 13-byte layout as sendPeriodPassword (10 date bytes, then
     * number as 3 big-endian bytes), but encoded with the session key.
     */
    private void sendCheckUserTime(CommandHeader header, String startDate, String endDate, int number) {
        Log.d(TAG, "V4_Check_User_Time() - {sDate=" + startDate + ", eDate=" + endDate + "}");
        Command builder = new Command(header);
        builder.setCommand((byte) 85);
        byte[] value = new byte[10 + 3];
        byte[] dateBytes = CryptoUtils.stringToBytes(startDate + endDate);
        System.arraycopy(dateBytes, 0, value, 0, 10);
        value[10] = (byte) (number >> 16 & 0xFF);
        value[11] = (byte) (number >> 8 & 0xFF);
        value[12] = (byte) (number & 0xFF);
        builder.setEncodedPayload(2, value, sessionKey, sessionIv);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Protocol-4 resend on code 0x0d. The ASCII digit bytes are right-aligned in 10 bytes with
     * leading zeros, then index follows as 3 big-endian bytes, so index 2 gives 0, 0, 2. At most
     * 10 digits fit.
     */
    private void sendEncodedDigits(CommandHeader header, byte[] bytes, int index) {
        Command builder = new Command(header);
        byte[] content = new byte[13];
        builder.setCommand((byte) 65);
        int psLockStringIndex = bytes.length - 1;
        int pointer = 9;
        while (psLockStringIndex >= 0) {
            content[pointer] = (byte) (bytes[psLockStringIndex] - 48);
            --psLockStringIndex;
            --pointer;
        }
        while (pointer >= 0) {
            content[pointer] = 0x0;
            --pointer;
        }
        content[10] = (byte) (index >> 16);
        content[11] = (byte) (index >> 8);
        content[12] = (byte) (index);
        builder.setEncodedPayload(2, content, sessionKey, sessionIv);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    // returns the next index to request, 0 when the record count is 0
    private int parseUserRecords(byte[] value) {
        // Page layout: a 2-byte count and a 2-byte next index, then records whose second byte is
        // the kind and third the password length. The password follows, and after it either a
        // 4-byte count for kind 2 or start and end dates of 5 bytes each (year from 2000, month,
        // day, hour, minute) for kind 3.
        int offset = 0;
        int counts = (value[offset++] & 0xff) << 8 | (value[offset++] & 0xff);
        if (counts == 0) return 0;
        int nextIndex = (value[offset++] & 0xff) << 8 | (value[offset++] & 0xff);
        while (offset + 1 < value.length) {
            JSONObject record = new JSONObject();
            Calendar when = Calendar.getInstance();
            int kind = value[offset + 1];
            int lenIndex = offset + 2;
            byte len = value[lenIndex];
            String pwd = new String(value, lenIndex + 1, len);
            long start_date = 0, end_date = 0;
            int number = 0;
            switch (kind) {
                case 1:
                    // With len 6, kind 1 moves offset to offset + 9, kind 2 to offset + 13 and
                    // kind 3 to offset + 19, since lenIndex is offset + 2.
                    offset = lenIndex + len + 1;
                    break;
                case 2:
                    offset = lenIndex + len + 4 + 1;
                    byte numByte[] = Arrays.copyOfRange(value, lenIndex + len + 1, offset);
                    number = (int) CryptoUtils.bytesToLong(numByte);
                    break;
                case 3:
                    offset = lenIndex + len + 10 + 1;
                    byte startBytes[] = Arrays.copyOfRange(value, lenIndex + len + 1, lenIndex + len + 1 + 5);
                    byte endBytes[] = Arrays.copyOfRange(value, lenIndex + len + 1 + 5, offset);
                    // The month bytes are 1-based and are converted to Calendar's zero-based
                    // months.
                    when.set(startBytes[0] + 2000, startBytes[1] - 1, startBytes[2], startBytes[3], startBytes[4]);
                    start_date = when.getTimeInMillis();
                    when.set(endBytes[0] + 2000, endBytes[1] - 1, endBytes[2], endBytes[3], endBytes[4]);
                    end_date = when.getTimeInMillis();
                    break;
                default:
                    break;
            }
            try {
                record.put("", kind);
                record.put("passwd", pwd);
                record.put("count", number);
                record.put("startDate", start_date);
                record.put("endDate", end_date);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            userRecords.put(record);
        }
        return nextIndex;
    }

    /**
     * Creates two 10-byte random keys and keeps them as randomKeyA and randomKeyB for the later
     * sum steps and onKeyData. Both are sent as 21 bytes under command 86, with 0x20 between them.
     * Called on a command-69 reply in states 1 and 2.
     */
    private void sendRandomKeys() {
        Command builder = new Command((byte) 1);
        builder.setCommand((byte) 86);
        byte[] randomKeyA = CryptoUtils.randomBytes(10), randomKeyB = CryptoUtils.randomBytes(10);
        this.randomKeyA = new String(randomKeyA);
        this.randomKeyB = new String(randomKeyB);
        byte[] data = new byte[21];
        System.arraycopy(randomKeyA, 0, data, 0, 10);
        data[10] = 0x20;
        System.arraycopy(randomKeyB, 0, data, 11, 10);
        builder.encryptPayload(data);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Command 82 with no payload. Protocol 5 sends it in state 16, and a successful reply calls
     * onFinish.
     */
    private void sendAckCommand(CommandHeader header) {
        Command builder = new Command(header);
        builder.setCommand((byte) 82);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Command 83 carrying name's raw bytes, encoded with the session key. Protocol 3 sends it in
     * state 5.
     */
    private void sendTextCommandD(CommandHeader header, String name) {
        Command builder = new Command(header);
        builder.setCommand((byte) 83);
        byte[] nameByte = name.getBytes();
        builder.setEncodedPayload(2, nameByte, sessionKey, sessionIv);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    // 28 bytes of the key table followed by the little-endian offset
    private void sendLockRecord(CommandHeader header, byte[] value, int packageSeq) {
        // For example, packageSeq 1596 (0x063C) gives bytes 0x3C, 0x06; only the low 16 bits are
        // sent.
        Command builder = new Command(header);
        builder.setCommand((byte) 73);
        byte[] content = new byte[30];
        // value must hold at least 28 bytes. Callers pass Arrays.copyOfRange(dataBuffer, off, off
        // + 28), which pads with zeros past the end of the buffer.
        for (int i = 0; i < 28; i++) {
            content[i] = value[i];
        }
        content[28] = (byte) packageSeq;
        content[29] = (byte) (packageSeq >> 8);
        builder.setEncodedPayload(2, content, sessionKey, sessionIv);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Protocol-1 time command. The formatDate text is copied as raw characters into a 10-byte
     * body, not packed by stringToBytes. It always uses the current time and ignores lastSyncTime.
     */
    private void sendCurrentDate() {
        Command builder = new Command((byte) 1);
        builder.setCommand((byte) 67);
        byte[] content = new byte[10];
        String now = ByteConverter.formatDate(new Date(), "");
        byte[] nameByte = now.getBytes();
        System.arraycopy(nameByte, 0, content, 0, nameByte.length);
        builder.encryptPayload(content);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Protocol-5 time command for state 6. It is like sendCurrentTime, but always uses the current
     * time.
     */
    private void sendEncryptedDate(CommandHeader header) {
        Command builder = new Command(header);
        Date now = new Date();
        String digits = ByteConverter.formatDate(now, "");
        byte[] data = CryptoUtils.stringToBytes(digits);
        builder.setCommand((byte) 67);
        builder.encryptPayload(data);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Session-key version of sendDigitsPadded: up to 10 digit values padded with 0xff under
     * command 83. Protocol 4 sends it in state 5.
     */
    private void sendDigitsCommand(CommandHeader header, String digits) {
        Command builder = new Command(header);
        byte[] data = new byte[10];
        builder.setCommand((byte) 83);
        for (int i = 0, length = digits.length(); i < length; i++) {
            data[i] = (byte) (digits.charAt(i) - 48);
        }
        for (int i = digits.length(); i < 10; i++) {
            data[i] = (byte) 0xff;
        }
        builder.setEncodedPayload(2, data, sessionKey, sessionIv);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Command 68 with the same 0xff-padded digits. Protocols 3 and 4 encode with the session key
     * and protocol 2 with encryptPayload; any other protocol frames the body without setting a
     * payload. Sent in state 12, and its reply calls onDeviceResponse with currentParam.
     */
    private void sendProtocolDigits(CommandHeader header, String digits) {
        Command builder = new Command(header);
        builder.setCommand((byte) 68);
        byte[] content = new byte[10];
        for (int i = 0, length = digits.length(); i < length; i++) {
            content[i] = (byte) (digits.charAt(i) - 48);
        }
        for (int i = digits.length(); i < 10; i++) {
            content[i] = (byte) 0xff;
        }
        if (protocolType == 4 || protocolType == 3) {
            builder.setEncodedPayload(2, content, sessionKey, sessionIv);
        } else if (protocolType == 2) {
            builder.encryptPayload(content);
        }
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Command byte -1 (0xff) with paraString plus CRLF, encoded with the session key;
     * writeToCharacteristic then appends its own CRLF after the frame. A successful reply to
     * command -1 passes the returned text, after byte 2, to onWarning.
     */
    private void sendSetPara(CommandHeader header, String paraString) {
        Logger.debug(TAG, "setOrQueryPara() : {para=" + paraString + "}", logEnabled);
        Command builder = new Command(header);
        builder.setCommand((byte) -1);
        String content = paraString + "\r\n";
        builder.setEncodedPayload(2, content.getBytes(), sessionKey, sessionIv);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Skips the connect call when ScienerBLEService.connectionState is 2 or 3. Otherwise it calls
     * connect on the static bleService, which must already be set.
     */
    public void connectDevice(BluetoothDevice device) {
        Log.d(TAG, "connect() - mState= " + ScienerBLEService.connectionState);
        if (ScienerBLEService.connectionState == 3 || ScienerBLEService.connectionState == 2) {
            return;
        } else {
            bleService.connect(device, true);
        }
    }

    /**
     * Starts ScienerBLEService through the given context; it does not assign bleService.
     */
    public void startBleService(Context context) {
        Logger.debug(TAG, "", logEnabled);
        context.startService(new Intent(context, ScienerBLEService.class));
    }

    /**
     * Protocol-2 resend after a command-65 failure with code 0x0d. It uses the same 13-byte
     * right-aligned digit and 3-byte index layout as sendEncodedDigits, but passes it to
     * encryptPayload.
     */
    public void sendOrdinaryDigits(CommandHeader optionsHeader, byte[] bytes, int index) {
        Command builder = new Command(optionsHeader);
        byte[] content = new byte[13];
        builder.setCommand((byte) 65);
        int psLockStringIndex = bytes.length - 1;
        int pointer = 9;
        while (psLockStringIndex >= 0) {
            content[pointer] = (byte) (bytes[psLockStringIndex] - 48);
            --psLockStringIndex;
            --pointer;
        }
        while (pointer >= 0) {
            content[pointer] = 0x0;
            --pointer;
        }
        content[10] = (byte) (index >> 16);
        content[11] = (byte) (index >> 8);
        content[12] = (byte) (index);
        builder.encryptPayload(content);
        byte[] sendData = builder.buildFrame();
        writeToCharacteristic(sendData);
    }

    /**
     * Standard session start: state 4, the protocol from the version prefix, the dates and keys
     * stored, then one opening frame per protocol. Replies continue in onDataReceived, mostly
     * through command 85 in state 4; for protocol 1 they go through command 69.
     */
    public void initSession(String absoluteVersion, String data, String startDate, String endDate,
                            int number, byte[] sessionKey, byte[] iv) {

        sessionState = 4;

        protocolType = detectProtocolVersion(absoluteVersion);

        // Strings longer than 10 characters are turned into randomKeyB by ByteConverter.toBytes
        // followed by decodeBytes. Strings of 10 characters or fewer are used as given.
        randomKeyB = data.length() > 10
                ? new String(ByteConverter.decodeBytes(ByteConverter.toBytes(data))) : data;
        this.startDate = startDate;
        this.endDate = endDate;
        this.sessionKey = sessionKey;
        this.sessionIv = iv;

        switch (protocolType) {
            case 1:
                sendDefaultCommand();
                break;

            case 2:
                sendPeriodPassword(headerDefault, startDate, endDate, number);
                break;

            case 3:
                sendPeriodPasswordAlt(header5_3, startDate, endDate, number);
                break;

            case 4:
                sendCheckUserTime(header5_4, startDate, endDate, number);
                break;

            case 5:
                sendEncodedPair(headerPsLock, startDate, endDate);
                break;
        }
    }

    /**
     * Entry point for every received frame. It reads the protocol from the header, validates and
     * decodes the payload, then dispatches on the builder's command and the payload bytes, sending
     * the next frame or calling the listener. Invalid frames give onError(-17), and null or empty
     * payloads give onError(-32).
     */
    public void onDataReceived(byte[] data, BluetoothDevice device, Context context, BluetoothGattCharacteristic characteristic,
                               BluetoothGatt mBluetoothGatt) {
        protocolType = parseProtocolVersion(data);
        Logger.info(TAG, "datas:" + Arrays.toString(data), logEnabled);

        Command builder = new Command(data);

        if (!builder.isValid()) {
            listener.onError(-17);
            return;
        }

        byte[] receivedData = null;
        switch (protocolType) {
            case 1:
            case 2:
            case 5:
                // Protocols 3 and 4 need sessionKey and sessionIv to decode; the others decode
                // without them.
                receivedData = builder.getDecodedPayload();
                break;
            case 3:
            case 4:
                receivedData = builder.decryptPayload(sessionKey, sessionIv);
                break;
        }

        if (receivedData == null || receivedData.length == 0) {
            listener.onError(-32);
            return;
        }

        // From here on the payload is read at bytes 0 and 1, and failure paths read byte 2 as
        // well.
        Logger.info(TAG, "" + (char) (receivedData[0]) + " - " + String.format("", receivedData[0]), logEnabled);
        Logger.info(TAG, "" + receivedData[1], logEnabled);

        switch (builder.getCommand()) {
            case 25:
                if (receivedData[0] == 25) {
                    if (receivedData[1] == 1) {
                        // Both sessionKey and sessionIv are taken from payload bytes 2 onward.
                        // Fresh random keys then replace randomKeyA and randomKeyB before the
                        // protocol-3 or protocol-4 pairing frame goes out.
                        sessionKey = Arrays.copyOfRange(receivedData, 2, receivedData.length);
                        sessionIv = Arrays.copyOfRange(receivedData, 2, receivedData.length);
                        byte[] bytesA = CryptoUtils.randomBytes(10), bytesB = CryptoUtils.randomBytes(10);
                        randomKeyA = new String(bytesA);
                        randomKeyB = new String(bytesB);

                        switch (protocolType) {
                            case 3:
                                sendPairingCodes(header5_3, randomKeyA, randomKeyB);
                                break;

                            case 4:
                                sendPasswordUnlock(header5_4, randomKeyA, randomKeyB);
                                break;
                        }
                    } else {
                        // On failure, byte 2 carries the code. Codes 7 and 1 map to listener
                        // errors; any other code is ignored.
                        if (receivedData[2] == 7) {
                            listener.onError(-25);
                            return;
                        }
                        if (receivedData[2] == 1) {
                            listener.onError(-26);
                            return;
                        }
                    }
                }

                break;

            case 84:
                // For command 84, payload byte 0 names the command being answered and byte 1 is 1
                // on success. On failure, byte 2 carries a code that the else branch maps to
                // negative errors.
                if (receivedData[1] == 1) {
                    switch (receivedData[0]) {
                        case -1:
                            listener.onWarning(new String(receivedData, 2, receivedData.length - 2));
                            break;

                        case 3:
                            switch (receivedData[2]) {
                                case 1:
                                    listener.onReady();
                                    break;

                                case 2:
                                    listener.onStart();
                                    break;

                                case 3:
                                    listener.onConnected();
                                    break;
                            }
                            break;

                        case 4: {
                            // Paging continues until parseUserRecords returns 0 or 65535. Then
                            // userRecords goes to onMessage inside an object under "list";
                            // otherwise the next index is requested with the header of the current
                            // protocol.
                            int records = parseUserRecords(Arrays.copyOfRange(receivedData, 2, receivedData.length));
                            if (records == 0 || records == 65535) {
                                JSONObject reply = new JSONObject();
                                try {
                                    reply.put("list", userRecords);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                listener.onMessage(reply.toString());
                                return;
                            }
                            sendUnlockCount(protocolType == 4 ? header5_4 : header5_3, records);
                            break;
                        }

                        case 37: {
                            // -16 is 0xFFF0 read as a signed short. That value or 0 ends paging,
                            // and the collected records go to onResult under "openRecordList".
                            short nextSeq = parseLockOpenRecords(Arrays.copyOfRange(receivedData, 2, receivedData.length));
                            Logger.debug(TAG, "COMM_FETCH_LOCK_OPEN_RECORD nextSeq = " + nextSeq, logEnabled);
                            if (nextSeq == 0 || nextSeq == -16) {
                                JSONObject reply = new JSONObject();
                                try {
                                    reply.put("openRecordList", openRecords);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                listener.onResult(reply.toString());
                                return;
                            }
                            sendShortValue(header5_4, nextSeq);
                            break;
                        }

                        case 65:
                            // State 15 reports retryCount once, then switches to state 3, so the
                            // state-3 handling below runs for this same reply.
                            if (sessionState == 15) {
                                listener.onDeviceProgress(device, retryCount);
                                sessionState = 3;
                            }

                            switch (protocolType) {
                                case 1:
                                    switch (sessionState) {
                                        case 3: {
                                            // The lock's 10-character number is taken from payload
                                            // bytes 2 to 11 and combined with randomKeyB.
                                            byte[] psLockA = new byte[10];
                                            System.arraycopy(receivedData, 2, psLockA, 0, 10);
                                            sendLongPair(new String(psLockA), randomKeyB);
                                            break;
                                        }

                                        case 5:
                                            sendTextAlt(currentParam);
                                            break;

                                        case 6:
                                            sendCurrentDate();
                                            break;
                                    }
                                    break;

                                case 2:
                                    switch (sessionState) {
                                        case 3: {
                                            // The lock value is decoded only when exactly 4 bytes
                                            // follow the status byte; any other length contributes
                                            // 0 to the sum.
                                            int passwordLength = receivedData.length - 2;
                                            byte[] psLockInt = new byte[passwordLength];
                                            System.arraycopy(receivedData, 2, psLockInt, 0, psLockInt.length);
                                            long psLock = passwordLength == 0x4 ? ByteConverter.bytesToLong(psLockInt) : 0;
                                            String sum = CommandUtils.sumPasswordInt(psLock, Long.valueOf(randomKeyB));
                                            sendCountWithFlag(headerDefault, sum, (byte) 0x0);
                                            break;
                                        }

                                        case 5:
                                            sendDigitsPadded(headerDefault, currentParam);
                                            break;

                                        case 6:
                                            sendCurrentTime(headerDefault);
                                            break;

                                        case 11: {
                                            // Starts the protocol-2 code upload with five fresh
                                            // one-character codes. Later command-73 replies extend
                                            // the queue.
                                            pendingCodes = new LinkedList<>();
                                            StringBuilder sb = new StringBuilder();
                                            for (int i = 0; i < 5; i++) {
                                                String code = CryptoUtils.randomString(1);
                                                pendingCodes.add(code);
                                                sb.append(code);
                                            }
                                            sendPasswordDigits(headerDefault, sb.toString(), 0);
                                            break;
                                        }

                                        case 12:
                                            sendProtocolDigits(headerDefault, currentParam);
                                            break;
                                    }
                                    break;

                                case 3:
                                    switch (sessionState) {
                                        case 3: {
                                            int passwordLength = receivedData.length - 2;
                                            byte[] psLockInt = new byte[passwordLength];
                                            System.arraycopy(receivedData, 2, psLockInt, 0, psLockInt.length);
                                            long psLock = passwordLength == 0x4 ? ByteConverter.bytesToLong(psLockInt) : 0;
                                            String sum = CommandUtils.sumPasswordInt(psLock, Long.valueOf(randomKeyB));
                                            sendCountFlagAlt(header5_3, sum, (byte) 0x0);
                                            break;
                                        }

                                        case 5:
                                            sendTextCommandD(header5_3, currentParam);
                                            break;

                                        case 6:
                                            sendTimeEncrypted(header5_3);
                                            break;

                                        case 7:
                                            // States 7, 9 and 10 send keyboard-password op types
                                            // 2, 1 and 3 with pwdType, currentParam, pwdCount and
                                            // the session dates.
                                            sendKeyboardPassword(header5_3, (byte) 2, pwdType, currentParam, pwdCount, startDate, endDate);
                                            break;

                                        case 8:
                                            // State 8 starts a user-record read at index 0;
                                            // command-4 replies then page onward.
                                            sendUnlockCount(header5_3, 0);
                                            break;

                                        case 9:
                                            sendKeyboardPassword(header5_3, (byte) 1, pwdType, currentParam, pwdCount, startDate, endDate);
                                            break;

                                        case 10:
                                            sendKeyboardPassword(header5_3, (byte) 3, pwdType, currentParam, pwdCount, startDate, endDate);
                                            break;

                                        case 11:
                                            // Protocol 3 always builds a type-2 table, then sends
                                            // its first 28-byte chunk at offset 0. Command-73
                                            // replies send the rest.
                                            dataBuffer = buildKeyTable(2);
                                            sendOffset = 0;
                                            sendLockRecord(header5_3, Arrays.copyOfRange(dataBuffer, sendOffset, sendOffset + chunkSize), sendOffset);
                                            break;

                                        case 12:
                                            sendProtocolDigits(header5_3, currentParam);
                                            break;
                                    }
                                    break;

                                case 4:
                                    switch (sessionState) {
                                        case 3: {
                                            int passwordLength = receivedData.length - 2;
                                            byte[] psLockInt = new byte[passwordLength];
                                            System.arraycopy(receivedData, 2, psLockInt, 0, psLockInt.length);
                                            long psLock = passwordLength == 0x4 ? ByteConverter.bytesToLong(psLockInt) : 0;
                                            String sum = CommandUtils.sumPasswordInt(psLock, Long.valueOf(randomKeyB));
                                            sendCountFlagC(header5_4, sum, (byte) 0x0);
                                            break;
                                        }

                                        case 5:
                                            sendDigitsCommand(header5_4, currentParam);
                                            break;

                                        case 6:
                                            sendEncryptedTime(header5_4);
                                            break;

                                        case 7:
                                            sendKeyboardPassword(header5_4, (byte) 0x02, pwdType, currentParam, pwdCount, startDate, endDate);
                                            break;

                                        case 8:
                                            sendUnlockCount(header5_4, 0);
                                            break;

                                        case 9:
                                            sendKeyboardPassword(header5_4, (byte) 0x01, pwdType, currentParam, pwdCount, startDate, endDate);
                                            break;

                                        case 10:
                                            sendKeyboardPassword(header5_4, (byte) 0x03, pwdType, currentParam, pwdCount, startDate, endDate);
                                            break;

                                        case 11: {
                                            int type = 1;
                                            // Byte 4 of the raw frame, not of the payload, picks
                                            // the table type: 1 gives type 1, 2 or 3 give type 2,
                                            // and anything else keeps 1.
                                            if (data[4] == 0x1) {
                                                type = 1;
                                            } else if (data[4] == 0x2) {
                                                type = 2;
                                            } else if (data[4] == 0x3) {
                                                type = 2;
                                            }
                                            dataBuffer = buildKeyTable(type);
                                            sendOffset = 0;
                                            sendLockRecord(header5_4, Arrays.copyOfRange(dataBuffer, sendOffset, sendOffset + chunkSize), sendOffset);
                                            break;
                                        }

                                        case 12:
                                            sendProtocolDigits(header5_4, currentParam);
                                            break;

                                        case 17:
                                            // 0xffff starts an open-record read; replies then walk
                                            // nextSeq through the command-37 handler.
                                            sendShortValue(header5_4, (short) 0xffff);
                                            break;

                                        case 18:
                                            sendSetPara(header5_4, paraString);
                                            break;
                                    }
                                    break;

                                case 5:
                                    switch (sessionState) {
                                        case 3: {
                                            byte[] psLockB = new byte[10];
                                            System.arraycopy(receivedData, 2, psLockB, 0, 10);
                                            String psFromLock = new String(psLockB);
                                            // Protocol 5 combines the lock's 10-character number
                                            // with sumPasswordMod. It answers with command 76 in
                                            // state 3 and with command 71 in state 13.
                                            String sum = CommandUtils.sumPasswordMod(Long.valueOf(psFromLock), Long.valueOf(randomKeyB));
                                            sendFixedCodeAlt(headerPsLock, sum);
                                            break;
                                        }

                                        case 6:
                                            sendEncryptedDate(headerPsLock);
                                            break;

                                        case 13: {
                                            byte[] psLock = new byte[10];
                                            System.arraycopy(receivedData, 2, psLock, 0, 10);
                                            String psFromLock = new String(psLock);
                                            String sum = CommandUtils.sumPasswordMod(Long.valueOf(psFromLock), Long.valueOf(randomKeyB));
                                            sendFixedCode(headerPsLock, sum);
                                            break;
                                        }

                                        case 16:
                                            sendAckCommand(headerPsLock);
                                            break;
                                    }
                                    break;
                            }
                            break;

                        case 67:
                            // Clearing lastSyncTime makes later time commands send the current
                            // time again.
                            lastSyncTime = 0;
                            listener.onTimeSynced();
                            break;

                        case 68:
                            // Replies to 68 and 83 pass currentParam to the listener, not data
                            // from the lock.
                            listener.onDeviceResponse(device, currentParam);
                            break;

                        case 69:
                            switch (sessionState) {
                                case 1:
                                    // State 1 also reports builder.commandType; states 1 and 2
                                    // both then send new random keys.
                                    listener.onDeviceFound(builder.commandType);
                                    sendRandomKeys();
                                    break;

                                case 2:
                                    sendRandomKeys();
                                    break;

                                case 3:
                                case 5:
                                case 6:
                                    sendTextRequest(randomKeyA);
                                    break;

                                case 4:
                                    sendPairingKeys(startDate, endDate);
                                    break;
                            }
                            break;

                        case 71: {
                            // A missing status byte is reported as 0xff. Protocol 5 routes the
                            // value to onDeviceError and the others to onDeviceState.
                            byte opt = receivedData.length > 2 ? receivedData[2] : (byte) 0xff;

                            if (protocolType == 5) {
                                listener.onDeviceError(device, opt);
                            } else {
                                listener.onDeviceState(device, opt);
                            }
                            break;
                        }

                        case 73:
                            switch (protocolType) {
                                case 2: {
                                    // The queue size before this round sets both the progress
                                    // value and the next code length. For example, 400 codes give
                                    // progress 400 / 9 = 44 and 2-digit codes. At 900 or more, the
                                    // whole queue goes to onDeviceInfo as JSON and the upload
                                    // stops.
                                    int codeSize = pendingCodes.size();
                                    listener.onProgress(codeSize / 9);
                                    int digit = 0;
                                    if (codeSize < 300) {
                                        digit = 1;
                                    } else if (codeSize < 450) {
                                        digit = 2;
                                    } else if (codeSize < 550) {
                                        digit = 3;
                                    } else if (codeSize < 650) {
                                        digit = 4;
                                    } else if (codeSize < 700) {
                                        digit = 5;
                                    } else if (codeSize < 750) {
                                        digit = 6;
                                    } else if (codeSize < 800) {
                                        digit = 7;
                                    } else if (codeSize < 900) {
                                        digit = 8;
                                    } else {
                                        try {
                                            String rawData = ByteConverter.queueToJson(pendingCodes);
                                            listener.onDeviceInfo(ScienerBLEService.connectedDevice, rawData);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        return;
                                    }
                                    StringBuilder sb = new StringBuilder();
                                    for (int i = 0; i < 5; i++) {
                                        String code = CryptoUtils.randomString(digit);
                                        sb.append(code);
                                        pendingCodes.add(code);
                                    }
                                    // The queue size from before this round goes out as the count
                                    // field of the five new codes.
                                    sendPasswordDigits(headerDefault, sb.toString(), codeSize);
                                    break;
                                }

                                case 3:
                                case 4:
                                    // Chunks advance by 28 bytes, so the 1624-byte table from
                                    // buildKeyTable is sent in 58 chunks at offsets 0 to 1596.
                                    // Once the offset reaches 1624, UploadTask runs on a new
                                    // thread. Progress is offset * 100 / length, so offset 812
                                    // gives 50.
                                    sendOffset += chunkSize;
                                    if (sendOffset + 1 < dataBuffer.length) {
                                        listener.onProgress((sendOffset * 100) / dataBuffer.length);
                                        sendLockRecord(protocolType == 3 ? header5_3 : header5_4, Arrays.copyOfRange(dataBuffer, sendOffset, sendOffset + chunkSize), sendOffset);
                                    } else {
                                        new Thread(new UploadTask(this)).start();
                                    }
                                    break;
                            }
                            break;

                        case 76: {
                            byte op = receivedData.length > 2 ? receivedData[2] : (byte) 0xff;
                            listener.onDeviceState(device, op);
                            break;
                        }

                        case 82:
                            listener.onFinish();
                            break;

                        case 83:
                            listener.onDeviceData(device, currentParam);
                            break;

                        case 85:
                            switch (protocolType) {
                                case 1:
                                    // Protocol 1 reads the lock number as the 10 bytes after the
                                    // status byte.
                                    sendLongPair(new String(receivedData, 2, 10), randomKeyB);
                                    break;

                                case 2: {
                                    int passwordLength = receivedData.length - 2;
                                    byte[] temp = new byte[passwordLength];
                                    System.arraycopy(receivedData, 2, temp, 0, temp.length);
                                    long psLock = passwordLength == 0x4 ? ByteConverter.bytesToLong(temp) : 0;
                                    // Protocol 2 uses sumPasswordMod here, while its state-3 path
                                    // in the command-65 handler uses sumPasswordInt.
                                    String sum = CommandUtils.sumPasswordMod(psLock, Long.valueOf(randomKeyB));
                                    sendCountWithFlag(headerDefault, sum, (byte) 0x0);
                                    break;
                                }

                                case 3:
                                    switch (sessionState) {
                                        // initSession sets state 4, so this handles the reply to
                                        // the opening frame of a protocol-3 session.
                                        case 4: {
                                            int passwordLength = receivedData.length - 2;
                                            byte[] psLockInt = new byte[passwordLength];
                                            System.arraycopy(receivedData, 2, psLockInt, 0, psLockInt.length);
                                            long psLock = passwordLength == 0x4 ? ByteConverter.bytesToLong(psLockInt) : 0;
                                            String sum = CommandUtils.sumPasswordInt(psLock, Long.valueOf(randomKeyB));
                                            sendCountFlagAlt(header5_3, sum, (byte) 0x0);
                                            break;
                                        }

                                        case 6:
                                            sendTimeEncrypted(header5_3);
                                            break;
                                    }
                                    break;

                                case 4:
                                    switch (sessionState) {
                                        case 4: {
                                            int passwordLength = receivedData.length - 2;
                                            byte[] psLockInt = new byte[passwordLength];
                                            System.arraycopy(receivedData, 2, psLockInt, 0, psLockInt.length);
                                            long psLock = passwordLength == 0x4 ? ByteConverter.bytesToLong(psLockInt) : 0;
                                            String sum = CommandUtils.sumPasswordInt(psLock, Long.valueOf(randomKeyB));
                                            sendCountFlagC(header5_4, sum, (byte) 0x0);
                                            break;
                                        }

                                        case 6:
                                            sendEncryptedTime(header5_4);
                                            break;
                                    }
                                    break;

                                case 5:
                                    switch (sessionState) {
                                        // State 4 answers with command 76 through
                                        // sendFixedCodeAlt. State 14, set by initSessionAlt,
                                        // answers with command 71 through sendFixedCode.
                                        case 4: {
                                            byte[] psLockB = new byte[10];
                                            System.arraycopy(receivedData, 2, psLockB, 0, 10);
                                            String psFromLock = new String(psLockB);
                                            String sum = CommandUtils.sumPasswordMod(Long.valueOf(psFromLock), Long.valueOf(randomKeyB));
                                            sendFixedCodeAlt(headerPsLock, sum);
                                            break;
                                        }

                                        case 14: {
                                            byte[] psLock = new byte[10];
                                            System.arraycopy(receivedData, 2, psLock, 0, 10);
                                            String psFromLock = new String(psLock);
                                            String sum = CommandUtils.sumPasswordMod(Long.valueOf(psFromLock), Long.valueOf(randomKeyB));
                                            sendFixedCode(headerPsLock, sum);
                                            break;
                                        }
                                    }
                                    break;
                            }

                            break;

                        case 86:
                            switch (protocolType) {
                                case 1:
                                    // Each protocol reports its key data with a fixed version
                                    // string; only protocols 3 and 4 pass the session key and IV.
                                    listener.onKeyData("3.0.0.0.0", device, randomKeyA, randomKeyB, null, null);
                                    break;

                                case 2:
                                    listener.onKeyData("5.1.1.1.1", device, randomKeyA, randomKeyB, null, null);
                                    break;

                                case 3:
                                    // Protocol 3 reports keys only when payload bytes 2 to 8 match
                                    // brandName; a mismatch gives -27.
                                    if (brandName.equals(new String(receivedData, 2, 7))) {
                                        listener.onKeyData("5.3.1.1.1", device, randomKeyA, randomKeyB, sessionKey, sessionIv);
                                    } else {
                                        listener.onError(-27);
                                    }
                                    break;

                                case 4: {
                                    String seqNum = null;
                                    switch (data[4]) {
                                        case 0x1:
                                            seqNum = "";
                                            break;
                                        case 0x2:
                                            seqNum = "";
                                            break;
                                        case 0x3:
                                            seqNum = "";
                                            break;
                                        default:
                                            break;
                                    }
                                    listener.onKeyData(seqNum, device, randomKeyA, randomKeyB, sessionKey, sessionIv);
                                    break;
                                }

                                case 5:
                                    listener.onKeyData("", device, randomKeyA, randomKeyB, null, null);
                                    break;
                            }
                            break;
                    }
                } else {
                    // Failure branch: code 1 reports -17 before the per-command mapping runs, so
                    // one reply can raise two errors; with command 67, for example, it raises -17
                    // and then -10.
                    if (receivedData[2] == 1) {
                        listener.onError(-17);
                    }
                    switch (receivedData[0]) {
                        case 3:
                        case 4:
                            // Commands 3 and 4 report only code 2, as -31.
                            if (receivedData[2] == 2) {
                                listener.onError(-31);
                            }
                            break;

                        case 65:
                            switch (receivedData[2]) {
                                case 3:
                                    listener.onError(-5);
                                    break;
                                case 6:
                                    listener.onError(-33);
                                    break;
                                // Code 0x0d resends the digit command with the incremented
                                // retryCount as index, using the encoder of the current protocol.
                                // Protocols 1 and 5 send nothing.
                                case 0x0d:
                                    retryCount++;
                                    switch (protocolType) {
                                        case 2:
                                            sendOrdinaryDigits(headerDefault, randomKeyA.getBytes(), retryCount);
                                            break;
                                        case 3:
                                            sendPasswordBytes(header5_3, randomKeyA.getBytes(), retryCount);
                                            break;
                                        case 4:
                                            sendEncodedDigits(header5_4, randomKeyA.getBytes(), retryCount);
                                            break;
                                    }
                                    break;
                            }
                            break;

                        case 67:
                            listener.onError(-10);
                            break;

                        case 68:
                            // For commands 68 and 83, code 0x0f maps to -28; any other code gives
                            // -29 or -8.
                            if (receivedData[2] == 0x0f) {
                                listener.onError(-28);
                            } else {
                                listener.onError(-29);
                            }
                            break;

                        case 71:
                        case 76:
                            // Commands 71 and 76 share one mapping: 0x06 gives -33, 0x08 gives -9
                            // and 0x0a gives -40.
                            switch (receivedData[2]) {
                                case 0x06:
                                    listener.onError(-33);
                                    break;
                                case 0x08:
                                    listener.onError(-9);
                                    break;
                                case 0x0a:
                                    listener.onError(-40);
                                    break;
                            }
                            break;

                        case 82:
                            listener.onError(-41);
                            break;

                        case 83:
                            if (receivedData[2] == 0x0f) {
                                listener.onError(-28);
                            } else {
                                listener.onError(-8);
                            }
                            break;

                        case 85:
                            // For command 85, codes 0x0e and 0x0d give -4 and -18; other codes are
                            // ignored.
                            if (receivedData[2] == 0x0e) {
                                listener.onError(-4);
                            }
                            if (receivedData[2] == 0x0d) {
                                listener.onError(-18);
                            }
                            break;

                        case 86:
                            // For command 86, codes 6 and 7 give -3 and -25.
                            if (receivedData[2] == 6) {
                                listener.onError(-3);
                            }
                            if (receivedData[2] == 7) {
                                listener.onError(-25);
                            }
                            break;
                    }
                }
                break;
        }
    }

    // layout: 300 two-byte codes, 1000-byte key table, 3 shuffle bytes, 10 sequence bytes, flag
    public byte[] buildKeyTable(int type) {
        // Offsets: codes at 0 to 599, key table at 600 to 1599, shuffle bytes at 1600 to 1602,
        // sequence at 1603 to 1612 and tableFlag at 1613. The last 10 of the 1624 bytes stay zero.
        byte[] table = new byte[1624];
        Set<String> set = new LinkedHashSet<>();
        codesJson = new StringBuilder();
        codesJson.append('[');
        // Draws until 300 distinct strings from randomDigits(4) are collected. The LinkedHashSet
        // keeps draw order, which is also the order written to codesJson and to the table.
        while (set.size() < 300) {
            String number = CryptoUtils.randomDigits(4);
            if (set.add(number)) {
                codesJson.append(number).append(",");
            }
        }
        codesJson.replace(codesJson.length() - 1, codesJson.length(), "]");
        int slot = 0;
        // Each code is stored low byte first: "1234" (0x04D2) becomes 0xD2, 0x04.
        for (String number : set) {
            int value = Integer.valueOf(number);
            table[slot++] = (byte) (value);
            table[slot++] = (byte) (value >> 8);
        }
        byte[] secondSlotCodes = new byte[1000];
        // 0xff marks a free slot. The do-while loops below retry positions from randomInt(1000)
        // until they land on a free one, so no slot is written twice.
        for (int i = 0; i < secondSlotCodes.length; i++) {
            secondSlotCodes[i] = (byte) 0xff;
        }
        keyTableJson = new StringBuilder();
        keyTableJson.append('{');
        switch (type) {
            case 1:
                for (int i = 0; i < 218; i++) {
                    int code = 0;
                    do {
                        code = CryptoUtils.randomInt(1000);
                    } while (secondSlotCodes[code] != (byte) 0xff);
                    // The first ten picks store 0 and later picks store i - 9, so picks 10 to 217
                    // of type 1 store 1 to 208.
                    secondSlotCodes[code] = (byte) (i < 10 ? 0 : i - 9);
                    if (i == 0) {
                        keyTableJson.append(0).append(':').append('[').append(String.format("", code));
                    } else if (i > 0 && i < 9) {
                        keyTableJson.append(',').append(String.format("", code));
                    } else if (i == 9) {
                        keyTableJson.append(',').append(String.format("", code)).append(']');
                    } else {
                        keyTableJson.append(',').append(i - 9).append(':').append(String.format("", code));
                    }
                }
                break;
            case 2:
                for (int i = 0; i < 255; i++) {
                    int code = 0;
                    do {
                        code = CryptoUtils.randomInt(1000);
                    } while (secondSlotCodes[code] != (byte) 0xff);
                    secondSlotCodes[code] = (byte) (i < 10 ? 0 : i - 9);
                    if (i == 0) {
                        keyTableJson.append(0).append(':').append('[').append(String.format("", code));
                    } else if (i > 0 && i < 9) {
                        keyTableJson.append(',').append(String.format("", code));
                    } else if (i == 9) {
                        keyTableJson.append(',').append(String.format("", code)).append(']');
                    } else if (i < 138) {
                        keyTableJson.append(',').append(i - 9).append(':').append(String.format("", code));
                    } else if (i < 233) {
                        // Reassigning i moves the counter from 138 to 209 and from 233 to 254, so
                        // type 2 makes 163 picks. Each stored byte is computed before the jump.
                        if (i == 138) {
                            i = 209;
                        }
                        keyTableJson.append(',').append(i).append(':').append(String.format("", code));
                    } else if (i == 233) {
                        i = 254;
                        keyTableJson.append(',').append(i).append(':').append(String.format("", code));
                    }
                }
                break;
        }
        keyTableJson.append('}');
        System.arraycopy(secondSlotCodes, 0, table, slot, secondSlotCodes.length);
        slot += secondSlotCodes.length;
        byte[] thirdSlotCodes = new byte[3];
        Set<Byte> thirdSlotCodesSet = new TreeSet<>();
        // Collects three distinct values of randomInt(7) + 1; the TreeSet returns them in
        // ascending order.
        while (thirdSlotCodesSet.size() < thirdSlotCodes.length) {
            thirdSlotCodesSet.add((byte) (CryptoUtils.randomInt(7) + 1));
        }
        shuffleJson = new StringBuilder();
        shuffleJson.append('[');
        Iterator<Byte> it = thirdSlotCodesSet.iterator();
        for (int i = 0; i < 3; i++) {
            thirdSlotCodes[i] = it.next();
            shuffleJson.append(thirdSlotCodes[i]).append(',');
        }
        shuffleJson.replace(shuffleJson.length() - 1, shuffleJson.length(), "]");
        System.arraycopy(thirdSlotCodes, 0, table, slot, thirdSlotCodes.length);
        slot += thirdSlotCodes.length;
        byte[] fourSlotCodes = new byte[10];
        Set<Byte> fourSlotCodesSet = new LinkedHashSet<>();
        // Collects ten distinct randomInt(10) values, kept in draw order.
        while (fourSlotCodesSet.size() < 10) {
            fourSlotCodesSet.add((byte) CryptoUtils.randomInt(10));
        }
        Iterator<Byte> it_ = fourSlotCodesSet.iterator();
        seqJson = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            fourSlotCodes[i] = it_.next();
            seqJson.append(fourSlotCodes[i]);
        }
        System.arraycopy(fourSlotCodes, 0, table, slot, fourSlotCodes.length);
        table[1613] = tableFlag;
        return table;
    }

    /**
     * Variant session start: state 14, with the same version, key and date handling as
     * initSession. It always opens with sendEncodedPair under headerPsLock, whatever the protocol,
     * and a protocol-5 reply to command 85 then leads to sendFixedCode.
     */
    public void initSessionAlt(String absoluteVersion, String data, String startDate, String endDate,
                               int number, byte[] sessionKey, byte[] iv) {

        sessionState = 14;

        protocolType = detectProtocolVersion(absoluteVersion);

        randomKeyB = data.length() > 10
                ? new String(ByteConverter.decodeBytes(ByteConverter.toBytes(data))) : data;
        this.startDate = startDate;
        this.endDate = endDate;
        this.sessionKey = sessionKey;
        this.sessionIv = iv;

        sendEncodedPair(headerPsLock, startDate, endDate);
    }
}
