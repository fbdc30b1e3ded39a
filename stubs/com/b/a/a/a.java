package com.b.a.a;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Stand-in for the view-animation library: the base of an animation, which puts its animators for
 * a view into the set that the composer plays.
 */
public abstract class a {
    /** Fills the set with this animation's animators on the target. */
    public abstract void a(AnimatorSet set, View target);
}
