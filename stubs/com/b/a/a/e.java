package com.b.a.a;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Stand-in for the view-animation library's handle of a playing animation.
 */
public class e {
    private final AnimatorSet set;
    private final View target;

    e(AnimatorSet set, View target) {
        this.set = set;
        this.target = target;
    }

    /** Whether the animation still runs. */
    public boolean a() {
        return set.isRunning();
    }

    /** Stops the animation; when reset, puts the view back as it was before. */
    public void a(boolean reset) {
        set.cancel();
        if (reset) {
            target.setAlpha(1f);
            target.setScaleX(1f);
            target.setScaleY(1f);
            target.setTranslationX(0f);
            target.setTranslationY(0f);
            target.setRotation(0f);
        }
    }
}
