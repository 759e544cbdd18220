/*
 * Tells whether text is non-null and has at least one character.
 */
package com.raldevio.rental.utils;

public class StringUtils {

	public static boolean isNotEmpty(String text) {
		return text != null && text.length() > 0;
	}
}
