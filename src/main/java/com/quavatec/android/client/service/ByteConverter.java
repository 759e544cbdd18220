package com.quavatec.android.client.service;

import com.quavatec.android.client.CodecUtils;
import com.quavatec.android.client.CryptoUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Queue;

/**
 * Byte and text conversions of the lock protocol. Numbers are big-endian; dates go to the lock as
 * yyMMddHHmm digits.
 */
public class ByteConverter {

    /**
     * A key string of hex digit pairs ("00ff10...") as its bytes.
     */
    public static byte[] toBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static byte[] toBytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** The unsigned big-endian number in the bytes. */
    public static long bytesToLong(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            value = value << 8 | (b & 0xFF);
        }
        return value;
    }

    /** The date in the pattern; an empty pattern is the lock's own yyMMddHHmm. */
    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern == null || pattern.isEmpty() ? "yyMMddHHmm" : pattern, Locale.US).format(date);
    }

    /** Digits packed two to a byte, as CryptoUtils.stringToBytes packs them. */
    public static byte[] encodeString(String digits) {
        return CryptoUtils.stringToBytes(digits);
    }

    /** A long lock key is the lock codec's encoding (fixed key 0xAA) of its decimal digits. */
    public static byte[] decodeBytes(byte[] encoded) {
        return CodecUtils.decodeWithEncrypt(encoded, (byte) 0xAA);
    }

    public static String queueToJson(Queue<String> queue) throws JSONException {
        return new JSONArray(queue).toString();
    }

    /** A notification shorter than a full 20-byte packet is the last one of its frame. */
    public static boolean isTerminated(byte[] packet) {
        return packet.length < 20;
    }

    public static String bytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
