/*
 * Callback contract for an animation's start, end and cancel events, each receiving the underlying
 * nineoldandroids Animator.
 */
package com.flyco.banner.animation;

import com.nineoldandroids.animation.Animator;

public interface AnimatorEventListener {
    void onStart(Animator animation);

    void onEnd(Animator animation);

    void onCancel(Animator animation);
}
