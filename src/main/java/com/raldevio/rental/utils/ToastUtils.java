/*
 * Shows a short Toast. It needs a thread where Toast.makeText can run, normally the main thread.
 */
package com.raldevio.rental.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * toast show
 */
public class ToastUtils {
    public static void showToast(Context ctx, String text) {
        Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
    }
}
