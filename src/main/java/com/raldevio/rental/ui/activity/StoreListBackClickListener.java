/*
 * Click handler for the store list's back control; it finishes the activity without setting a
 * result.
 */
package com.raldevio.rental.ui.activity;

import android.view.View;

class StoreListBackClickListener implements View.OnClickListener {
    final StoreListActivity activity;

    StoreListBackClickListener(StoreListActivity storeListActivity) {
        this.activity = storeListActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
