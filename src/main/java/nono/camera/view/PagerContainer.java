/*
 * Hosts a ViewPager as its first child and makes the whole container its touch area. With clipping
 * off, pages outside the pager's bounds stay visible and respond to swipes. onFinishInflate
 * captures the pager and registers as its page listener. onSizeChanged stores the container
 * centre, and onTouchEvent shifts each gesture to start there. While the scroll state is not idle,
 * scroll callbacks invalidate the container so unclipped neighbours repaint.
 */
package nono.camera.view;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    boolean isScrolling = false;
    private Point center = new Point();
    private Point downPoint = new Point();

    public PagerContainer(Context context) {
        super(context);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        //Disable clipping of children so non-selected pages are visible
        setClipChildren(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        try {
            // A missing child causes a NullPointerException on the next line, and a non-ViewPager
            // child causes a ClassCastException. The catch turns both into the
            // IllegalStateException.
            viewPager = (ViewPager) getChildAt(0);
            viewPager.setOnPageChangeListener(this);
        }catch (Exception e){
            throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        center.x = w/2;
        center.y = h/2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downPoint.x = (int) event.getX();
                downPoint.y = (int) event.getY();
                break;
        }
        // For a 400x200 container the centre is (200,100). A down at (50,80) gets an offset of
        // (150,20), so the pager sees it at its centre. Later moves use the same offset, which
        // keeps relative motion intact.
        event.offsetLocation(center.x - downPoint.x, center.y - downPoint.y);
        return viewPager.dispatchTouchEvent(event);
    }

    @Override
    public void onPageSelected(int pos) {

    }

    @Override
    public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
        //Force the container to redraw on scrolling.
        if(isScrolling){
            // Redraws only while a scroll is active, as tracked by isScrolling.
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //Mark whether the position is scrolling or not, so that we can ensure that we
        //only re-draw on scrolling (instead of all the time)
        isScrolling = state != ViewPager.SCROLL_STATE_IDLE;
    }
}
