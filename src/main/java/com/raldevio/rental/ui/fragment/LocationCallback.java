package com.raldevio.rental.ui.fragment;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Keeps the device's position on the map page; the first fix centres the map and searches there.
 */
class LocationCallback implements BDLocationListener {
    private final FindHouseFragment fragment;

    LocationCallback(FindHouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null || fragment.baiduMap == null)
            return;
        fragment.latitude = location.getLatitude();
        fragment.longitude = location.getLongitude();
        fragment.moveToStartLocation();
    }
}
