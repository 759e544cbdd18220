package com.raldevio.rental.ui.base;

import android.content.Context;
import android.os.Message;

/**
 * A main-thread handler that keeps the context it works for.
 */
public class ContextHandler extends BaseHandler {
    protected final Context context;

    public ContextHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
