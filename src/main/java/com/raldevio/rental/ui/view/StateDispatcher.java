/*
 * Makes the owner visible before letting the given state fill its container.
 */
package com.raldevio.rental.ui.view;

import com.raldevio.rental.ui.callback.Refreshable;

class StateDispatcher {

    final ErrorHintView owner;

    public StateDispatcher(ErrorHintView owner) {
        this.owner = owner;
    }

    public void applyState(Refreshable state) {
        owner.show();
        state.refresh();
    }
}
