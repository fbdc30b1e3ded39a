package nono.camera.animation;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Pulse of a view: it grows a little and returns.
 */
public class PulseAnimationListener extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {
        // Both axes move together from 1 to 1.1 and back to 1, so the view ends at its normal
        // size.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.1f, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.1f, 1f));
    }
}
