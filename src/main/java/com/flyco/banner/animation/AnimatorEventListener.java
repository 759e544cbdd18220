package com.flyco.banner.animation;

import com.b.a.a_2;

public interface AnimatorEventListener {
    void onStart(a_2 animation);

    void onEnd(a_2 animation);

    void onCancel(a_2 animation);
}
