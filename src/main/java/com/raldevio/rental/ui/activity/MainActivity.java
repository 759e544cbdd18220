/*
 * Hosts MainFragment in the content frame, plus a right-hand drawer with the user's avatar, name
 * and links to profile, appointments, orders, favorites and settings. On creation it sends the
 * installed versionCode to the server. handleMessage shows a non-cancelable update dialog only for
 * a newer forced version, and on code -4 restarts at LoginActivity in a cleared task. onResume
 * refreshes the avatar and name from the preference store each time the screen comes back. Back
 * closes an open drawer first and otherwise asks the user to confirm leaving.
 */
package com.raldevio.rental.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.tendcloud.tenddata.TCAgent;
import com.raldevio.rental.R;
import com.raldevio.rental.model.ResultBean;
import com.raldevio.rental.model.VersionBean;
import com.raldevio.rental.ui.fragment.MainFragment;
import com.raldevio.rental.utils.PreferenceHelper;
import com.raldevio.rental.utils.network.RequestSender;
import com.raldevio.rental.utils.ui.CircleTransformation;

import java.util.HashMap;
import java.util.Map;
import com.raldevio.rental.MyApplication;
import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.ui.base.BaseActivity;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * MainFragment
     */
    private MainFragment mainFragment;
    /**
     * ImageView:用户头像
     */
    private ImageView avatarView;
    /**
     * TextView:手机号码
     */
    private TextView phoneView;
    /**
     * TextView:我的预约
     */
    private TextView appointmentView;
    /**
     * TextView:我的收藏
     */
    private TextView favoriteView;
    /**
     * TextView:已预定商品
     */
    private TextView reserveView;
    /**
     * TextView:待支付订单
     */
    private TextView notPayView;
    /**
     * TextView:设置
     */
    private TextView settingView;
    /**
     * 侧边栏
     */
    private DrawerLayout drawerLayout;
    /**
     * 头像所在layout
     */
    private LinearLayout headLayout;
    /**
     * SharedPreferencesHelper
     */
    private PreferenceHelper userStore;
    /**
     * Context
     */
    private Context context;
    /**
     * The map search page's text (FindHouseFragment)
     */
    public String searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This class keeps its own context field, which onResume's image load and the drawer
        // launches use.
        context = this;
        userStore = new PreferenceHelper(context);
        initViews();
        bindListeners();
        // Runs once per creation, after the views exist, because the reply may build a dialog on
        // this activity.
        checkUpdate();
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        headLayout.setOnClickListener(this);
        appointmentView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        reserveView.setOnClickListener(this);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        mainFragment = new MainFragment();
        // replace puts MainFragment into content_frame; commit is asynchronous, so the fragment's
        // views are not ready when this method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mainFragment).commit();
        avatarView = (ImageView) findViewById(R.id.iv_head);
        headLayout = (LinearLayout) findViewById(R.id.ll_head);
        appointmentView = (TextView) findViewById(R.id.tv_person_appointment);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        settingView = (TextView) findViewById(R.id.tv_my_setting);
        favoriteView = (TextView) findViewById(R.id.tv_person_favorite);
        reserveView = (TextView) findViewById(R.id.tv_person_reserve);
        notPayView = (TextView) findViewById(R.id.tv_not_pay_order);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout_home);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        // Reloaded on every resume so that profile changes made on other screens show on return.
        // The placeholder shows while the image loads, and CircleTransformation crops it to a
        // circle.
        Glide.with(context).load(userStore.getString("user_photo", "")).centerCrop().placeholder(R.drawable.icon_default_avatar)
                .transform(new CircleTransformation(context)).into(avatarView);
        String name = userStore.getString("user_name", "");
        // Shows the stored user name, or the stored mobile number when the name is empty.
        phoneView.setText(TextUtils.isEmpty(name) ? userStore.getString("mobile", "") : name);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case -1:
                // For -1 the text in obj is shown as-is when it is non-empty; otherwise a fixed
                // toast is shown.
                String data = msg.obj.toString();
                if (TextUtils.isEmpty(data)) {
                    ToastUtils.showToast(MyApplication.getInstance(), "");
                } else {
                    ToastUtils.showToast(MyApplication.getInstance(), data);
                }
                break;
            case -2:
                ToastUtils.showToast(MyApplication.getInstance(), "");
                break;
            case -3:
                ToastUtils.showToast(MyApplication.getInstance(), "");
                break;
            case -4:
                // NEW_TASK together with CLEAR_TASK drops every activity in the task, so
                // LoginActivity becomes the root and back cannot return here. Because it is not
                // started for a result, LoginActivity opens MainActivity afresh after login.
                startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
            case SettingActivity.versionWhat:
                // This is the reply to checkUpdate. An empty body, or an envelope without
                // resultData, ends without any message.
                if (TextUtils.isEmpty(msg.obj.toString())) {
                    break;
                } else {
                    ResultBean result = JSON.parseObject(msg.obj.toString(), ResultBean.class);
                    if (result == null || TextUtils.isEmpty(result.getResultData())) {
                        break;
                    } else {
                        VersionBean versionBean = JSON.parseObject(result.getResultData(), VersionBean.class);
                        // The dialog appears only when the remote versionOrder is strictly greater
                        // than the installed versionCode and isForceUpdate is 1. For example,
                        // installed 12 with remote 13 and flag 1 shows it; remote 13 with flag 0,
                        // or remote 12, does not.
                        if (versionBean == null || !(versionBean.getVersionOrder() > getVersionCode()) || versionBean.getIsForceUpdate() != 1) {
                            break;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        // Non-cancelable, so the forced update cannot be skipped with back or an
                        // outside tap. The neutral button exits, and the positive one starts the
                        // update with the parsed version.
                        builder.setCancelable(false);
                        builder.setTitle("");
                        builder.setMessage(versionBean.getContent());
                        builder.setNeutralButton("", new ForceUpdateExitClickListener(this));
                        builder.setPositiveButton("", new UpdateAppClickListener(this, versionBean));
                        builder.create().show();
                    }
                }
                break;
        }
    }

    /**
     * 获得当前应用的版本号
     *
     * @return 版本号
     */
    private int getVersionCode() {
        // Reads this package's versionCode from PackageManager with no extra flags.
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionCode;
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        Map params = new HashMap();
        // The installed code is sent as a string under versionOrder, the same name the reply's
        // version field is compared by.
        params.put("versionOrder", getVersionCode() + "");
        RequestSender.request(Request.Method.GET, handler, SettingActivity.versionWhat, null, "http://203.0.113.10:8001/version/checkUpdateVersion", params, null);
    }

    /**
     * Flips the right-hand drawer between open and closed; it is public so code outside this
     * activity can toggle it.
     */
    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press. Only when it is closed does back reach the exit
        // prompt, whose buttons either exit or just dismiss.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("");
            builder.setMessage("确定要退出吗");
            builder.setNegativeButton("", new ExitAppConfirmListener(this));
            builder.setNeutralButton("", new DismissDialogClickListener(this));
            builder.create().show();
        }
    }

    @Override
    public void onClick(View view) {
        // Each drawer entry opens the screen it names; the head layout opens the profile screen.
        switch (view.getId()) {
            case R.id.ll_head:
                startActivity(new Intent(context, PersonDataActivity.class));
                break;
            case R.id.tv_person_appointment:
                startActivity(new Intent(context, MyAppointmentActivity.class));
                break;
            case R.id.tv_person_reserve:
                startActivity(new Intent(context, OrderListActivity.class));
                break;
            case R.id.tv_person_favorite:
                startActivity(new Intent(context, FavoriteListActivity.class));
                break;
            case R.id.tv_my_setting:
                startActivity(new Intent(context, SettingActivity.class));
                break;
        }
    }

    /**
     * 开始下载
     *
     * @param url    下载地址
     * @param versionNumber 远程版本号
     * @return 下载任务id
     */
    long startDownload(String url, String versionNumber) {
        // Delegates to SettingActivity's static download helper with this activity as context and
        // returns its task id. It is package-private, so classes in this package can start a
        // download through this screen.
        return SettingActivity.startDownload(this, url, versionNumber);
    }
}
