package com.quavatec.android.client.service;

/**
 * Byte and text conversions of the lock protocol.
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
}
