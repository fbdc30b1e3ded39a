package nono.camera.view;

import android.support.v4.view.cf;

/**
 * Adds nothing to cf; callbacks implement cf directly.
 */
public interface PageChangeCallback extends cf {
    //marker interface
}
