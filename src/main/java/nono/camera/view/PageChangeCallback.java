package nono.camera.view;

import android.support.v4.view.ViewPager;

/**
 * Adds nothing to ViewPager.OnPageChangeListener; callbacks implement that directly.
 */
public interface PageChangeCallback extends ViewPager.OnPageChangeListener {
    //marker interface
}
