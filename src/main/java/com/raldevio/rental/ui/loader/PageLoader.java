package com.raldevio.rental.ui.loader;

import android.content.Context;

/**
 * Loads one page of a list: execute() starts the request (onRefresh); the request's callbacks
 * report to onSuccess / onFailure / onFinished. A list replaces its loader for each page, so the
 * loader's page tells which page comes next.
 */
public abstract class PageLoader {
    protected final Context context;
    private final int page;
    protected final boolean clear;

    /**
     * The loader before the first page (page 0).
     */
    public PageLoader(Context context) {
        this(context, 0, false);
    }

    public PageLoader(Context context, int page, boolean clear) {
        this.context = context;
        this.page = page;
        this.clear = clear;
    }

    public int getPage() {
        return page;
    }

    public void execute() {
        onRefresh();
    }

    public abstract void onRefresh();

    public abstract void onSuccess(String content);

    public abstract void onFailure(String failureMsg);

    public abstract void onFinished(boolean needCallback);
}
