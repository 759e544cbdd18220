package com.raldevio.rental.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldevio.rental.R;
import com.raldevio.rental.testing.Backend;
import com.raldevio.rental.testing.Ui;
import com.raldevio.rental.ui.activity.LoginActivity;
import com.raldevio.rental.ui.activity.MainActivity;
import com.raldevio.rental.utils.PreferenceHelper;
import com.raldevio.rental.utils.network.RequestSender;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Application app;
    private JSONObject user;

    @Before
    public void setUp() {
        Backend.url();
        app = RuntimeEnvironment.getApplication();
        user = Ui.signIn();
    }

    /**
     * Returns the latest dialog shown in the sandbox, cast to the support AlertDialog; tests call
     * it only after the dialog should be up.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Lets the drawer's slide run on (Robolectric draws nothing by itself). */
    private static boolean settled(DrawerLayout drawer) {
        // Advancing the looper clock 100 ms per poll and then calling computeScroll moves the
        // drawer's slide forward; it always returns true so it can lead a && condition inside
        // waitUntil.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drawer.computeScroll();
        return true;
    }

    @Test
    public void drawerShowsTheUserAndBackAsksBeforeExiting() {
        MainActivity main = Ui.open(MainActivity.class);
        // A condition that is already true makes waitUntil only idle the looper once, so work
        // posted during startup runs before the no-dialog check.
        Ui.waitUntil(() -> true);
        assertNull("no forced update for an optional one", ShadowDialog.getLatestDialog());
        assertEquals(user.getString("nickName"), ((TextView) main.findViewById(R.id.tv_phone)).getText().toString());
        DrawerLayout drawer = main.findViewById(R.id.drawerlayout_home);
        main.findViewById(R.id.btn_open_drawer).performClick();
        // The drawer is checked on the right side, where it opens.
        Ui.waitUntil(() -> settled(drawer) && drawer.isDrawerOpen(Gravity.RIGHT));
        // The parent of the settings entry is the list of drawer entries; child 0 is the user's
        // header, so the loop below starts at 1.
        ViewGroup entries = (ViewGroup) main.findViewById(R.id.tv_my_setting).getParent();
        for (int i = 1; i < entries.getChildCount(); i++) { // after the user's header, each shown entry opens something
            View entry = entries.getChildAt(i);
            assertTrue(entry.getVisibility() != View.VISIBLE || entry.hasOnClickListeners());
        }
        // The first back closes the open drawer; only a second back, with the drawer shut, shows
        // the exit confirmation.
        main.onBackPressed();
        Ui.waitUntil(() -> settled(drawer) && !drawer.isDrawerOpen(Gravity.RIGHT));
        main.onBackPressed();
        assertEquals("确定要退出吗", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // The negative button is the one that exits; Ui.exits refuses the process exit and reports
        // that it was asked for.
        assertTrue(Ui.exits(() -> dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void forcedUpdateDownloadsAndExits() {
        long id = Backend.addRow("versions", "{\"versionOrder\":99,\"versionNumber\":\"9.9\",\"isForceUpdate\":1,"
                + "\"content\":\"必须更新才能使用\",\"url\":\"" + Backend.url() + "/files/rental-9.9.apk\"}");
        try {
            Ui.open(MainActivity.class);
            Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog update = dialog();
            assertEquals("必须更新才能使用", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
            // A forced update must not be dismissible, so the dialog is not cancelable.
            assertFalse(shadowOf(update).isCancelable());
            // Confirming both queues the download and asks the process to exit.
            assertTrue(Ui.exits(() -> update.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
            DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            // Exactly one DownloadManager request is expected, and its URI is the package URL of
            // the inserted version row.
            assertEquals(1, shadowOf(downloads).getRequestCount());
            assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString().endsWith("rental-9.9.apk"));
        } finally {
            Backend.removeRow("versions", id);
        }
    }

    @Test
    public void staleTokenClearsTheUserAndOpensLogin() {
        MainActivity main = Ui.open(MainActivity.class);
        com.raldevio.rental.AppConfig.token = "stale";
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", "1");
        params.put("pageSize", "20");
        params.put("userId", user.getString("id"));
        // Sends a paged appointment query straight through RequestSender with the activity's
        // handler as the reply target, so the rejection goes through the screen's own handling.
        RequestSender.request(0, main.handler, 100, null, "http://203.0.113.10:8001/appointment/queryAppointmentByPage", params, null);
        Intent login = Ui.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen must start with the task cleared, so back cannot return to the
        // signed-in screens.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The saved token is removed along with the user.
        assertNull(new PreferenceHelper(app).getString("token", null));
    }

    @Test
    public void networkFailureReachesTheScreenNotACrash() {
        String backend = System.getProperty("rental.backend");
        System.setProperty("rental.backend", "http://127.0.0.1:1");
        try {
            // Toasts are counted before the screen opens, so a toast left from an earlier test
            // cannot end the wait.
            int toasts = ShadowToast.shownToastCount();
            MainActivity main = Ui.open(MainActivity.class);
            Ui.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            // The failure must leave the screen open with its content frame in place.
            assertFalse(main.isFinishing());
            assertNotNull(main.findViewById(R.id.content_frame));
        } finally {
            System.setProperty("rental.backend", backend);
        }
    }
}
