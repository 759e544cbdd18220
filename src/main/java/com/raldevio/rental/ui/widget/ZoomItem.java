/*
 * Pairs a page's root view with the inner LinearLayout whose margins ZoomViewPager changes while
 * scrolling, so the pager can add one and resize the other.
 */
package com.raldevio.rental.ui.widget;

import android.view.View;
import android.widget.LinearLayout;

public class ZoomItem {
    public View rootView;
    public LinearLayout animationView;

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public LinearLayout getAnimationView() {
        return animationView;
    }

    public void setAnimationView(LinearLayout animationView) {
        this.animationView = animationView;
    }
}
