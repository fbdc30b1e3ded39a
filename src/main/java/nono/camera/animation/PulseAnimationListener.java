package nono.camera.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Pulse of a view: it grows a little and returns.
 */
public class PulseAnimationListener extends com.b.a.a.a {
    @Override
    public void a(AnimatorSet set, View target) {
        set.playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.1f, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.1f, 1f));
    }
}
