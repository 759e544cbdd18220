/*
 * Refresh step for the load-failure panel. The panel is inflated and wired to its retry listener
 * only on first use and kept in the owner; then the container is cleared and the panel is added at
 * full size.
 */
package com.raldevio.rental.ui.view;

import android.view.View;

import com.raldevio.rental.R;
import com.raldevio.rental.ui.callback.Refreshable;

class LoadFailureState implements Refreshable {

    final ErrorHintView owner;

    LoadFailureState(ErrorHintView owner) {
        this.owner = owner;
    }

    @Override
    public void refresh() {
        if (owner.loadFailureView == null) {
            owner.loadFailureView = View.inflate(owner.getContext(), R.layout.layout_load_failure, null);
            owner.loadFailureView.findViewById(R.id.load_retry).setOnClickListener(new LoadFailureRetryListener(this));
        }
        owner.container.removeAllViews();
        owner.container.addView(owner.loadFailureView, owner.layoutParams);
    }
}
