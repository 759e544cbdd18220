/*
 * Shows a contract document in a WebView and lets the tenant submit a sign request for it. The
 * url, contract id and status come from intent extras in onCreate, and the url goes through
 * AppConfig.rewrite before loading. The sign button shows a dialog and calls submitSign, which
 * posts the uid and contract id. Without a uid, submitSign sends the tenant to login and is called
 * again once login returns RESULT_OK.
 */
package com.raldevio.rental.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.raldevio.rental.AppConfig;
import com.raldevio.rental.R;
import com.raldevio.rental.ui.base.BaseActivity;
import com.raldevio.rental.utils.ToastUtils;
import com.raldevio.rental.utils.UserSession;
import com.raldevio.rental.ui.base.ActivityStack;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_contract_preview)
public class ContractPreviewActivity extends BaseActivity {

    @ViewInject(R.id.contract_preview)
    private WebView previewWebView;
    @ViewInject(R.id.contract_sign)
    private Button signButton;
    @ViewInject(R.id.tv_top_title)
    private TextView topTitleView;

    private String contractUrl;
    private Callback.Cancelable signCallback;
    ProgressDialog progressDialog;
    private String contractStatus;
    private UserSession prefs;
    /**
     * Set to -1 when the intent carries no contractId, and the sign button refuses to submit in
     * that case.
     */
    int contractId;

    /**
     * Without a uid the dialog is closed and login is opened. With one, the request's onFinished
     * closes the dialog whatever the outcome.
     */
    private void submitSign(){
        RequestParams params = new RequestParams("http://api.rental.example/rental/v2/api/contract/iSign");
        prefs = new UserSession(this);
        String uid = prefs.getString("uid");
        if (TextUtils.isEmpty(uid)){
            ToastUtils.showToast(this, "您还没有登录，请先登录");
            startActivityForResult(new Intent(this,LoginActivity.class),100);
            if (progressDialog != null && progressDialog.isShowing()){
                progressDialog.cancel();
            }
        } else {
            params.addBodyParameter("tenantId",uid);
            params.addBodyParameter("contractId",""+contractId);
            signCallback = x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    ToastUtils.showToast(ContractPreviewActivity.this, "所有流程处理完毕，请重新进入合同预览页面");
                }
                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    if (progressDialog != null && progressDialog.isShowing()){
                        progressDialog.cancel();
                    }
                    ToastUtils.showToast(ContractPreviewActivity.this, "跳转至签名页面失败");
                }
                @Override
                public void onCancelled(Callback.CancelledException e) {
                }
                @Override
                public void onFinished() {
                    if (progressDialog != null && progressDialog.isShowing()){
                        progressDialog.cancel();
                    }
                }
            });
        }
    }

    @Event({R.id.btn_top_back,R.id.contract_sign})
    private void onClick (View view){
        switch (view.getId()){
            case R.id.btn_top_back:
                ActivityStack.getInstance();
                ActivityStack.finishActivity(ContractPreviewActivity.class);
                break;
            case R.id.contract_sign:
                progressDialog = createProgressDialog(this, "正在跳转到签名页面...");
                progressDialog.show();
                // The dialog is shown before the id check, so each branch closes it itself.
                if (contractId != -1) {
                    Log.i("RentalDebug", "contractId = " + contractId);
                    submitSign();
                } else {
                    progressDialog.cancel();
                    ToastUtils.showToast(this, "合同编号出错，请退出重新进入");
                }
                break;
        }
    }

    /**
     * Any RESULT_OK retries the sign request, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            submitSign();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null){
            contractUrl = getIntent().getStringExtra("url");
            contractId = getIntent().getIntExtra("contractId",-1);
            contractStatus = getIntent().getStringExtra("status");
        }

        topTitleView.setText("");
        WebSettings setting = previewWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        if (! TextUtils.isEmpty(contractUrl)){
            previewWebView.loadUrl(AppConfig.rewrite(contractUrl));
        } else {
            ToastUtils.showToast(this, "链接地址出错，请重试");
        }
        // Returning true after loading the link in the same view keeps navigation inside the
        // WebView instead of handing it to another app.
        previewWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The sign button stays visible only when the status extra is exactly empty. A missing
        // extra (null) hides it, as does any other value.
        if (! "".equals(contractStatus)){
            signButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog and cancels a pending sign request.
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.cancel();
        }
        if (signCallback != null && ! signCallback.isCancelled()){
            signCallback.cancel();
        }
        super.onDestroy();
    }
}
