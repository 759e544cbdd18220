/*
 * Shows the signed-in user's appointments as a swipeable banner. onCreate shows a progress dialog
 * and requests the first page of up to 20 appointments for the stored uid. handleMessage turns the
 * reply, or an error code, into a visible state through showState, and cancels the dialog after
 * any message. showState always hides the banner and the hint view first, so at most one of the
 * banner, wifi failure, load failure, loading or empty view is shown afterwards.
 */
package com.raldevio.rental.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.tendcloud.tenddata.TCAgent;
import com.raldevio.rental.R;
import com.raldevio.rental.model.AppointmentBean;
import com.raldevio.rental.model.ResultListBean;
import com.flyco.banner.animation.scale.ScaleAnimator;
import com.raldevio.rental.ui.banner.AppointmentBanner;
import com.raldevio.rental.ui.view.ErrorHintView;
import com.raldevio.rental.utils.PreferenceHelper;
import com.raldevio.rental.utils.network.RequestSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.raldevio.rental.MyApplication;
import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.ui.base.BaseActivity;

/**
 * 我的预约界面
 */
public class MyAppointmentActivity extends BaseActivity {
    /**
     * TextView:标题
     */
    private TextView titleView;
    /**
     * Button:返回
     */
    private Button backButton;
    /**
     * ProgressDialog
     */
    private ProgressDialog progressDialog;
    /**
     * 预约信息
     */
    List<AppointmentBean> appointments = new ArrayList<>();
    /**
     * 显示预约的Banner
     */
    private AppointmentBanner banner;
    /**
     * 提示View
     */
    private ErrorHintView hintView;
    /**
     * PreferenceHelper
     */
    private PreferenceHelper userStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_appointment);
        // Sets the context field inherited from BaseActivity.
        context = this;
        bindViews();
        // setupViews creates the progress dialog, so it must run before the dialog is shown on the
        // next line.
        setupViews();
        progressDialog.show();
        requestAppointments();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        banner = (AppointmentBanner) findViewById(R.id.banner_appointment_banner);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (Button) findViewById(R.id.btn_top_back);
        hintView = (ErrorHintView) findViewById(R.id.hintView);
    }

    /**
     * 设置控件
     */
    private void setupViews() {
        titleView.setText("");
        userStore = new PreferenceHelper(this);
        progressDialog = createProgressDialog(this, "");
        backButton.setOnClickListener(new FinishActivityClickListener(this));
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case -1:
                String data = msg.obj.toString();
                if (TextUtils.isEmpty(data)) {
                    ToastUtils.showToast(MyApplication.getInstance(), "");
                } else {
                    ToastUtils.showToast(MyApplication.getInstance(), data);
                }
                // -1 and -3 hide both the banner and the hint view after their toast, which leaves
                // the content area blank.
                hideAll();
                break;
            case -2:
                // -2 shows the network failure view with a retry listener.
                showState(2);
                break;
            case -3:
                ToastUtils.showToast(MyApplication.getInstance(), "");
                hideAll();
                break;
            case -4:
                // Clears the task and restarts at LoginActivity, which then opens MainActivity
                // instead of returning here.
                startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
            case 100:
                String json = (String) msg.obj;
                // A null parse counts as a load failure; a positive totalNum means there is data,
                // and anything else shows the empty view.
                ResultListBean result = com.alibaba.fastjson.JSON.parseObject(json, ResultListBean.class);
                if (result == null) {
                    showState(3);
                } else if (result.getResultData() != null && result.getResultData().getTotalNum() > 0) {
                    // Parsed items are appended to the existing list, and the banner is set up
                    // only if something was parsed. If totalNum is positive but the list parses
                    // empty, the visible state is left as it was.
                    appointments.addAll(com.alibaba.fastjson.JSON.parseArray(result.getResultData().getDataList(), AppointmentBean.class));
                    if (appointments.size() > 0) {
                        setupBanner();
                        showState(1);
                    }
                } else {
                    showState(5);
                }
                break;
        }
        // Runs after every message, including -4 and unmatched codes, so the dialog shown in
        // onCreate does not stay up after a reply.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * 请求服务器，获得预约列表
     */
    void requestAppointments() {
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", "1");
        params.put("pageSize", "20");
        // Requests page 1 with size 20 for the uid in the preference store; a missing uid is sent
        // as 0.
        params.put("userId", userStore.getLong("uid", 0L) + "");
        // The reply comes back to handleMessage with what set to 100.
        RequestSender.request(Request.Method.GET, handler, 100, null, "http://203.0.113.10:8001/appointment/queryAppointmentByPage", params, null);
    }

    /**
     * 设置banner
     */
    private void setupBanner() {
        // Hides titles, sets indicator gap 8 and width 30, scales the selected item and turns
        // auto-scroll off; setSource is given the same appointments list this screen fills.
        banner.setTitleShow(false).setIndicatorGap(8.0F).setIndicatorStyle(0).setIndicatorSelectorRes(R.drawable.icon_indicator, R.drawable.icon_indicator_seleted).setIndicatorWidth(30.0F).setSelectAnimClass(ScaleAnimator.class).setSource(appointments).setAutoScrollEnable(false).startScroll();
        banner.setOnItemClickL(new AppointmentBannerClickListener(this));
    }

    /**
     * 将所有提示View全部隐藏
     */
    private void hideAll() {
        // Resets both views so that showState can turn on only the one it needs.
        hintView.setVisibility(View.GONE);
        banner.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling a dialog that is still showing when the activity goes away avoids a leaked
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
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
    }

    /**
     * 显示不同的View
     *
     * @param state 需要显示的View
     */
    void showState(int state) {
        // Everything is hidden first. States 2, 3 and 5 call stopAndHide before showing their
        // message with a click listener, state 4 shows loading, and any other value leaves
        // everything hidden.
        hideAll();
        switch (state) {
            case 1:
                banner.setVisibility(View.VISIBLE);
                break;
            case 2:
                hintView.stopAndHide();
                hintView.showWifiFailure(new WifiFailureClickListener(this));
                break;
            case 3:
                hintView.stopAndHide();
                hintView.showLoadFailure(new LoadFailureClickListener(this));
                break;
            case 4:
                hintView.showLoading();
                break;
            case 5:
                hintView.stopAndHide();
                hintView.showNoOrder(new NoOrderClickListener(this));
                break;
            default:
                break;
        }
    }

}
