/*
 * Settings screen whose actions go through confirmation dialogs or the network reply handler. The
 * version check sends the installed versionCode, and handleMessage offers an upgrade only when the
 * returned versionOrder is strictly larger. A logout reply clears the stored session and restarts
 * at the login screen. Other screens can call the static startDownload to enqueue the apk with the
 * system DownloadManager.
 */
package com.raldevio.rental.ui.activity;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.alibaba.fastjson.JSON;
import com.raldevio.rental.AppConfig;
import com.raldevio.rental.R;
import com.raldevio.rental.model.ResultBean;
import com.raldevio.rental.model.VersionBean;
import com.raldevio.rental.ui.base.BaseActivity;
import com.raldevio.rental.utils.PreferenceHelper;
import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.utils.network.RequestSender;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置: check for a newer version, log out, exit the app
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Positive codes for this screen's replies; the negative codes handled in handleMessage are
     * the request layer's error results.
     */
    static final int logoutWhat = 1001;
    static final int versionWhat = 1002;
    ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.tv_title)).setText("设置");
        // Created once and reused: it is shown only for the version check but dismissed on every
        // incoming message.
        loadingDialog = createProgressDialog(this, "请稍后...");
        findViewById(R.id.btn_top_back).setOnClickListener(this);
        findViewById(R.id.tv_check_version).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        findViewById(R.id.tv_exit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top_back:
                finish();
                break;
            case R.id.tv_check_version:
                Map<String, String> params = new HashMap<>();
                // The server receives the installed versionCode as a decimal string, for example
                // "12".
                params.put("versionOrder", getVersionCode() + "");
                loadingDialog.show();
                RequestSender.request(Request.Method.GET, handler, versionWhat, null, "http://203.0.113.10:8001/version/checkUpdateVersion", params, null);
                break;
            case R.id.tv_logout:
                new AlertDialog.Builder(this).setMessage("确定要退出登录吗")
                        .setPositiveButton("确定", new LogoutClickListener(this))
                        .setNegativeButton("取消", new SettingDismissClickListener(this)).create().show();
                break;
            case R.id.tv_exit:
                new AlertDialog.Builder(this).setMessage("确定要退出吗")
                        .setPositiveButton("确定", new ExitAppClickListener(this))
                        .setNegativeButton("取消", new SettingDismissClickListener(this)).create().show();
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        loadingDialog.dismiss();
        switch (msg.what) {
            // -1 carries a server message in msg.obj, -2 and -3 share the network hint, and -4
            // restarts at login in a new cleared task so back cannot return here.
            case -1:
                ToastUtils.showToast(this, String.valueOf(msg.obj));
                break;
            case -2:
            case -3:
                ToastUtils.showToast(this, "请检查网络");
                break;
            case -4:
                startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
            case logoutWhat:
                // Clears the default preferences, where SplashActivity looks for the token, and
                // empties AppConfig.token before the login screen replaces the task.
                new PreferenceHelper(this).clear();
                AppConfig.token = "";
                startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
            case versionWhat:
                ResultBean result = JSON.parseObject(String.valueOf(msg.obj), ResultBean.class);
                // A missing result or an empty resultData gives no VersionBean, which is then
                // treated as up to date.
                VersionBean versionBean = result == null || TextUtils.isEmpty(result.getResultData()) ? null
                        : JSON.parseObject(result.getResultData(), VersionBean.class);
                // Only a strictly newer version opens the dialog: installed 12 with server 12
                // shows the toast, while server 13 offers the upgrade.
                if (versionBean == null || versionBean.getVersionOrder() <= getVersionCode()) {
                    ToastUtils.showToast(this, "已是最新版本");
                    break;
                }
                new AlertDialog.Builder(this).setTitle("发现新版本 " + versionBean.getVersionNumber()).setMessage(versionBean.getContent())
                        .setPositiveButton("升级", new UpgradeConfirmClickListener(this, versionBean))
                        .setNegativeButton("以后再说", new SettingDismissClickListener(this)).create().show();
                break;
        }
    }

    /**
     * Falls back to 0 when the package lookup fails, so any positive versionOrder from the server
     * then counts as newer.
     */
    private int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Downloads the new version's apk (the settings' and the main screen's update); returns the
     * download id.
     */
    static long startDownload(Context context, String url, String versionNumber) {
        // Both mobile and Wi-Fi are allowed, and the notification stays after completion. The file
        // goes to the app's external Downloads directory and is named after the version, so "2.1"
        // gives homerent-2.1.apk. The apk mime type lets the package installer open the finished
        // file. The returned id is the one DownloadManager uses to refer to this download.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "homerent-" + versionNumber + ".apk");
        request.setTitle("homerent-" + versionNumber + ".apk");
        request.setDescription("下载完后请点击打开");
        request.setMimeType("application/vnd.android.package-archive");
        return ((DownloadManager) context.getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
    }
}
