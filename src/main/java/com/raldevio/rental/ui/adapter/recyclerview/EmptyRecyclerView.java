/*
 * RecyclerView that shows emptyView while the adapter has no items and hides it otherwise. One
 * shared observer is moved from the old adapter to the new one on setAdapter or swapAdapter, so
 * only the current adapter triggers updateEmptyView, and every switch also refreshes the empty
 * view at once.
 */
package com.raldevio.rental.ui.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class EmptyRecyclerView extends RecyclerView {
    final RecyclerView.AdapterDataObserver dataObserver = new EmptyDataObserver(this);
    /**
     * While this is null, updateEmptyView does nothing.
     */
    View emptyView;

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void updateEmptyView() {
        if (emptyView != null) {
            // A null adapter counts as zero items, so the empty view is shown.
            int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
            emptyView.setVisibility(count > 0 ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // Unregistering first stops the replaced adapter from still calling updateEmptyView
            // after the switch.
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }

        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        updateEmptyView();
    }

    @Override
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }

        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }

        super.swapAdapter(adapter, removeAndRecycleExistingViews);

        updateEmptyView();
    }
}
