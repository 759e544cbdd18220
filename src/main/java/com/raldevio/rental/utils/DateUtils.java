/*
 * Static formatting helpers built on SimpleDateFormat and String.format. formatDate parses a date
 * string and writes it back out in year-month-day form.
 */
package com.raldevio.rental.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	public static String formatTime(long timestamp) {

		SimpleDateFormat sdf = new SimpleDateFormat(
				"");
		return sdf.format(new Date(timestamp));
	}

	public static String formatObject(Object obj) {
		return String
				.format("",
						obj);
	}

	public static String formatDate(String old) {
		SimpleDateFormat sdf = new SimpleDateFormat("");
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// If parsing fails, the stack trace is printed and the method returns null, so callers
			// must handle a null result.
			Date date = sdf.parse(old);
			return dayFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return null;
	}
}
