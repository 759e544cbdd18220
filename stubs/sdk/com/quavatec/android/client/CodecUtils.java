/*
 * Stand-in for the lock vendor's native codec (a JNI library in the SDK): the frame check byte and
 * the keyed payload transform. Project protocol: CRC-8 (polynomial 0x07, initial 0) over the frame;
 * each payload byte XORed with the frame key and a running counter. The stand-in locks in
 * stubs/lock use this same class.
 */
package com.quavatec.android.client;

public class CodecUtils {

	public CodecUtils() {
	}

	public static byte crccompute(byte[] data) {
		int crc = 0;
		for (byte b : data) {
			crc ^= b & 0xFF;
			for (int i = 0; i < 8; i++) {
				crc = (crc & 0x80) != 0 ? (crc << 1 ^ 0x07) & 0xFF : crc << 1 & 0xFF;
			}
		}
		return (byte) crc;
	}

	public static byte[] encodeWithEncrypt(byte[] data, byte key) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ key ^ (i * 0x3B + 0x5C));
		}
		return out;
	}

	public static byte[] decodeWithEncrypt(byte[] data, byte key) {
		return encodeWithEncrypt(data, key);
	}
}
