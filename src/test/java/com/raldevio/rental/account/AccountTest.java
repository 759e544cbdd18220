/*
 * Exercises account screens reached from the main screen's drawer, the settings screen and the
 * login screen, with a user signed in by Ui.signIn before every test. Tests click views, reach the
 * next screen through Ui.nextStarted and Ui.open, and check three sources. Toasts and dialogs are
 * read through Robolectric shadows, stored values through PreferenceHelper, and the backend's own
 * view of the user through Backend.login or Backend.post. takePhoto and saveNickname hold the
 * multi-step flows several tests share, and click presses a button on either kind of alert dialog.
 */
package com.raldevio.rental.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.raldevio.rental.testing.Ui.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldevio.rental.AppConfig;
import com.raldevio.rental.R;
import com.raldevio.rental.testing.Backend;
import com.raldevio.rental.testing.Ui;
import com.raldevio.rental.ui.activity.LoginActivity;
import com.raldevio.rental.ui.activity.MainActivity;
import com.raldevio.rental.ui.activity.PersonDataActivity;
import com.raldevio.rental.ui.activity.SettingActivity;
import com.raldevio.rental.ui.activity.UpdateUserNameActivity;
import com.raldevio.rental.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Profile, avatar, nickname, settings and terms, run from the drawer / login screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {
    /**
     * Application used for shadows, the download service and the preferences helper.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private JSONObject user;
    private PreferenceHelper prefs;

    @Before
    public void logIn() {
        Backend.url();
        // The signed-in user's JSON; tests compare screens and stored values against its mobile,
        // nickName and token.
        user = Ui.signIn();
        prefs = new PreferenceHelper(app);
    }

    /** Opens the main screen and taps the drawer entry; returns the screen it opens. */
    private <T extends Activity> T fromDrawer(int id) {
        // Each call opens a new MainActivity. The generic return type is unchecked, so the
        // caller's assignment picks the type, and a mismatch fails there with a
        // ClassCastException.
        Ui.open(MainActivity.class).findViewById(id).performClick();
        return Ui.open(Ui.nextStarted());
    }

    private static void click(DialogInterface dialog, int button) {
        // The screens show either a support or a framework AlertDialog. Both have getButton, but
        // no shared type offers it, hence the branch.
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        }
        // An always-true condition, so the caller continues only after Ui.waitUntil's first check
        // following the click.
        Ui.waitUntil(() -> true);
    }

    @Test
    public void profileShowsMobileAndNickname() {
        PersonDataActivity profile = fromDrawer(R.id.ll_head);
        assertEquals(user.getString("mobile"), text(profile, R.id.tv_userphone));
        assertEquals(user.getString("nickName"), text(profile, R.id.tv_username));
    }

    /** Takes a photo with the chooser's camera entry and returns once the upload's toast shows. */
    private PersonDataActivity takePhoto() throws Exception {
        // Set before the flow starts, so any external-storage check made by the profile screen
        // sees MEDIA_MOUNTED.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PersonDataActivity profile = fromDrawer(R.id.ll_head);
        profile.findViewById(R.id.rl_take_photo).performClick();
        // Clicking item 0 starts the camera for a result; its intent is then read from the profile
        // activity's shadow, not the application's.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 1600×1200 bitmap filled with one opaque colour is written as a quality-90 JPEG, so the
        // upload carries real image bytes.
        Bitmap picture = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        // the camera writes the file the app's FileProvider uri (root-path "root") names
        try (OutputStream out = new FileOutputStream(photo.getPath().substring("/root".length()))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Clearing toasts first means the wait below ends only on the upload's toast, not on one
        // left from earlier.
        ShadowToast.reset();
        // The data intent is null, because with EXTRA_OUTPUT the photo is found through the uri
        // the app supplied.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        Ui.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return profile;
    }

    @Test
    public void avatarIsUploadedAsAFileAndKept() throws Exception {
        takePhoto();
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        String avatar = prefs.getString("user_photo", "");
        // The avatar stored on the phone must equal the one the backend returns for this mobile on
        // a fresh login.
        assertEquals(avatar, Backend.login(user.getString("mobile")).getString("avatar"));
        try (InputStream in = new URL(AppConfig.rewrite(avatar)).openStream()) {
            byte[] kept = in.readAllBytes();
            // Masking with 0xff turns the signed bytes into 0–255; 0xFF 0xD8 is the JPEG
            // start-of-image marker, so the backend returns the uploaded JPEG.
            assertTrue(kept.length > 100 && (kept[0] & 0xff) == 0xFF && (kept[1] & 0xff) == 0xD8);
        }
    }

    @Test
    public void failedAvatarUploadShowsItsToast() throws Exception {
        // The backend does not know this token, so the upload is refused and the failure toast
        // shows.
        AppConfig.token = "stale";
        takePhoto();
        assertEquals("头像上传失败", ShadowToast.getTextOfLatestToast());
    }

    private UpdateUserNameActivity saveNickname(String name) {
        PersonDataActivity profile = fromDrawer(R.id.ll_head);
        profile.findViewById(R.id.ll_nickname).performClick();
        UpdateUserNameActivity edit = Ui.open(Ui.nextStarted());
        ((EditText) edit.findViewById(R.id.et_user_name)).setText(name);
        edit.findViewById(R.id.btn_save).performClick();
        return edit;
    }

    @Test
    public void nicknameIsSavedAndShown() {
        UpdateUserNameActivity edit = saveNickname("小明");
        // The assertions below need the save to have completed, so the test waits for the edit
        // screen to finish.
        Ui.waitUntil(edit::isFinishing);
        assertEquals("小明", prefs.getString("user_name", ""));
        assertEquals("小明", Backend.login(user.getString("mobile")).getString("nickName"));
        // A newly opened main screen shows the nickname in tv_phone.
        assertEquals("小明", text(Ui.open(MainActivity.class), R.id.tv_phone));
    }

    @Test
    public void emptyNicknameIsRefused() {
        // Two spaces count as empty: the toast shows, the screen stays open and the stored name is
        // unchanged.
        UpdateUserNameActivity edit = saveNickname("  ");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(user.getString("nickName"), prefs.getString("user_name", ""));
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() {
        SettingActivity setting = fromDrawer(R.id.tv_my_setting);
        setting.findViewById(R.id.tv_logout).performClick();
        click((DialogInterface) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent login = Ui.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes login the only screen left in the task.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(prefs.getString("token", null));
        // The backend answers 100 for a missing or stale token, so logging out again with the old
        // token proves the server dropped it.
        assertEquals(100, JSON.parseObject(Backend.post("/user/logout", "", user.getString("token"))).getIntValue("code"));
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() {
        SettingActivity setting = fromDrawer(R.id.tv_my_setting);
        setting.findViewById(R.id.tv_check_version).performClick();
        // Waits for a support AlertDialog in particular, because the offer appears only once the
        // version check has returned.
        Ui.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        DialogInterface offer = (DialogInterface) ShadowDialog.getLatestDialog();
        // Ui.exits must report true for the confirm click; the download request is then read from
        // the DownloadManager shadow.
        assertTrue(Ui.exits(() -> click(offer, DialogInterface.BUTTON_POSITIVE)));
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Request 0 is the first one enqueued; the expected uri is built from Backend.url() so it
        // follows the backend's base address.
        assertEquals(Uri.parse(Backend.url() + "/files/rental-1.1.0.apk"), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
    }

    @Test
    public void exitEndsTheApp() {
        SettingActivity setting = fromDrawer(R.id.tv_my_setting);
        setting.findViewById(R.id.tv_exit).performClick();
        DialogInterface confirm = (DialogInterface) ShadowDialog.getLatestDialog();
        assertTrue(Ui.exits(() -> click(confirm, DialogInterface.BUTTON_POSITIVE)));
    }

    @Test
    public void termsCallTheServiceOnlyWithThePermission() {
        Ui.open(LoginActivity.class).findViewById(R.id.tv_service_provision).performClick();
        Intent terms = Ui.nextStarted();
        assertEquals("login", terms.getStringExtra("from"));
        Activity page = Ui.open(terms);
        page.findViewById(R.id.btn_call_service).performClick();
        click((DialogInterface) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Without CALL_PHONE, confirming the dialog starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        // After the grant the button is tapped again; getLatestDialog then returns the new dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        page.findViewById(R.id.btn_call_service).performClick();
        click((DialogInterface) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent call = Ui.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}
