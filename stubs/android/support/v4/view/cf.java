package android.support.v4.view;

/**
 * Stand-in for the support library's page-change callback as the app's code names it: an
 * interface over the real ViewPager.OnPageChangeListener whose own methods receive the three
 * listener calls.
 */
public interface cf extends ViewPager.OnPageChangeListener {
    /** Page selected. */
    void a(int position);

    /** Page scrolled. */
    void a(int position, float positionOffset, int positionOffsetPixels);

    /** Scroll state changed. */
    void b(int state);

    @Override
    default void onPageSelected(int position) {
        a(position);
    }

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        a(position, positionOffset, positionOffsetPixels);
    }

    @Override
    default void onPageScrollStateChanged(int state) {
        b(state);
    }
}
