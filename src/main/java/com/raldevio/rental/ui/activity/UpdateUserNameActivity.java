/*
 * Nickname editor. The field starts from "user_name" in the default preferences, and save posts
 * the trimmed name. Only a success reply writes the name back locally and closes the screen.
 */
package com.raldevio.rental.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.raldevio.rental.R;
import com.raldevio.rental.ui.base.BaseActivity;
import com.raldevio.rental.utils.PreferenceHelper;
import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.utils.network.RequestSender;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称
 */
public class UpdateUserNameActivity extends BaseActivity implements View.OnClickListener {
    private static final int updateWhat = 1001;
    private PreferenceHelper userPrefs;
    private EditText nameEdit;
    /**
     * Set on each save and read when the reply arrives, so the stored value is the one that was
     * sent, not whatever the box holds by then.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_name);
        userPrefs = new PreferenceHelper(this);
        ((TextView) findViewById(R.id.tv_title)).setText("修改昵称");
        nameEdit = (EditText) findViewById(R.id.et_user_name);
        nameEdit.setText(userPrefs.getString("user_name", ""));
        findViewById(R.id.btn_top_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top_back:
                finish();
                break;
            case R.id.btn_save:
                // Trimming first means a name made only of spaces counts as empty and is not sent.
                name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(this, "请输入昵称");
                    break;
                }
                Map<String, String> params = new HashMap<>();
                params.put("nickName", name);
                RequestSender.request(Request.Method.POST, handler, updateWhat, null, "http://203.0.113.10:8001/user/updateUserName", params, null);
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // -1 toasts the server's text, -2 and -3 show a network hint for the failed update, and -4
        // restarts at login. In these cases the field stays as typed.
        switch (msg.what) {
            case -1:
                ToastUtils.showToast(this, String.valueOf(msg.obj));
                break;
            case -2:
            case -3:
                ToastUtils.showToast(this, "修改失败，请检查网络");
                break;
            case -4:
                startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
            case updateWhat:
                // Only the server's success updates the local copy, so a failed request leaves the
                // old nickname stored.
                userPrefs.putString("user_name", name);
                ToastUtils.showToast(this, "昵称修改成功");
                finish();
                break;
        }
    }
}
