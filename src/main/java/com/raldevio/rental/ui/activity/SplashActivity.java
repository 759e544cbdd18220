/*
 * Startup screen that sends two GET requests from onCreate, one for room devices and one for
 * cities, both answered on preloadHandler. Device replies fill the "RoomDevices" store, set
 * devicesLoaded and post message 1 to the SplashHandler. City replies fill the "Cities" store and
 * record its count. A negative reply from either request shows the retry control. goNext either
 * reloads the devices or leaves for the main or login screen, depending on the saved token.
 */
package com.raldevio.rental.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Request;
import com.alibaba.fastjson.JSON;
import com.raldevio.rental.R;
import com.raldevio.rental.model.ResultBean;
import com.raldevio.rental.model.RoomDeviceBean;
import com.raldevio.rental.model.SortModel;
import com.raldevio.rental.ui.base.ActivityStack;
import com.raldevio.rental.ui.base.BaseActivity;
import com.raldevio.rental.utils.PreferenceHelper;
import com.raldevio.rental.utils.UserSession;
import com.raldevio.rental.utils.handler.WeakHandler;
import com.raldevio.rental.utils.network.RequestSender;

import java.util.List;

/**
 * 启动界面: loads the room-device dictionary, then goes on to the login or, with a saved session,
 * to the main screen.
 */
public class SplashActivity extends BaseActivity {
    /**
     * Request codes for the two preload replies, kept apart from message 1, which goes to handler.
     */
    private static final int devicesWhat = 100;
    private static final int citiesWhat = 101;
    /**
     * Replies of the preload; {@link #handler} carries the splash's own message 1.
     */
    private WeakHandler<BaseActivity> preloadHandler;
    private View retryView;
    private boolean devicesLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler = new SplashHandler(this);
        preloadHandler = new WeakHandler<BaseActivity>(this);
        retryView = findViewById(R.id.tv_retry);
        retryView.setOnClickListener(new SplashRetryClickListener(this));
        loadRoomDevices();
        // The cities the city chooser lists (store "Cities": "name,pinyin" per city and the count).
        RequestSender.request(Request.Method.GET, preloadHandler, citiesWhat, null, "http://203.0.113.10:8001/city/queryAllCity", null, null);
    }

    private void loadRoomDevices() {
        // Hides the retry control whenever a device load starts, including on a retry.
        retryView.setVisibility(View.GONE);
        RequestSender.request(Request.Method.GET, preloadHandler, devicesWhat, null, "http://203.0.113.10:8001/roomDevice/queryAllRoomDevice", null, null);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == devicesWhat) {
            ResultBean result = JSON.parseObject(msg.obj.toString(), ResultBean.class);
            List<RoomDeviceBean> devices = JSON.parseObject(result.getResultData(), new RoomDeviceListType(this));
            PreferenceHelper deviceCache = new PreferenceHelper(this, "RoomDevices");
            // Each device is stored under its code as its full JSON text.
            for (RoomDeviceBean device : devices) {
                deviceCache.putString(device.getCode(), JSON.toJSONString(device));
            }
            // Set before message 1 is sent; goNext checks this flag to choose between reloading
            // and leaving.
            devicesLoaded = true;
            handler.sendEmptyMessage(1);
        } else if (msg.what == citiesWhat) {
            List<SortModel> cities = JSON.parseArray(JSON.parseObject(msg.obj.toString(), ResultBean.class).getResultData(), SortModel.class);
            PreferenceHelper cityCache = new PreferenceHelper(this, "Cities");
            for (SortModel city : cities) {
                // Each city is stored under its name as "name,pinyin": name Xian with pinyin xian
                // gives "Xian,xian". The count is saved separately through UserSession.
                cityCache.putString(city.getName(), city.getName() + "," + city.getPinyin());
            }
            new UserSession(this, "Cities").setCount(cities.size());
        } else if (msg.what < 0) {
            // A failure of either request shows the control, but retrying through goNext resends
            // only the device request.
            retryView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves on from the splash once the devices are loaded; before that (the retry control) it
     * loads them again.
     */
    void goNext() {
        if (!devicesLoaded) {
            loadRoomDevices();
            return;
        }
        // A non-empty token in the default preferences counts as logged in; the splash is then
        // finished through ActivityStack.
        boolean loggedIn = !TextUtils.isEmpty(new PreferenceHelper(this).getString("token", ""));
        startActivity(new Intent(this, loggedIn ? MainActivity.class : LoginActivity.class));
        ActivityStack.getInstance().finishActivity(this);
    }
}
