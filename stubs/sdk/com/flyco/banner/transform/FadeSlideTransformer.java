package com.flyco.banner.transform;

/*
 * Stand-in for FlycoBanner 1.2.0's FadeSlideTransformer (the library is not served):
 * a ViewPager.PageTransformer, pages slide and fade out the farther they are from the centre.
 */

import android.support.v4.view.ViewPager;
import android.view.View;

public class FadeSlideTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1 - Math.abs(position)));
    }
}
