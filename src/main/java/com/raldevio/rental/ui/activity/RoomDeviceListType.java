package com.raldevio.rental.ui.activity;

import com.raldevio.rental.model.RoomDeviceBean;

import java.util.List;

// Type token describing a list of room devices
class RoomDeviceListType extends com.alibaba.fastjson.TypeReference<List<RoomDeviceBean>> {
    final SplashActivity activity;

    /**
     * Subclassing keeps List<RoomDeviceBean> in the superclass signature, readable at runtime.
     */
    RoomDeviceListType(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }
}
