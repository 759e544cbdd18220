/*
 * Shows the logged-in tenant's nickname, email check and identity certification state, along with
 * a login or logout button. onCreate reads the stored user info and, when a uid exists, fetches
 * the tenant by GET; refreshStatus then paints the labels from the tenant field. Taps on the email
 * and certification rows open their screens, or login when no uid is stored, all with request code
 * 100. onActivityResult uses the returned "result" extra to update the tenant or fetch it again.
 */
package com.raldevio.rental.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldevio.rental.R;
import com.raldevio.rental.model.Tenant;
import com.raldevio.rental.ui.base.ActivityStack;
import com.raldevio.rental.ui.base.BaseActivity;
import com.raldevio.rental.ui.view.AlertDialogBuilder;
import com.raldevio.rental.ui.view.ConfirmDialog;
import com.raldevio.rental.utils.UserSession;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_person_setting)
public class PersonSettingActivity extends  BaseActivity {

    @ViewInject(R.id.check_email)
    private RelativeLayout emailCheckLayout;

    @ViewInject(R.id.tv_certification)
    private RelativeLayout certificationLayout;

    @ViewInject(R.id.tv_nickname)
    private TextView nicknameView;

    @ViewInject(R.id.tv_email_validate)
    private TextView emailValidateView;

    @ViewInject(R.id.tv_certification_validate)
    private TextView certificationValidateView;

    @ViewInject(R.id.btn_login)
    private Button loginButton;

    @ViewInject(R.id.tv_top_title)
    private TextView titleView;

    UserSession userPrefs;

    /**
     * The logout confirmation, built anew on each logout tap.
     */
    private ConfirmDialog confirmDialog;

    /**
     * A snapshot of the user info taken once in onCreate; onClick reads the session again instead
     * of this map.
     */
    private Map<String, String> userData;

    Tenant tenant;

    private Callback.Cancelable tenantRequest;// 获取房客信息请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userPrefs = new UserSession(this);

        userData= userPrefs.getUserInfo();

        // Without a uid no request is sent, and the status labels keep their layout values.
        if(!TextUtils.isEmpty(userData.get("uid"))){
            requestTenant(userData.get("uid"));
            }

        titleView.setText("个人设置");

        // An empty mobile means logged out; onClick also checks this label text to choose between
        // login and logout.
        loginButton.setText(TextUtils.isEmpty(userData.get("mobile"))?"登录":"退出登录");

    }
    final void refreshStatus(){
        // Does nothing while tenant is null.
        if(tenant!=null){

            int isValidate = tenant.getEmailValidated();
            if (isValidate == 0){
                emailValidateView.setText("未验证");
                emailCheckLayout.setClickable(true);
            }else if (isValidate == 1) {
                emailValidateView.setText("已验证");
                emailCheckLayout.setClickable(false);
            }
            // This line overrides the text set above: 0 shows 未验证 and every other value 已验证, so a
            // value of 2 reads 已验证 while clickability stays as it was.
            emailValidateView.setText(tenant.getEmailValidated()==0?"未验证":"已验证");

            // Only statuses 0, 2, 3 and 4 are handled; any other value, such as 1, leaves the text
            // and clickability unchanged. Only status 0 leaves the row clickable.
            int certificationStatus = tenant.getStatus();
                if (certificationStatus == 0){ /** 0 未验证*/

                    certificationValidateView.setText("未验证");
                    certificationLayout.setClickable(true);

                }else if(certificationStatus == 2) {  /** 2 待审核*/

                    certificationValidateView.setText("待审核");
                    certificationLayout.setClickable(false);

                }else if(certificationStatus == 3 ) { /** 3 审核中*/

                    certificationValidateView.setText("审核中");
                    certificationLayout.setClickable(false);

                }else if (certificationStatus == 4) { /** 4 已验证*/

                    certificationValidateView.setText("已验证");
                    certificationLayout.setClickable(false);

                }

            nicknameView.setText(TextUtils.isEmpty(tenant.getNickName()) ? "" : tenant.getNickName());
        }
    }

    @Override
    protected void onDestroy() {

        // Only the handle from the latest requestTenant call is held here.
        if (tenantRequest != null && !tenantRequest.isCancelled()) {
            tenantRequest.cancel();
        }
        super.onDestroy();

    }

    /**
     * Replaces tenantRequest on each call; the uid is appended to the path as it is.
     */
    private void requestTenant(String uid){
        RequestParams params = new RequestParams("http://api.rental.example/rental/v2/api/tenant/"+uid);
        tenantRequest = x.http().get(params, new TenantCallback(this));
    }

    @Event(value={R.id.btn_top_back,R.id.check_email,R.id.tv_certification
    ,R.id.btn_login,R.id.tv_top_title,R.id.tv_nickname,R.id.tv_email_validate,R.id.tv_certification_validate})
    private void onClick(View v){

        Intent intent;
        switch (v.getId()){

            case R.id.btn_top_back:

                ActivityStack.getInstance();
                // Finishes the activity by class through the activity stack.
                ActivityStack.finishActivity(PersonSettingActivity.class);

                break;

            case R.id.check_email:

                // Reads the session again at tap time, so a login made since onCreate counts.
                if (TextUtils.isEmpty(userPrefs.getUserInfo().get("uid"))) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 100);
                } else {
                    intent = new Intent(this, CheckEmailActivity.class);
                    startActivityForResult(intent, 100);
                }

                break;

            case R.id.tv_certification:

                if (TextUtils.isEmpty(userPrefs.getUserInfo().get("uid"))) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 100);
                } else {
                    intent = new Intent(this, CertificationActivity.class);
                    startActivityForResult(intent, 100);
                }

                break;

            case R.id.btn_login:
                // The button's current text is the state: 登录 opens login, and any other text asks
                // to confirm logout.
                if("登录".equals(loginButton.getText().toString())){
                    intent = new Intent(this,LoginActivity.class);
                    startActivityForResult(intent,100);
                }else {

                    final AlertDialogBuilder builder = new AlertDialogBuilder(PersonSettingActivity.this);
                    builder.setTitle("乐居");
                    builder.setMessage("确认退出乐居");
                    builder.setNegativeButton("取消", new CancelClickListener(this));
                    builder.setPositiveButton("确定", new ConfirmClickListener(this));
                    //生成并显示对话框
                    confirmDialog = builder.create();
                    confirmDialog.show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK or that carry no intent are ignored.
        if (resultCode!=RESULT_OK||data==null) return;
        if ("login".equals(data.getStringExtra("result"))) {
            this.loginButton.setText("退出登录");
            // The tenant sent back by login is shown at once, then fetched again by the uid now
            // stored in the session.
            tenant=(Tenant)data.getSerializableExtra("tenant");
            refreshStatus();
            requestTenant(userPrefs.getString("uid"));
        } else if ("certification".equals(data.getExtras().getString("result"))) {
            this.tenant = (Tenant) data.getSerializableExtra("tenant");
            refreshStatus();
        } else if ("email".equals(data.getStringExtra("result"))){
            // After email verification only a fresh fetch of the tenant is made.
            requestTenant(userPrefs.getString("uid"));
        }
    }
}
