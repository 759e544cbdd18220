package com.raldevio.rental.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raldevio.rental.AppConfig;
import com.raldevio.rental.utils.PreferenceHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

import java.security.Permission;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Drives the app in Robolectric as a user would: waits for replies that arrive from the backend
 * stand-in on other threads, and follows the screens the app starts.
 */
public class Ui {
    /**
     * Saves the user's session as LoginActivity does (token, user, and the token requests carry).
     */
    public static JSONObject signIn(JSONObject user) {
        new PreferenceHelper(RuntimeEnvironment.getApplication()).saveUser(user.getLongValue("id"), user.getString("mobile"),
                user.getString("token"), user.getString("avatar"), user.getString("nickName"));
        AppConfig.token = user.getString("token");
        return user;
    }

    /**
     * A new user of the backend stand-in, signed in.
     */
    public static JSONObject signIn() {
        return signIn(Backend.login());
    }

    /**
     * Runs the main looper until the condition holds (10 s at most).
     */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until no xUtils request is queued or running and the replies of all
     * are delivered (a worker counts as active from its creation until its task is done).
     */
    public static void waitForRequests() {
        ThreadPoolExecutor pool = ReflectionHelpers.<PriorityExecutor>getStaticField(HttpTask.class, "HTTP_EXECUTOR").getThreadPoolExecutor();
        waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    /**
     * The text of the screen's TextView with the id.
     */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the next screen the app starts and returns its intent.
     */
    public static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Creates, starts and resumes the screen the intent names.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /**
     * Lets the next xUtils @Event through: xUtils drops one that comes within 300 ms of the last
     * (a static time, left over from earlier tests too).
     */
    public static void allowNextEvent() {
        try {
            ReflectionHelpers.setStaticField(Class.forName("org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime", 0L);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A tap on a control, also one bound with xUtils' @Event.
     */
    public static void tap(View view) {
        allowNextEvent();
        view.performClick();
    }

    /**
     * Runs the code and reports whether it asked the process to exit (which is then refused).
     */
    @SuppressWarnings("removal")
    public static boolean exits(Runnable code) {
        SecurityManager previous = System.getSecurityManager();
        final boolean[] exited = new boolean[1];
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            code.run();
            ShadowLooper.idleMainLooper();
        } catch (SecurityException e) {
            // the exit the code asked for
        } finally {
            System.setSecurityManager(previous);
        }
        return exited[0];
    }
}
