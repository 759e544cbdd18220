/*
 * Finds a child view by id and casts it, unchecked, to the type the caller expects.
 */
package com.raldevio.rental.utils;

import android.view.View;

public class ViewUtils {
    public static <T extends View> T findView(View convertView, int resId) {
        return (T) convertView.findViewById(resId);
    }
}
