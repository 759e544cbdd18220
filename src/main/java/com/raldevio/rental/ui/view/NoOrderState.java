/*
 * Refresh step for the no-order panel. The first refresh inflates it and wires its reload_retry
 * button, and later ones reuse the cached view; each refresh clears the container and adds the
 * panel at full size.
 */
package com.raldevio.rental.ui.view;

import android.view.View;

import com.raldevio.rental.R;
import com.raldevio.rental.ui.callback.Refreshable;

class NoOrderState implements Refreshable {

    final ErrorHintView owner;

    NoOrderState(ErrorHintView owner) {
        this.owner = owner;
    }

    @Override
    public void refresh() {
        if (owner.noOrderView == null) {
            owner.noOrderView = View.inflate(owner.getContext(), R.layout.layout_load_noorder, null);
            owner.noOrderView.findViewById(R.id.reload_retry).setOnClickListener(new NoOrderRetryListener(this));
        }
        owner.container.removeAllViews();
        owner.container.addView(owner.noOrderView, owner.layoutParams);
    }
}
