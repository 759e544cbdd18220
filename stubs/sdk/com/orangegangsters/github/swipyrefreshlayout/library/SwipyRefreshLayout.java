// Stand-in for SwipyRefreshLayout: a layout around one scrolling child that the user pulls down at
// its top (TOP) or up at its bottom (BOTTOM) to refresh. Test hooks: pullFromTop() and
// pullFromBottom(), what those gestures do; each works only while the child is at that edge.
package com.orangegangsters.github.swipyrefreshlayout.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SwipyRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private OnRefreshListener listener;
    private boolean refreshing;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean pullFromTop() {
        return pull(-1, SwipyRefreshLayoutDirection.TOP);
    }

    public boolean pullFromBottom() {
        return pull(1, SwipyRefreshLayoutDirection.BOTTOM);
    }

    private boolean pull(int scrollDirection, SwipyRefreshLayoutDirection direction) {
        View child = getChildAt(0);
        if (refreshing || (child != null && child.canScrollVertically(scrollDirection)))
            return false;
        refreshing = true;
        if (listener != null)
            listener.onRefresh(direction);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = getChildAt(0);
        if (child != null)
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        if (child != null)
            child.layout(0, 0, r - l, b - t);
    }
}
