/*
 * Base for view animations built on a shared nineoldandroids AnimatorSet. play calls start, which
 * resets the view's alpha, scale, translation and rotation to identity and lets the subclass fill
 * the set in animate. It then applies the duration, an optional interpolator, a positive start
 * delay and the event-listener proxy before starting the set. Subclasses only add child animators,
 * and setDuration on the set afterwards overrides any per-child duration.
 */
package com.flyco.banner.animation;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

public abstract class BaseAnimator {
    protected AnimatorSet animatorSet;
    /**
     * Default of 500 ms; a subclass can change it in its constructor because it is read only when
     * start runs.
     */
    protected long duration = 500;
    private long delay;
    private Interpolator interpolator;

    AnimatorEventListener listener;

    public BaseAnimator() {
        animatorSet = new AnimatorSet();
    }

    public static void resetViews(View view) {
        ViewHelper.setAlpha(view, 1);

        ViewHelper.setScaleX(view, 1);
        ViewHelper.setScaleY(view, 1);

        ViewHelper.setTranslationX(view, 0);
        ViewHelper.setTranslationY(view, 0);

        ViewHelper.setRotation(view, 0);
        ViewHelper.setRotationY(view, 0);
        ViewHelper.setRotationX(view, 0);
    }

    public BaseAnimator setInterpolator(Interpolator i) {
        interpolator = i;
        return this;
    }

    public abstract void animate(View view);

    protected void start(View view) {
        // The reset runs before animate so each animation begins from the identity state, not from
        // wherever an earlier animation left the view.
        resetViews(view);
        animate(view);
        animatorSet.setDuration(duration);
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        // A delay of zero or less leaves the set's own start delay unchanged.
        if (delay > 0) animatorSet.setStartDelay(delay);
        if (listener != null) {
            animatorSet.addListener(new AnimatorListenerProxy(this));
        }
        animatorSet.start();
    }

    public void play(View view) {
        start(view);
    }
}
