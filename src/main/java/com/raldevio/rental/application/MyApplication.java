/*
 * Keeps the selected city name and a changed flag in static fields shared by the whole process,
 * and starts the xUtils, Baidu Map and push SDKs once the process is created.
 */
package com.raldevio.rental.application;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.igexin.sdk.PushManager;

import org.xutils.x;

public class MyApplication extends Application {

    public static String cityName = "杭州市";
    public static boolean cityChanged =false;

    public static String getCityName() {
       return cityName;
    }

    public static void setCityName(String city) {
        cityName = city;
    }

    public static void markCityChanged() {
        cityChanged = true;
    }

    /**
     * Puts back the same default name as the field initializer and clears the flag, undoing
     * setCityName and markCityChanged together.
     */
    public static void resetCity(){
        cityName = "杭州市";
        cityChanged = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);// 注册XUtils
        // 初始化百度地图组件
        SDKInitializer.initialize(this);
        // 初始化推送服务
        PushManager.getInstance().initialize(getApplicationContext());
    }
}
