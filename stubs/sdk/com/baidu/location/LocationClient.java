// Stand-in for the Baidu location SDK's LocationClient. The device's position is whatever
// setTestLocation(lat, lng) last set (none at first: then no fix comes). start() delivers that
// fix to the registered listeners through the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation current;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    /** Test hook: sets the device's current position, delivered by the next start(). */
    public static void setTestLocation(double latitude, double longitude) {
        current = new BDLocation(latitude, longitude);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started)
            return;
        started = true;
        final BDLocation fix = current;
        if (fix == null)
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started)
                    return;
                for (BDLocationListener listener : new ArrayList<>(listeners))
                    listener.onReceiveLocation(fix);
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
