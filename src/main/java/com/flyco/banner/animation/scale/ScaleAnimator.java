/*
 * Grows a view to 1.5 times its size on both axes together, starting from the scale of 1 that
 * BaseAnimator.start restores, over 200 ms instead of the base default.
 */
package com.flyco.banner.animation.scale;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.flyco.banner.animation.BaseAnimator;

public class ScaleAnimator extends BaseAnimator {
    public ScaleAnimator() {
        duration = 200;
    }

    @Override
    public void animate(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.5f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.5f)
        );
    }
}
