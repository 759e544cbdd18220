package com.quavatec.android.client;

import com.quavatec.android.client.service.ByteConverter;

import java.security.SecureRandom;

/**
 * Keys and digit strings of the lock protocol.
 */
public class CryptoUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A random frame key for the codec. */
    public static byte generateKey() {
        return (byte) RANDOM.nextInt(256);
    }

    /** Each pair of decimal digits as one byte of that value: "1701011200" gives 17,1,1,12,0. */
    public static byte[] stringToBytes(String digits) {
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2));
        }
        return bytes;
    }

    /** n random ASCII digits; the number stays below 2,000,000,000. */
    public static byte[] randomBytes(int n) {
        byte[] bytes = randomDigits(n).getBytes();
        if (n >= 10) {
            bytes[n - 10] = (byte) ('0' + RANDOM.nextInt(2));
        }
        return bytes;
    }

    public static long bytesToLong(byte[] bytes) {
        return ByteConverter.bytesToLong(bytes);
    }

    /** A six-digit code. */
    public static String randomString(int kind) {
        return randomDigits(6);
    }

    /** n random decimal digits, leading zeros kept. */
    public static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    public static int randomInt(int bound) {
        return RANDOM.nextInt(bound);
    }
}
