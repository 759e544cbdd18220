package com.raldevio.rental.utils;

import java.util.Locale;

/**
 * A price as text with two decimals (also the form the backend takes).
 */
public class PriceFormatter {
	public static String format(double price) {
		return String.format(Locale.US, "%.2f", price);
	}
}
