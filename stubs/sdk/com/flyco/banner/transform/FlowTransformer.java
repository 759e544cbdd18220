package com.flyco.banner.transform;

/*
 * Stand-in for FlycoBanner 1.2.0's FlowTransformer (the library is not served):
 * a ViewPager.PageTransformer, pages turn about their vertical axis as they slide (30 degrees a page).
 */

import android.support.v4.view.ViewPager;
import android.view.View;

public class FlowTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setRotationY(-30f * position);
    }
}
