package com.raldevio.rental.utils;

import java.text.DecimalFormat;

public class PriceUtils {

	/**
	 * The price without trailing zeros, at most two decimals: 2800.0 gives "2800", 2799.5 "2799.5".
	 */
	public static String format(Double price) {
		return new DecimalFormat("0.##").format(price);
	}
}
