/*
 * Refresh step for the loading panel. It is inflated once and cached in the owner, then placed as
 * the container's sole full-size child, and its loading_iv background animation is started on
 * every refresh. It takes no retry listener.
 */
package com.raldevio.rental.ui.view;

import android.view.View;
import android.widget.ImageView;

import com.raldevio.rental.R;
import com.raldevio.rental.ui.callback.Refreshable;

class LoadingState implements Refreshable {

    final ErrorHintView owner;

    LoadingState(ErrorHintView owner) {
        this.owner = owner;
    }

    @Override
    public void refresh() {
        if (owner.loadingView == null) {
            owner.loadingView = View.inflate(owner.getContext(), R.layout.layout_load_loading, null);
        }
        ImageView loadingIv = (ImageView)owner.loadingView.findViewById(R.id.loading_iv);
        owner.container.removeAllViews();
        owner.container.addView(owner.loadingView, owner.layoutParams);
        owner.startLoadingAnimation(loadingIv);
    }
}
