/*
 * Draws a row of page dots centred in the view, spaced four radii apart, and redraws when the
 * pager reports a new page. setViewPager must be called once the pager sits in its parent, because
 * that is when it captures the parent as the listener to pass callbacks on to.
 */
package nono.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page, the current one filled. It takes the pager's page-change callbacks and
 * passes them on to the pager's parent when that is a listener too, such as PagerContainer.
 */
public class CirclePageIndicator extends View implements PageChangeCallback {

    private ViewPager viewPager;
    /**
     * Null when the pager's parent does not listen to page changes; each callback then stops here.
     */
    private ViewPager.OnPageChangeListener passOn;
    int currentPage;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.DKGRAY);
        strokePaint.setColor(Color.DKGRAY);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        passOn = (pager.getParent() instanceof ViewPager.OnPageChangeListener)
                ? (ViewPager.OnPageChangeListener) pager.getParent() : null;
        // setOnPageChangeListener keeps a single listener, which is why the parent's callbacks are
        // passed on by hand instead of being registered on the pager.
        pager.setOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Sizes scale with screen density; for example, density 2 gives a radius of 8 px and a gap
        // of 32 px between centres.
        float radius = 4 * getResources().getDisplayMetrics().density;
        float gap = 4 * radius;
        // The left-most centre is chosen so the row is centred; for example, width 400 and 3 pages
        // give x = (400 - 64) / 2 = 168, with circles at 168, 200 and 232.
        float x = (getWidth() - (count - 1) * gap) / 2f;
        float y = getHeight() / 2f;
        // With zero pages nothing is drawn; with one page the single circle sits at the middle of
        // the width.
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + i * gap, y, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageSelected(int pos) {
        currentPage = pos;
        invalidate();
        if (passOn != null) {
            passOn.onPageSelected(pos);
        }
    }

    @Override
    public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
        if (passOn != null) {
            passOn.onPageScrolled(pos, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (passOn != null) {
            passOn.onPageScrollStateChanged(state);
        }
    }
}
