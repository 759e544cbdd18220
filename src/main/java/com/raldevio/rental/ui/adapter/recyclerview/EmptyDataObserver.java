/*
 * Forwards each full data change reported by the adapter to its EmptyRecyclerView; only onChanged
 * is overridden, so item-range notifications leave the empty view unchanged.
 */
package com.raldevio.rental.ui.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;

class EmptyDataObserver extends RecyclerView.AdapterDataObserver {
    final EmptyRecyclerView recyclerView;

    EmptyDataObserver(EmptyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
    @Override
    public void onChanged() {
        super.onChanged();
        recyclerView.updateEmptyView();
    }
}
