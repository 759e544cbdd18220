// Stand-in for the Baidu map SDK's SDKInitializer (the real SDK needs native libraries).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /** The map stand-in draws nothing, so there is nothing to load. */
    public static void initialize(Context context) {
    }
}
