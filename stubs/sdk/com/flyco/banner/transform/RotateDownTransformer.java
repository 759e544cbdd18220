package com.flyco.banner.transform;

/*
 * Stand-in for FlycoBanner 1.2.0's RotateDownTransformer (the library is not served):
 * a ViewPager.PageTransformer, pages swing about their bottom centre (15 degrees a page).
 */

import android.support.v4.view.ViewPager;
import android.view.View;

public class RotateDownTransformer implements ViewPager.PageTransformer {
    private static final float ROTATION = 15f;

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight());
        page.setRotation(ROTATION * position);
    }
}
