/*
 * Opens LoginActivity when the cart's login prompt is tapped; the cart itself is not reloaded
 * here.
 */
package com.raldevio.rental.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.raldevio.rental.ui.activity.LoginActivity;

/**
 * The cart's login prompt: opens the login.
 */
class RetryClickListener implements View.OnClickListener {
    private final CheckedListFragment fragment;

    RetryClickListener(CheckedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
    }
}
