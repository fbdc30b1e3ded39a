package com.b.a.a;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Stand-in for the view-animation library's composer: a small replacement that plays an animation
 * on a view with android.animation.
 */
public class b {
    private final a animation;
    private long duration = 1000;

    private b(a animation) {
        this.animation = animation;
    }

    /** Makes a composer for the animation. */
    public static b a(a animation) {
        return new b(animation);
    }

    /** Sets the duration. */
    public b a(long duration) {
        this.duration = duration;
        return this;
    }

    /** Plays the animation on the view and returns its handle. */
    public e a(View target) {
        AnimatorSet set = new AnimatorSet();
        animation.a(set, target);
        set.setDuration(duration);
        set.start();
        return new e(set, target);
    }
}
