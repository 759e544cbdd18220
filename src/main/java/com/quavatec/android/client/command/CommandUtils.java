/*
 * Static helpers that add two long values and return the result as a decimal string, logging under
 * a fixed tag when logging is on.
 */
package com.quavatec.android.client.command;

import android.util.Log;

public class CommandUtils {
    private static String tag = "commandutils";
    private static boolean logEnabled = true;

    public static String brand = "LOCKMAKER";

    public static String sumPasswordMod(long a, long b) {
        if (logEnabled) {
            Log.d(tag, "----password sum computed");
        }
        // For non-negative sums this wraps into 0..1999999999, e.g. 1999999999 + 2 = 2000000001
        // gives "1".
        return String.valueOf((a + b) % 2000000000);
    }

    public static String sumPasswordInt(long a, long b) {
        if (logEnabled) {
            Log.d(tag, "----password sum computed");
        }
        // The int cast keeps only the low 32 bits, so 2147483647 + 1 yields "-2147483648".
        return String.valueOf((int) ((a + b)));
    }
}
