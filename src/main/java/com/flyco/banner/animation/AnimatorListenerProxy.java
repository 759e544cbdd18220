/*
 * Adapts nineoldandroids Animator.AnimatorListener callbacks to the owning BaseAnimator's
 * AnimatorEventListener, forwarding start, end and cancel and dropping repeat events.
 */
package com.flyco.banner.animation;

import com.nineoldandroids.animation.Animator;

class AnimatorListenerProxy implements Animator.AnimatorListener {
    final BaseAnimator owner;

    AnimatorListenerProxy(BaseAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Reads owner.listener when the event fires, so it must still be non-null then;
        // BaseAnimator.start attaches this proxy only when the listener was non-null at start
        // time.
        owner.listener.onStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.listener.onEnd(animation);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        owner.listener.onCancel(animation);
    }

    /**
     * Left empty because AnimatorEventListener has no repeat callback to forward to.
     */
    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
