/*
 * Hashes a byte array with MD5 and returns the 16-byte digest as 32 lower-case hex characters.
 */
package com.raldevio.rental.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	/** MD5 of the bytes as 32 lower-case hex digits. */
	public static String encode(byte[] bytes) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				// The mask makes the byte unsigned and %02x pads it to two digits: -1 gives ff, 10
				// gives 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
