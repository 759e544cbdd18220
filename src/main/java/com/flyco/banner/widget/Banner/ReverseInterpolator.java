/*
 * Interpolator that runs an animation backwards: getInterpolation maps input v to |1 - v|, so 0
 * gives 1, 0.25 gives 0.75 and 1 gives 0.
 */
package com.flyco.banner.widget.Banner;

import android.view.animation.Interpolator;

/*package*/ class ReverseInterpolator implements Interpolator {
    final BaseIndicatorBanner banner;

    ReverseInterpolator(BaseIndicatorBanner banner) {
        this.banner = banner;
    }

    @Override
    public float getInterpolation(float value) {
        return Math.abs(1.0f - value);
    }
}
