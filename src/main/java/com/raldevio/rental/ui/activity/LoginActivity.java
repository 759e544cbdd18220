/*
 * Signs a user in by phone number and SMS code in two steps. A tap on the code button checks the
 * number and asks the server for a code; the reply, handled in handleMessage, starts a 60-second
 * button countdown and swaps the phone field for the code field. The code field carries a text
 * watcher built on this activity, and login, which is package-private so classes in this package
 * can call it, posts the number and code. A login reply with a token is stored, and the screen
 * then either returns RESULT_OK to a caller that started it for a result or opens MainActivity,
 * and finishes.
 */
package com.raldevio.rental.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.alibaba.fastjson.JSON;
import com.tendcloud.tenddata.TCAgent;
import com.raldevio.rental.AppConfig;
import com.raldevio.rental.R;
import com.raldevio.rental.model.ResultBean;
import com.raldevio.rental.model.User;
import com.raldevio.rental.utils.PhoneUtils;
import com.raldevio.rental.utils.PreferenceHelper;
import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.utils.network.RequestSender;

import java.util.HashMap;
import java.util.Map;
import com.raldevio.rental.MyApplication;
import com.raldevio.rental.ui.base.ActivityStack;
import com.raldevio.rental.ui.base.BaseActivity;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes: each is passed to RequestSender with its request and comes back as msg.what
     * in handleMessage. They work out to 1001, 1002 and 1003, so they stay apart from each other
     * and from the negative codes.
     */
    private final int smsCodeWhat = 1001;
    private final int loginWhat = smsCodeWhat + 1;
    private final int resetWhat = smsCodeWhat + 2;
    /**
     * EditText:电话号码
     */
    EditText phoneEditText;
    /**
     * EditText:验证码
     */
    EditText vcodeEditText;
    /**
     * Button:获取验证码
     */
    private Button getVcodeButton;
    /**
     * ImageButton:返回
     */
    private ImageButton backButton;
    /**
     * TextView:服务条款
     */
    private TextView serviceProvisionView;
    /**
     * 保存登录信息的SharedPreferencesHelper
     */
    private PreferenceHelper userStore;
    /**
     * 记录验证码按钮倒计时计时器
     */
    private CodeCountDownTimer countDownTimer;
    /**
     * 进度框
     */
    protected ProgressDialog progressDialog;
    /**
     * 验证码EditText内容监听器
     */
    private TextWatcher vcodeWatcher = new VerifyCodeWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Sets the context field inherited from BaseActivity, which handleMessage uses when
        // opening MainActivity.
        context = this;
        // Views must be found before bindListeners runs, since it dereferences every one of them.
        initViews();
        bindListeners();
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        vcodeEditText.addTextChangedListener(vcodeWatcher);
        backButton.setOnClickListener(this);
        getVcodeButton.setOnClickListener(this);
        serviceProvisionView.setOnClickListener(this);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        phoneEditText = (EditText) findViewById(R.id.login_phone);
        vcodeEditText = (EditText) findViewById(R.id.login_vcode);
        getVcodeButton = (Button) findViewById(R.id.btn_get_vcode);
        backButton = (ImageButton) findViewById(R.id.btn_top_back);
        serviceProvisionView = (TextView) findViewById(R.id.tv_service_provision);
        userStore = new PreferenceHelper(this);
        // Runs for 60 000 ms and ticks every 1000 ms, so it gives 60 ticks. It is given the code
        // button and is started only when a code request succeeds.
        countDownTimer = new CodeCountDownTimer(this, 60 * 1000, 1000, getVcodeButton);
        progressDialog = createProgressDialog(this, "正在登陆,请稍后...");
        // A non-cancelable dialog cannot be dismissed with the back key.
        progressDialog.setCancelable(false);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case -1:
                // arg1 says which request failed, so a failed login gets a different toast from a
                // failed code request.
                if (msg.arg1 == loginWhat) {
                    ToastUtils.showToast(LoginActivity.this, "");
                } else {
                    ToastUtils.showToast(LoginActivity.this, "");
                }
                break;
            case -2:
                ToastUtils.showToast(MyApplication.getInstance(), "");
                break;
            case -3:
                ToastUtils.showToast(MyApplication.getInstance(), "");
                break;
            case smsCodeWhat:
                // The code was sent, so the button is locked for the countdown and the phone field
                // is replaced by the code field; resetView undoes this swap.
                countDownTimer.start();
                ToastUtils.showToast(this, "验证码发送成功");
                phoneEditText.setVisibility(View.GONE);
                vcodeEditText.setVisibility(View.VISIBLE);
                break;
            case loginWhat:
                if (msg.obj != null) {
                    String json = msg.obj.toString();
                    // The reply is an envelope whose resultData is itself JSON for the User, so it
                    // is parsed twice. A null envelope, or a user without a token, counts as a
                    // failed login.
                    ResultBean result = JSON.parseObject(json, ResultBean.class);
                    User user = result == null ? null : JSON.parseObject(result.getResultData(), User.class);
                    if (user != null && !TextUtils.isEmpty(user.getToken())) {
                        Log.d("login", "login response parsed");
                        // The token goes to the in-memory AppConfig.token and, together with id,
                        // mobile, avatar and nickname, to the preference store.
                        AppConfig.token = user.getToken();
                        userStore.saveUser(user.getId(), user.getMobile(), user.getToken(), user.getAvatar(), user.getNickName());
                        // getCallingActivity is non-null only when this screen was started with
                        // startActivityForResult; plain launches go on to the main screen.
                        if (getCallingActivity() != null) {
                            // started for a result (the v2 screens, request 100): back to the caller
                            setResult(RESULT_OK, new Intent().putExtra("result", "login"));
                        } else {
                            startActivity(new Intent(context, MainActivity.class));
                        }
                        // The result set above must already be in place when the activity
                        // finishes, or the caller does not receive it.
                        ActivityStack.getInstance().finishActivity(this);
                    } else {
                        ToastUtils.showToast(this, "登录失败，请查看验证码是否正确");
                    }
                } else {
                    ToastUtils.showToast(this, "");
                }
                break;
            case resetWhat:
                resetView(this);
                ToastUtils.showToast(this, "");
                break;
        }
    }

    /**
     * Back to entering the number: the code field is cleared and hidden again.
     */
    private void resetView(LoginActivity activity) {
        // Clearing the text also notifies the code field's text watcher before the field is
        // hidden.
        activity.vcodeEditText.setText("");
        activity.vcodeEditText.setVisibility(View.GONE);
        activity.phoneEditText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Makes the cancel explicit before finishing, for a caller that started this screen for a
        // result.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_vcode:
                String phone = phoneEditText.getText().toString();
                // Only numbers that PhoneUtils accepts reach the server; any other input just gets
                // a toast.
                if (PhoneUtils.isPhoneNumber(phone)) {
                    requestSmsCode(phone);
                } else {
                    ToastUtils.showToast(this, "请输入正确的手机号码");
                }
                break;
            case R.id.tv_service_provision:
                Intent intent = new Intent(this, ServiceProvisionActivity.class);
                // Tags the launch with from=login for the terms screen.
                intent.putExtra("from", "login");
                startActivity(intent);
                break;
            case R.id.btn_top_back:
                // The top back button mirrors onBackPressed: it sets a cancel result, then
                // finishes through ActivityStack.
                setResult(RESULT_CANCELED);
                ActivityStack.getInstance().finishActivity(this);
                break;
        }
    }

    /**
     * 请求短信验证码
     *
     * @param phone 电话号码
     */
    private void requestSmsCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        // Sends a GET with the number as mobile; the reply comes back to handler tagged
        // smsCodeWhat.
        RequestSender.request(Request.Method.GET, handler, smsCodeWhat, null, "http://203.0.113.10:8001/sms/requestSmsCode", params, null);
    }

    /**
     * 登陆
     *
     * @param phone 电话号码
     * @param code  验证码
     */
    void login(String phone, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("smsCode", code);
        // Sends a POST with mobile and smsCode; the reply is handled under loginWhat.
        RequestSender.request(Request.Method.POST, handler, loginWhat, null, "http://203.0.113.10:8001/user/login", params, null);
    }

    @Override
    protected void onDestroy() {
        // Cancels a dialog that is still showing so it does not outlive the window, and stops the
        // countdown so it no longer ticks on the button.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume calls bracket the time this activity is in front.
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }
}
