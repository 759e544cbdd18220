/*
 * Real-name certification screen: a submit tap posts three fields through xUtils and shows a
 * progress dialog until the request finishes. A reply with status "0" toasts, hands the caller
 * RESULT_OK with a Tenant parsed from the reply data, and closes the screen. Any other status
 * toasts the server message, and a network error toasts a fixed failure text. The pending request
 * is kept in a field so onDestroy can cancel it.
 */
package com.raldevio.rental.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raldevio.rental.R;
import com.raldevio.rental.model.JsonResult;
import com.raldevio.rental.model.Tenant;
import com.raldevio.rental.ui.base.ActivityStack;
import com.raldevio.rental.ui.base.BaseActivity;
import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.utils.UserSession;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 实名认证: sends the tenant's name and ID number; the caller gets result "certification" and the tenant.
 */
@ContentView(R.layout.activity_certification)
public class CertificationActivity extends BaseActivity {

	@ViewInject(R.id.tv_top_title)
	private TextView titleView;
	@ViewInject(R.id.et_real_name)
	private EditText realNameEdit;
	@ViewInject(R.id.et_id_card)
	private EditText idCardEdit;
	private ProgressDialog progressDialog;
	private Callback.Cancelable certificationRequest;

	/**
	 * Both buttons route here; any id other than the back button is handled as a submit.
	 */
	@Event({R.id.btn_top_back, R.id.btn_certification_submit})
	private void onClick(View view) {
		if (view.getId() == R.id.btn_top_back) {
			ActivityStack.getInstance().finishActivity(this);
			return;
		}
		RequestParams params = new RequestParams("http://api.rental.example/rental/v2/api/tenant/certification");
		// The tenant id is read from the session key uid. The two fields are only trimmed, so
		// empty input is sent as empty strings and the server's reply decides.
		params.addBodyParameter("tenantId", new UserSession(this).getString("uid"));
		params.addBodyParameter("realName", realNameEdit.getText().toString().trim());
		params.addBodyParameter("idCard", idCardEdit.getText().toString().trim());
		// progressDialog is created in onCreate before any click can arrive, and onFinished
		// dismisses it after the request ends.
		progressDialog.show();
		certificationRequest = x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				JsonResult jsonResult = gson.fromJson(result, JsonResult.class);
				if ("0".equals(jsonResult.getStatus())) {
					ToastUtils.showToast(CertificationActivity.this, "认证信息已提交");
					Intent intent = new Intent();
					intent.putExtra("result", "certification");
					// The reply's data is parsed a second time, this time as a Tenant, so the
					// caller receives the whole object.
					intent.putExtra("tenant", gson.fromJson(jsonResult.getData(), Tenant.class));
					setResult(RESULT_OK, intent);
					ActivityStack.getInstance().finishActivity(CertificationActivity.this);
				} else {
					ToastUtils.showToast(CertificationActivity.this, jsonResult.getMsg());
				}
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				ToastUtils.showToast(CertificationActivity.this, "提交失败，请检查网络");
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
			}

			@Override
			public void onFinished() {
				progressDialog.dismiss();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText("实名认证");
		progressDialog = createProgressDialog(this, "正在提交...");
	}

	@Override
	protected void onDestroy() {
		// Cancelling here keeps the callbacks from toasting or calling setResult on a destroyed
		// screen; onCancelled does nothing.
		if (certificationRequest != null && !certificationRequest.isCancelled()) {
			certificationRequest.cancel();
		}
		super.onDestroy();
	}
}
