/*
 * Base class for screens. It registers each screen in ActivityStack from onCreate until back or
 * destroy, and forwards messages from a WeakHandler to an overridable handleMessage. It also hides
 * the soft keyboard when a touch lands outside the focused EditText. Subclasses get context and
 * activity fields pointing at themselves, and views injected by xUtils.
 */
package com.raldevio.rental.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.raldevio.rental.utils.handler.MessageListener;
import com.raldevio.rental.utils.handler.WeakHandler;
import com.zhy.autolayout.AutoLayoutActivity;

import org.xutils.x;

public class BaseActivity extends AutoLayoutActivity implements MessageListener {
    private ProgressDialog progressDialog;
    /**
     * Delivers the replies of RequestSender (and other messages) to handleMessage.
     */
    public Handler handler = new WeakHandler<BaseActivity>(this);
    public Context context;
    protected Activity activity;

    /**
     * MessageListener callback; it hands the message to handleMessage, which does nothing here so
     * that subclasses can override it.
     */
    @Override
    public void onMessage(Message msg) {
        handleMessage(msg);
    }

    public void handleMessage(Message msg) {
    }

    /**
     * Finishes the given screen and drops it from ActivityStack.
     */
    public void finishActivity(Activity activity) {
        ActivityStack.getInstance().finishActivity(activity);
    }

    /**
     * Builds a spinner dialog that the user cannot cancel; the caller is responsible for calling
     * show and dismiss.
     */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Only ACTION_DOWN checks the keyboard. The focused EditText's bounds are computed in
        // window coordinates and compared with the touch point.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = this.getCurrentFocus();
            if (currentFocus != null && (currentFocus instanceof EditText)) {
                int[] location = new int[2];
                location[0] = 0;
                location[1] = 0;
                currentFocus.getLocationInWindow(location);
                int x = location[0];
                int y = location[1];
                int bottom = y + currentFocus.getHeight();
                int right = x + currentFocus.getWidth();
                // Touches exactly on an edge count as outside. Example: an EditText at (100,200)
                // sized 300x50 keeps the keyboard for a touch at (250,220) but hides it for x=100
                // or y=250.
                if (motionEvent.getX() <= x || motionEvent.getX() >= right || motionEvent.getY() <= y
                        || motionEvent.getY() >= bottom) {
                    IBinder windowToken = currentFocus.getWindowToken();
                    if (windowToken != null) {
                        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
            return super.dispatchTouchEvent(motionEvent);
        }
        // Every other action skips Activity.dispatchTouchEvent and goes straight to the window and
        // then onTouchEvent.
        return this.getWindow().superDispatchTouchEvent(motionEvent) || this.onTouchEvent(motionEvent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // onDestroy removes the screen as well, which covers screens that finish without the back
        // key.
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets subclasses use context and activity without casting.
        context = this;
        activity = this;
        // Must run before any content view is set, which x.view().inject can do for an activity
        // with a @ContentView annotation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);
        progressDialog = new ProgressDialog(this);
        ActivityStack.getInstance().addActivity(this);
    }
}
