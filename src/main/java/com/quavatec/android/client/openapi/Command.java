/*
 * Models one lock command frame, which is either built for sending from a command type or a
 * CommandHeader, or parsed from received bytes. Its payload is then encoded or encrypted, and
 * buildFrame serialises it with a trailing CRC byte. There are two layouts: a short one (header,
 * type, command, key, length, payload) and a long one that inserts subType, subParam and two
 * 2-byte passwords after the type. buildFrame picks the long layout for types 5 and 10, while
 * parsing uses it for any type of 5 or more. Payload coding depends on the type: CodecUtils with
 * the per-frame key, or AES with passwords and a user code.
 */
package com.quavatec.android.client.openapi;

import android.util.Log;

import com.quavatec.android.client.CodecUtils;
import com.quavatec.android.client.CryptoUtils;
import com.quavatec.android.client.model.CommandHeader;
import com.quavatec.android.client.service.AesCipher;
import com.quavatec.android.client.service.ByteConverter;
import com.quavatec.android.client.service.Logger;

import java.util.Arrays;

public class Command {
    // 版本号
    public byte commandType;
    // 命令帧起始
    public byte[] header;
    /**
     * subParam, subType and the two 2-byte passwords appear only in the long layout; the
     * command-type constructor leaves them zero.
     */
    private byte subParam;
    private byte subType;
    private byte[] passwordA;
    private byte[] passwordB;
    // 数据命令
    public byte command;
    /**
     * Key handed to CodecUtils to encode and decode the payload; it is also written into the frame
     * at index 4 (short layout) or 10 (long layout).
     */
    public byte key;
    // 数据长度
    public byte payloadLength;
    // 数据内容
    public byte[] payload;
    // CRC校验值
    public byte checksum;

    // 数据帧是否合法
    private boolean valid = false;
    private boolean ready = false;

    /**
     * Starts an outgoing frame with the fixed 0x7F 0x5A header, a key from
     * CryptoUtils.generateKey, an empty payload and zero-filled passwords, so buildFrame works in
     * either layout before any payload is set.
     */
    public Command(byte commandType) {
        header = new byte[2];
        header[0] = 0x7F;
        header[1] = 0x5A;
        passwordA = new byte[2];
        passwordB = new byte[2];
        key = CryptoUtils.generateKey();
        this.commandType = commandType;
        Logger.info("XTC", "commandType : " + commandType, true);
        payload = new byte[]{};
        payloadLength = 0;
    }

    /**
     * Copies type, subtype, parameter and passwords from the header; ByteConverter must give at
     * least 2 bytes per password for buildFrame, and payload stays null until encryptPayload or
     * setEncodedPayload assigns one.
     */
    public Command(CommandHeader commandHeader) {
        header = new byte[2];
        header[0] = 0x7F;
        header[1] = 0x5A;
        commandType = commandHeader.getCommandType();
        subType = commandHeader.getSubType();
        subParam = commandHeader.getSubParam();
        passwordA = ByteConverter.toBytes(commandHeader.getPasswordA());
        passwordB = ByteConverter.toBytes(commandHeader.getPasswordB());
        // fixed key for frames built from a header
        key = (byte) 0xAA;
    }

