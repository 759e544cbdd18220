package com.raldevio.rental.ui.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A handler on the main thread; subclasses override handleMessage.
 */
public class BaseHandler extends Handler {
    public BaseHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message message) {
    }
}
