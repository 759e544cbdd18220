/*
 * Screen where a signed-in tenant enters an email to have it verified. sendEmail checks the text
 * and reads uid and mobile from UserSession. It then either sends the user to LoginActivity or
 * posts the tenant as JSON to the verify endpoint, handing the reply to EmailVerifyCallback. The
 * progress dialog and request handle are kept in fields so onDestroy can close and cancel them.
 */
package com.raldevio.rental.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.raldevio.rental.R;
import com.raldevio.rental.model.Tenant;
import com.raldevio.rental.ui.base.ActivityStack;
import com.raldevio.rental.ui.base.BaseActivity;
import com.raldevio.rental.utils.UserSession;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 验证邮箱界面
 * 
 */
@ContentView(R.layout.activity_check_email)
public class CheckEmailActivity extends BaseActivity {
	@ViewInject(R.id.tv_top_title)
	private TextView titleView;
	@ViewInject(R.id.emailet)
	private EditText emailEdit; // 输入邮箱框
	private UserSession cacheStore;
	private Callback.Cancelable emailRequest;
	private boolean emailValid = false;
	ProgressDialog progressDialog; // 请求验证对话框

	// 返回按钮
	@Event(value = R.id.btn_top_back)
	private void back(View view) {
		ActivityStack.getInstance();
		ActivityStack.finishActivity(CheckEmailActivity.class);
	}

	// 发送验证邮箱
	@Event(value = R.id.btn_check_email)
	private void sendEmail(View view) {
		String email = emailEdit.getText().toString();
		String expression = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		if (email.length() > 0 && !email.matches(expression)) {
			emailValid = false;
		} else {
			emailValid = true;
		}
		if (!TextUtils.isEmpty(emailEdit.getText().toString())) {
			if (emailValid) {
				// 获取输入框中的内容
				final String newEmail = emailEdit.getText().toString();
				// 发送
				progressDialog = createProgressDialog(this, "正在发送邮件...");
				progressDialog.show();

				// 发送验证请求
				String url = "https://api.rental.example/rental/v2/api/tenant/email/verify";
				RequestParams newEmailParams = new RequestParams(url);

				// 获得缓存
				cacheStore = new UserSession(getApplicationContext());
				Map<String, String> userInfo = cacheStore.getUserInfo();
				final String uid = userInfo.get("uid");
				final String mobile = userInfo
						.get("mobile");
				// Without a uid nothing is sent: the dialog closes and LoginActivity opens with
				// request code 100.
				if (TextUtils.isEmpty(uid)) {
					progressDialog.dismiss();
					Intent loginIntent = new Intent(this,
							LoginActivity.class);
					startActivityForResult(loginIntent, 100);
				} else {
					
					Tenant tenant = new Tenant();
					tenant.setId(uid);
					tenant.setMobile(mobile);
					tenant.setEmail(newEmail);
					
					String tenantJson = new Gson().toJson(tenant);
					
					// The whole tenant goes as one body part named "tenant" with a JSON content
					// type, not as separate form fields.
					newEmailParams.addBodyParameter("tenant", tenantJson,
					 "application/json;charset=utf8");
					
					// Kept so onDestroy can cancel the request if the screen closes first.
					emailRequest = x.http().post(newEmailParams,
							new EmailVerifyCallback(this)); // 发送验证
					return;	
				}

			} else {
				Toast.makeText(getApplicationContext(), "邮箱格式错误",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), "请输入邮箱",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("验证邮箱");
	}

	@Override
	protected void onDestroy() {
		// 如果请求对话框还在显示着，关闭它
		if (progressDialog != null && progressDialog.isShowing()) {
			// Cancelling here keeps the dialog from outliving the activity's window.
			progressDialog.cancel();
		}

		if (emailRequest != null && !emailRequest.isCancelled()) {
			emailRequest.cancel();
		}

		super.onDestroy();
	}
}
