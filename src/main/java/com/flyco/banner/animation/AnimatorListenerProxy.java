package com.flyco.banner.animation;

import com.b.a.a_2;
import com.b.a.b;

class AnimatorListenerProxy implements b {
    final BaseAnimator owner;

    AnimatorListenerProxy(BaseAnimator o) {
        owner = o;
    }

    @Override
    public void a(a_2 animation) {
        owner.listener.onStart(animation);
    }

    @Override
    public void b(a_2 animation) {
        owner.listener.onEnd(animation);
    }

    @Override
    public void c(a_2 animation) {
        owner.listener.onCancel(animation);
    }
}
