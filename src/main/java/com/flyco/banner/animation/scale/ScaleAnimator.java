package com.flyco.banner.animation.scale;

import android.view.View;

import com.b.a.q;
import com.flyco.banner.animation.BaseAnimator;

public class ScaleAnimator extends BaseAnimator {
    public ScaleAnimator() {
        duration = 200;
    }

    @Override
    public void animate(View view) {
        animatorSet.a(
                q.a(view, "scaleX", 1f, 1.5f),
                q.a(view, "scaleY", 1f, 1.5f)
        );
    }
}
