package com.raldevio.rental.utils;

import java.util.regex.Pattern;

public class PhoneUtils {
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
	 */
	public static boolean isPhoneNumber(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}
}
