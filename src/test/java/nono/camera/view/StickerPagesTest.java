/*
 * Checks the sticker pages of PreviewActivity: the ViewPager holds one page per file in the
 * preview asset folder, and its PagerContainer passes on drags that start outside the pager. It
 * also checks that the CirclePageIndicator follows the page and that a resume rebuilds the pages.
 * Touches are synthetic MotionEvents, with the main looper moved 20 ms after each.
 */
package nono.camera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import nono.camera.R;
import nono.camera.activity.CameraAppInstall;
import nono.camera.activity.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StickerPagesTest {

    /**
     * Every event of one gesture shares downTime, and the 20 ms between events gives each one a
     * later event time.
     */
    private static void touch(View view, int action, long downTime, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void pagesFollowDragsAnywhereInTheContainerAndAreRebuiltOnResume() throws Exception {
        CameraAppInstall.absent(RuntimeEnvironment.getApplication());
        ActivityController<PreviewActivity> controller =
                Robolectric.buildActivity(PreviewActivity.class).setup();
        PreviewActivity activity = controller.get();
        // Three seconds passes the 2 s loading that applies without the camera app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        ViewPager pager = activity.findViewById(R.id.preview_viewpager);
        PagerContainer container = (PagerContainer) pager.getParent();
        CirclePageIndicator indicator = activity.findViewById(R.id.preview_indicator);
        assertEquals(activity.getAssets().list("preview").length, pager.getAdapter().getCount());

        // a drag that starts left of the pager, inside the container
        long down = SystemClock.uptimeMillis();
        float y = container.getHeight() / 2f;
        touch(container, MotionEvent.ACTION_DOWN, down, 5, y);
        for (int i = 1; i <= 10; i++) {
            touch(container, MotionEvent.ACTION_MOVE, down, 5 - 15 * i, y);
            if (i == 5) {
                assertTrue(container.isScrolling);
            }
        }
        touch(container, MotionEvent.ACTION_UP, down, -145, y);
        // One second lets the settle scroll finish before the page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, indicator.currentPage);

        // Keeps the first child so the test can check that pause and resume replace it with a new
        // view.
        View page = pager.getChildAt(0);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(page, pager.getChildAt(0));
    }
}