    /**
     * Parses a received frame; the header bytes are copied as received and are not compared with
     * 0x7F 0x5A, and if the array is too short for the indexes read, the exception is printed and
     * valid stays false.
     */
    public Command(byte[] array) {
        header = new byte[2];
        header[0] = array[0];
        header[1] = array[1];
        commandType = array[2];
        try {
            // Types 5 and above use the long layout, whose payload starts at offset 12; lower
            // types start it at offset 6.
            if (commandType >= 0x05) {
                passwordA = new byte[2];
                passwordB = new byte[2];
                subType = array[3];
                subParam = array[4];
                passwordA[0] = array[5];
                passwordA[1] = array[6];
                passwordB[0] = array[7];
                passwordB[1] = array[8];
                command = array[9];
                key = array[10];
                payloadLength = array[11];
                // Masks the length byte as unsigned, so a stored -56 means 200 bytes rather than a
                // negative array size.
                payload = new byte[payloadLength & 0xFF];
                System.arraycopy(array, 12, payload, 0, payload.length);
            } else {
                command = array[3];
                key = array[4];
                payloadLength = array[5];
                payload = new byte[payloadLength & 0xFF];
                System.arraycopy(array, 6, payload, 0, payload.length);
            }

            // The last byte is the CRC of every byte before it; a 4-byte short-layout payload puts
            // it at index 10, computed over bytes 0 to 9.
            checksum = array[array.length - 1];
            byte[] target = new byte[array.length - 1];

            System.arraycopy(array, 0, target, 0, target.length);
            byte crc = CodecUtils.crccompute(target);

            if (crc != checksum) {
                valid = false;
            } else {
                valid = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setCommand(byte command) {
        this.command = command;
    }

    /**
     * Only encryptType 2 does anything: it AES-encrypts src with password and userCode into the
     * payload; any other type, or an exception, leaves payload and payloadLength unchanged.
     */
    public void setEncodedPayload(int encryptType,
                                  byte[] src, byte[] password, byte[] userCode) {
        switch (encryptType) {
            case 2:
                try {
                    payload = AesCipher.encrypt(src, password, userCode);
                    // The length is stored as a byte, and buildFrame and parsing read it back with
                    // & 0xFF as 0 to 255.
                    payloadLength = (byte) payload.length;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Types 1, 2, 3, 5 and 10 encode data with the frame key via CodecUtils; every other type
     * leaves payload and payloadLength as they were.
     */
    public void encryptPayload(byte[] data) {
        Logger.error("XTC", "data加密-锁版本：" + commandType, true);
        switch (commandType) {
            case 1:
                Log.i("tag", "set data");
                payload = CodecUtils.encodeWithEncrypt(data, key);
                Log.i("tag", "jni finish");
                payloadLength = (byte) payload.length;
                break;
            case 2:
                payload = CodecUtils.encodeWithEncrypt(data, key);
                payloadLength = (byte) payload.length;
                break;
            case 3:
                payload = CodecUtils.encodeWithEncrypt(data, key);
                payloadLength = (byte) payload.length;
                break;
            case 5:
                payload = CodecUtils.encodeWithEncrypt(data, key);
                payloadLength = (byte) payload.length;
                break;
            case 10:
                payload = CodecUtils.encodeWithEncrypt(data, key);
                payloadLength = (byte) payload.length;
                break;
            default:
                break;
        }
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * AES-decrypts the current payload with the given password and user code; returns null if
     * decryption throws.
     */
    public byte[] decryptPayload(byte[] password,
                                 byte[] userCode) {
        byte[] result = null;
        try {
            result = AesCipher.decrypt(payload, password, userCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public byte getCommand() {
        return command;
    }

    /**
     * Reverses the CodecUtils encoding with the frame key for types 1, 3, 4, 5 and 10; type 2
     * returns the stored payload unchanged, and any other type returns null.
     */
    public byte[] getDecodedPayload() {
        byte[] result = null;
        switch (commandType) {
            case 1:
                result = CodecUtils.decodeWithEncrypt(payload, key);
                break;
            case 2:
                result = payload;
                break;
            case 3:
                result = CodecUtils.decodeWithEncrypt(payload, key);
                break;
            case 4:
                result = CodecUtils.decodeWithEncrypt(payload, key);
                break;
            case 5:
                result = CodecUtils.decodeWithEncrypt(payload, key);
                break;
            case 10:
                result = CodecUtils.decodeWithEncrypt(payload, key);
                break;

        }
        return result;
    }

    /**
     * Writes the fields in the layout for the type, then appends a CRC computed over every byte
     * before it, the same check that parsing makes.
     */
    public byte[] buildFrame() {
        byte[] data;
        Logger.info("Command", "version : " + commandType, true);
        if (commandType == 5
                || commandType == 10) {
            // 12 fixed bytes plus the payload, then one CRC byte: a 4-byte payload gives a 16-byte
            // body and a 17-byte frame with the CRC at index 16.
            data = new byte[(payloadLength & 0xFF) + 12];
            data[0] = header[0];
            // 帧起始字符
            data[1] = header[1];
            // 固定版本号
            data[2] = commandType;
            data[3] = subType;
            data[4] = subParam;
            data[5] = passwordA[0];
            data[6] = passwordA[1];
            data[7] = passwordB[0];
            data[8] = passwordB[1];
            // 数据命令
            data[9] = command;
            // 加密密钥
            data[10] = key;
            // 数据长度
            data[11] = payloadLength;

            Logger.debug("Command", "command:" + ((char) command), true);


            if (payload != null && payload.length > 0) {
                // Copies payload.length bytes into a body sized from payloadLength; the encode
                // methods set both together, which keeps them equal.
                System.arraycopy(payload, 0, data, 12, payload.length);
            }
            byte[] out = new byte[data.length + 1];
            // 计算校验和
            byte crc = CodecUtils.crccompute(data);
            System.arraycopy(data, 0, out, 0, data.length);
            out[out.length - 1] = crc;
            Logger.info("Command", "V4 build" + Arrays.toString(out), true);

            return out;
        } else {
            // Short layout: 6 fixed bytes plus the payload, so a 4-byte payload gives a 10-byte
            // body and an 11-byte frame.
            data = new byte[(payloadLength & 0xFF) + 6];
            data[0] = header[0];
            // 帧起始字符
            data[1] = header[1];
            // 固定版本号
            data[2] = commandType;
            // 数据命令
            data[3] = command;
            // 加密密钥
            data[4] = key;
            // 数据长度
            data[5] = payloadLength;

            Logger.debug("Command", "command:" + ((char) command), true);


            // Needs a non-null payload here, so a frame from the CommandHeader constructor must
            // have one assigned before a short-layout build.
            if (payload.length > 0) {
                System.arraycopy(payload, 0, data, 6, payload.length);
            }
            byte[] out = new byte[data.length + 1];
            // 计算校验和
            byte crc = CodecUtils.crccompute(data);
            System.arraycopy(data, 0, out, 0, data.length);
            out[out.length - 1] = crc;

            return out;
        }

    }

    /**
     * Lists header, type, command, key, length, payload and checksum as signed decimals separated
     * by commas, so the default header prints as 127,90; the long-layout fields are left out, and
     * checksum is 0 unless the frame was parsed.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(header[0]);
        buffer.append(',');
        buffer.append(header[1]);
        buffer.append(',');

        buffer.append(commandType);
        buffer.append(',');

        buffer.append(command);
        buffer.append(',');

        buffer.append(key);
        buffer.append(',');

        buffer.append(payloadLength);
        buffer.append(',');

        for (int i = 0; i < payload.length; i++) {
            buffer.append(payload[i]);
            buffer.append(',');
        }

        buffer.append(checksum);

        return buffer.toString();
    }
}
