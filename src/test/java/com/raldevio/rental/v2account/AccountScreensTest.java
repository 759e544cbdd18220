package com.raldevio.rental.v2account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.raldevio.rental.testing.Ui.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldevio.rental.R;
import com.raldevio.rental.backend.BackendServer;
import com.raldevio.rental.testing.Backend;
import com.raldevio.rental.testing.Ui;
import com.raldevio.rental.ui.activity.CertificationActivity;
import com.raldevio.rental.ui.activity.CheckEmailActivity;
import com.raldevio.rental.ui.activity.LoginActivity;
import com.raldevio.rental.ui.activity.PersonSettingActivity;
import com.raldevio.rental.ui.activity.SendAdviceActivity;
import com.raldevio.rental.ui.activity.WebViewActivity;
import com.raldevio.rental.model.Tenant;
import com.raldevio.rental.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private Application app;
    private JSONObject user;

    @Before
    public void setUp() {
        Backend.url();
        app = RuntimeEnvironment.getApplication();
        user = Ui.signIn();
    }

    static void click(Activity a, int id) {
        Ui.tap(a.findViewById(id));
    }

    /** Opens the screen the activity started for a result, as the system would. */
    static <T extends Activity> T openForResult(Activity from) {
        // Opens the intent the activity last started for a result, so the returned screen is the
        // one the click asked for.
        return Ui.open(shadowOf(from).getNextStartedActivityForResult().intent);
    }

    @Test
    public void settingsShowTheTenantAndLogOutAfterConfirming() {
        PersonSettingActivity settings = Ui.open(PersonSettingActivity.class);
        Ui.waitUntil(() -> text(settings, R.id.tv_email_validate).length() > 0);
        assertEquals("未验证", text(settings, R.id.tv_email_validate));
        assertEquals(user.getString("nickName"), text(settings, R.id.tv_nickname));
        assertEquals("退出登录", text(settings, R.id.btn_login));
        click(settings, R.id.btn_login);
        // Confirming the dialog's OK logs out: the saved mobile is gone and settings closes.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertNull(new PreferenceHelper(app).getString("mobile", null));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void loggedOutSettingsLogInAndComeBack() {
        // Clearing the preferences makes the screen open logged out, so the button offers login.
        new PreferenceHelper(app).clear();
        PersonSettingActivity settings = Ui.open(PersonSettingActivity.class);
        assertEquals("登录", text(settings, R.id.btn_login));
        click(settings, R.id.btn_login);
        Intent toLogin = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // LoginActivity started for a result goes back to its caller with result "login"
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, toLogin);
        LoginActivity started = controller.get();
        // The calling activity is set before setup, so LoginActivity sees from its creation on
        // that settings started it for a result.
        shadowOf(started).setCallingActivity(new ComponentName(app, PersonSettingActivity.class));
        controller.setup();
        String mobile = user.getString("mobile");
        Backend.get("/sms/requestSmsCode?mobile=" + mobile, null);
        ((EditText) started.findViewById(R.id.login_phone)).setText(mobile);
        ((EditText) started.findViewById(R.id.login_vcode)).setText(Backend.smsCode(mobile));
        Ui.waitUntil(started::isFinishing);
        assertEquals("login", shadowOf(started).getResultIntent().getStringExtra("result"));
        // Delivering the login result as the system would must switch the button back to logout
        // and reload the email status.
        shadowOf(settings).receiveResult(toLogin, Activity.RESULT_OK, shadowOf(started).getResultIntent());
        assertEquals("退出登录", text(settings, R.id.btn_login));
        Ui.waitUntil(() -> "未验证".equals(text(settings, R.id.tv_email_validate)));
    }

    @Test
    public void emailIsCheckedSentAndShownVerifiedOnceConfirmed() throws Exception {
        PersonSettingActivity settings = Ui.open(PersonSettingActivity.class);
        click(settings, R.id.check_email);
        CheckEmailActivity check = openForResult(settings);
        EditText email = check.findViewById(R.id.emailet);
        // An empty field is rejected with a toast before any request is sent.
        click(check, R.id.btn_check_email);
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        // An address that the screen's format check rejects.
        email.setText("tenant@mail");
        click(check, R.id.btn_check_email);
        assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
        // Including the user's id keeps the address distinct from those used in other tests.
        email.setText("tenant" + user.getString("id") + "@mail.example.com");
        click(check, R.id.btn_check_email);
        Ui.waitUntil(check::isFinishing);
        assertEquals("email", shadowOf(check).getResultIntent().getStringExtra("result"));
        // the tenant opens the link the backend mailed
        Backend.get(BackendServer.V2 + "/tenant/email/confirm?code=" + backendUser().get("emailCode"), null);
        // Hands the email result back to settings, which fetches the tenant again and shows the
        // address as verified.
        shadowOf(settings).receiveResult(new Intent(app, CheckEmailActivity.class), Activity.RESULT_OK, shadowOf(check).getResultIntent());
        Ui.waitUntil(() -> "已验证".equals(text(settings, R.id.tv_email_validate)));
    }

    @Test
    public void certificationIsSubmittedAndAwaitsReview() {
        PersonSettingActivity settings = Ui.open(PersonSettingActivity.class);
        click(settings, R.id.tv_certification);
        CertificationActivity cert = openForResult(settings);
        ((EditText) cert.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) cert.findViewById(R.id.et_id_card)).setText("3301");
        // A four-digit id number is rejected on the screen with a format toast.
        click(cert, R.id.btn_certification_submit);
        Ui.waitUntil(() -> "身份证号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) cert.findViewById(R.id.et_id_card)).setText("33010619900101123X");
        click(cert, R.id.btn_certification_submit);
        Ui.waitUntil(cert::isFinishing);
        Intent result = shadowOf(cert).getResultIntent();
        // The returned tenant and the backend row both carry status 2, which settings shows as
        // awaiting review.
        assertEquals(2, ((Tenant) result.getSerializableExtra("tenant")).getStatus());
        assertEquals("2", String.valueOf(backendUser().get("status")));
        shadowOf(settings).receiveResult(new Intent(app, CertificationActivity.class), Activity.RESULT_OK, result);
        assertEquals("待审核", text(settings, R.id.tv_certification_validate));
    }

    @Test
    public void feedbackSubmitsOnlyWithText() {
        SendAdviceActivity advice = Ui.open(SendAdviceActivity.class);
        TextView submit = advice.findViewById(R.id.advicebt);
        EditText input = advice.findViewById(R.id.advice_et);
        // Submit stays unclickable while the field is empty and changes colour with it: main_down
        // with text, hint without.
        assertFalse(submit.isClickable());
        input.setText("希望增加夜间看房");
        assertTrue(submit.isClickable());
        assertEquals(app.getResources().getColor(R.color.main_down), submit.getCurrentTextColor());
        input.setText("");
        assertFalse(submit.isClickable());
        assertEquals(app.getResources().getColor(R.color.hint), submit.getCurrentTextColor());
        input.setText("好");
        // A single character is enough to submit; the screen shows a toast, sets RESULT_OK and
        // closes.
        click(advice, R.id.advicebt);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(advice).getResultCode());
        assertTrue(advice.isFinishing());
    }

    @Test
    public void webPageKeepsLinksInsideAndClosesOnBack() {
        String page = "http://api.rental.example" + BackendServer.V2 + "/tenant/" + user.getString("id");
        WebViewActivity web = Ui.open(new Intent(app, WebViewActivity.class).putExtra("url", page));
        WebView view = web.findViewById(R.id.webview);
        assertEquals(Backend.url() + BackendServer.V2 + "/tenant/" + user.getString("id"), shadowOf(view).getLastLoadedUrl());
        // The client handles a link by returning true and loading it in the same view, so links
        // stay inside the screen.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, Backend.url() + "/next"));
        assertEquals(Backend.url() + "/next", shadowOf(view).getLastLoadedUrl());
        // The top back button closes the screen.
        click(web, R.id.btn_top_back);
        assertTrue(web.isFinishing());
    }

    /** The backend's row of this user (the stand-in runs in the system class loader). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> backendUser() {
        try {
            // Calling start again on the system-loader copy yields the running server object,
            // since Backend starts it only once per JVM; that copy holds the data the app's
            // requests changed.
            Object server = Class.forName(BackendServer.class.getName(), true, ClassLoader.getSystemClassLoader())
                    .getMethod("start", int.class).invoke(null, BackendServer.portOf(Backend.url()));
            for (Object row : (List<Object>) server.getClass().getMethod("table", String.class).invoke(server, "users")) {
                // Ids are compared as text, because the row's id and the JSON id may be of
                // different types.
                if (String.valueOf(((Map<String, Object>) row).get("id")).equals(user.getString("id"))) {
                    return (Map<String, Object>) row;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Returns null when no row carries the user's id.
        return null;
    }
}
