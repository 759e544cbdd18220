package com.raldevio.rental.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.raldevio.rental.AppConfig;
import com.raldevio.rental.R;
import com.raldevio.rental.testing.Backend;
import com.raldevio.rental.testing.Ui;
import com.raldevio.rental.ui.activity.LoginActivity;
import com.raldevio.rental.ui.activity.MainActivity;
import com.raldevio.rental.ui.activity.SplashActivity;
import com.raldevio.rental.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    private Application app;

    @Before
    public void setUp() {
        Backend.url();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startWithoutSessionGoesToLoginAfterLoadingTheDevices() {
        Ui.open(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
        // Splash stores the devices in the preferences file named RoomDevices before it routes; a
        // non-empty label for device "1" shows that the load finished.
        assertTrue(new PreferenceHelper(app, "RoomDevices").getRoomDevice("1").getLabel().length() > 0);
    }

    @Test
    public void startWithSavedSessionGoesToMain() {
        // Writing a session before the splash opens is what routes it to MainActivity.
        Ui.signIn();
        Ui.open(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
    }

    @Test
    public void invalidNumberGetsNoCode() {
        LoginActivity login = Ui.open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText("1234567");
        login.findViewById(R.id.btn_get_vcode).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.smsCode("1234567"));
    }

    @Test
    public void smsCodeThenSixthDigitLogsIn() {
        // A random 139 number keeps this test's code apart from codes sent in other tests.
        String mobile = Backend.freshMobile();
        LoginActivity login = Ui.open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText(mobile);
        final Button codeButton = login.findViewById(R.id.btn_get_vcode);
        codeButton.performClick();
        final EditText code = login.findViewById(R.id.login_vcode);
        Ui.waitUntil(() -> code.getVisibility() == View.VISIBLE);
        assertFalse(codeButton.isClickable());
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        // Setting the full code text is enough to send the login; no button is tapped.
        code.setText(Backend.smsCode(mobile));
        assertEquals(MainActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
        PreferenceHelper prefs = new PreferenceHelper(app);
        assertEquals(mobile, prefs.getString("mobile", null));
        // The token saved in the preferences must match the one later requests carry.
        assertEquals(prefs.getString("token", null), AppConfig.token);
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongCodeShowsTheFailureAndStays() {
        String mobile = Backend.freshMobile();
        // The code is requested directly, so the right code is known before the screen is used.
        Backend.get("/sms/requestSmsCode?mobile=" + mobile, null);
        String right = Backend.smsCode(mobile);
        LoginActivity login = Ui.open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText(mobile);
        int toasts = ShadowToast.shownToastCount();
        ((EditText) login.findViewById(R.id.login_vcode)).setText(right.equals("000000") ? "111111" : "000000");
        Ui.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginReplyWithoutUserDataShowsTheFailureAndStays() {
        LoginActivity login = Ui.open(LoginActivity.class);
        // Feeds the handler a message (what 1002) whose reply reports success but carries an empty
        // resultData, which must still count as a failed login.
        login.handleMessage(Message.obtain(null, 1002, "{\"code\":200,\"success\":true,\"resultData\":{}}"));
        assertEquals("登录失败，请查看验证码是否正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void laterStartRestoresTheSavedTokenAndGoesToMain() {
        JSONObject user = Backend.login();
        Ui.signIn(user);
        // Clearing the in-memory token and rerunning Application.onCreate mimics a later app
        // start, which must reload the token from the saved session.
        AppConfig.token = "";
        app.onCreate();
        assertEquals(user.getString("token"), AppConfig.token);
        Ui.open(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
    }
}
