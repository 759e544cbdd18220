// Stand-in for PullToRefresh's PullToRefreshBase: a view holding a refreshable view (for example a
// ListView) that the user pulls down to refresh. Test hook: pullToRefresh(), what a pull-down
// gesture at the top does.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private T refreshableView;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    void setRefreshableView(T view) {
        refreshableView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /** Shows the refreshing state (the listener is not called). */
    public void setRefreshing(boolean doScroll) {
        refreshing = true;
        onRefreshingChanged(true);
    }

    public void onRefreshComplete() {
        refreshing = false;
        onRefreshingChanged(false);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Test hook: the user pulls down; works only while the content is scrolled to its top. */
    public boolean pullToRefresh() {
        if (refreshableView.canScrollVertically(-1))
            return false;
        setRefreshing(true);
        if (onRefreshListener != null)
            onRefreshListener.onRefresh(this);
        return true;
    }

    abstract void onRefreshingChanged(boolean refreshing);
}
