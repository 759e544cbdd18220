/*
 * Click handler for one row: at click time it reads the holder's current position and passes the
 * row's data element to the adapter's listener, and does nothing when no listener is set.
 */
package com.raldevio.rental.ui.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.raldevio.rental.ui.adapter.CommonViewHolder;

class ItemClickListener implements View.OnClickListener {
    final CommonViewHolder holder;
    final ViewGroup parent;
    final BaseRecyclerAdapter adapter;

    ItemClickListener(BaseRecyclerAdapter adapter, CommonViewHolder holder, ViewGroup parent) {
        this.adapter = adapter;
        this.holder = holder;
        this.parent = parent;
    }
    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // The position is read at click time, not stored at bind time, so rows inserted or
            // removed above do not shift which element is sent.
            int position = adapter.getPosition(holder);
            // A row removed, or not laid out again since the data changed, has no position.
            if (position == RecyclerView.NO_POSITION) return;
            adapter.listener.onItemClick(parent, v, adapter.data.get(position), position);
        }
    }
}
