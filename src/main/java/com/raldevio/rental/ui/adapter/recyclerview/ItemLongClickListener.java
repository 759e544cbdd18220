/*
 * Long-click handler for one row that finds the element the same way as the click handler and
 * returns the listener's answer as whether the long click was consumed.
 */
package com.raldevio.rental.ui.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.raldevio.rental.ui.adapter.CommonViewHolder;

class ItemLongClickListener implements View.OnLongClickListener {
    final BaseRecyclerAdapter adapter;
    final CommonViewHolder holder;
    final ViewGroup parent;

    ItemLongClickListener(BaseRecyclerAdapter adapter, CommonViewHolder holder, ViewGroup parent) {
        this.adapter = adapter;
        this.holder = holder;
        this.parent = parent;
    }
    @Override
    public boolean onLongClick(View v) {
        if (adapter.listener != null) {
            int position = adapter.getPosition(holder);
            // Returning false when there is no position, or no listener below, reports the long
            // click as not handled.
            if (position == RecyclerView.NO_POSITION) return false;
            return adapter.listener.onItemLongClick(parent, v, adapter.data.get(position), position);
        }
        return false;
    }
}
