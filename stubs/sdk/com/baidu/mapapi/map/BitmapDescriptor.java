// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker icon, kept as the resource or view it came from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    /** Drawable resource id, or 0 when the icon is a view. */
    public final int resourceId;
    /** The view drawn as the icon (a marker bubble), or null. */
    public final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }
}
