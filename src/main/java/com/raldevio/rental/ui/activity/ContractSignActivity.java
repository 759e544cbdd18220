/*
 * Shows the contract page for signing and, when the pay button is tapped, asks the server for the
 * contract's sign result. A "0" status opens the payment web screen with the returned data as
 * formData. Any other status shows the server message, and a null reply or a request error shows a
 * toast. The url and contract id come from intent extras in onCreate.
 */
package com.raldevio.rental.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raldevio.rental.AppConfig;
import com.raldevio.rental.R;
import com.raldevio.rental.model.JsonResult;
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

@ContentView(R.layout.activity_contract_sign)
public class ContractSignActivity extends BaseActivity {

    @ViewInject(R.id.contract_preview)
    private WebView contractWebView;
    @ViewInject(R.id.tv_top_title)
    private TextView topTitleView;

    private String contractUrl;
    /**
     * Set to -1 when the intent carries no contractId, and sent unchanged in the query.
     */
    int contractId;
    private Callback.Cancelable resultCallback;
    private UserSession prefs;

    @Event({R.id.btn_top_back,R.id.contract_pay})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.btn_top_back:
                ActivityStack.getInstance();
                ActivityStack.finishActivity(ContractSignActivity.class);
                break;
            case R.id.contract_pay:
                querySignResult(view);
                break;
        }
    }

    /**
     * Only the contract id goes into the request. The uid is checked just to send a user who is
     * not logged in to login, and that tap sends no query.
     */
    private void querySignResult(final View view){
        RequestParams params = new RequestParams("http://api.rental.example/rental/v2/api/contract/querySignResult");
        prefs = new UserSession(this);
        String uid = prefs.getString("uid");
        if (TextUtils.isEmpty(uid)){
            ToastUtils.showToast(this, "您还没有登录，请先登录");
            startActivityForResult(new Intent(this, LoginActivity.class),100);
        } else {
            params.addBodyParameter("contractId",""+contractId);
            resultCallback = x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // A null parse result, as Gson gives for an empty body, gets the generic
                    // toast.
                    JsonResult jsonResult = new Gson().fromJson(result,JsonResult.class);
                    if (jsonResult == null){
                        ToastUtils.showToast(ContractSignActivity.this, "...");
                    } else if (jsonResult.getStatus().equals("0")){
                        Intent intent = new Intent();
                        intent.setClass(ContractSignActivity.this,AllPayWebviewActivity.class);
                        // The data string is passed on untouched as formData.
                        intent.putExtra("formData",jsonResult.getData());
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(ContractSignActivity.this, jsonResult.getMsg());
                    }
                }
                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    ToastUtils.showToast(ContractSignActivity.this, "获取银行表单失败");
                }
                @Override
                public void onCancelled(Callback.CancelledException e) {
                }
                @Override
                public void onFinished() {
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null){
            contractUrl = getIntent().getStringExtra("url");
            contractId = getIntent().getIntExtra("contractId",-1);
        }

        topTitleView.setText("");
        WebSettings setting = contractWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        // The url is rewritten through AppConfig.rewrite before loading, as in the preview screen.
        contractWebView.loadUrl(AppConfig.rewrite(contractUrl));
        // Links open inside this WebView.
        contractWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending result query.
        if (resultCallback != null && ! resultCallback.isCancelled()){
            resultCallback.cancel();
        }
        super.onDestroy();
    }
}
