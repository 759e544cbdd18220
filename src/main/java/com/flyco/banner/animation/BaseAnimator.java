package com.flyco.banner.animation;

import android.view.View;
import android.view.animation.Interpolator;

import com.b.a.d;
import com.b.c.a_2;

public abstract class BaseAnimator {
    protected d animatorSet;
    protected long duration = 500;
    private long delay;
    private Interpolator interpolator;

    AnimatorEventListener listener;

    public BaseAnimator() {
        animatorSet = new d();
    }

    public static void resetViews(View view) {
        a_2.a(view, 1);

        a_2.g(view, 1);
        a_2.h(view, 1);

        a_2.i(view, 0);
        a_2.j(view, 0);

        a_2.d(view, 0);
        a_2.f(view, 0);
        a_2.e(view, 0);
    }

    public BaseAnimator setInterpolator(Interpolator i) {
        interpolator = i;
        return this;
    }

    public abstract void animate(View view);

    protected void start(View view) {
        resetViews(view);
        animate(view);
        animatorSet.c(duration);
        if (interpolator != null) {
            animatorSet.a(interpolator);
        }
        if (delay > 0) animatorSet.b(delay);
        if (listener != null) {
            animatorSet.a(new AnimatorListenerProxy(this));
        }
        animatorSet.a();
    }

    public void play(View view) {
        start(view);
    }
}
