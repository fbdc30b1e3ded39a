/*
 * Tests AdSlot and the two ad manager singletons against the MoPub classes, which answer a load
 * only when the main looper is idled. A slot built by slot() counts its loaded and failed
 * callbacks, so each test can check how many reports a request gives. The manager tests first
 * destroy the singleton to drop state left by other tests.
 */
package nono.camera.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;

import nono.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(activity);
    /**
     * JUnit builds a new instance per test, so both counters start at 0 in every test.
     */
    private int loaded;
    private int failed;

    /**
     * An empty id makes that unit's load fail: the tests pass "" for native to force the banner
     * fallback, and "" for both to force a failure.
     */
    private AdSlot slot(String bannerId, String nativeId) {
        AdSlot slot = new AdSlot(activity);
        slot.setAdUnitIds(bannerId, nativeId);
        slot.setListener(new AdSlotListener() {
            @Override
            public void onAdLoaded(AdSlot adSlot) {
                loaded++;
            }

            @Override
            public void onAdFailed() {
                failed++;
            }
        });
        return slot;
    }

    /**
     * Runs every task queued on the main looper without moving the clock, which is when the ad SDK
     * classes answer.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The second requestAd while the first is pending must not start another load, so exactly one
     * onAdLoaded arrives; the shown native layout must have a filled ads_title.
     */
    @Test
    public void nativeAdLoadsOnceAndShowsInParent() {
        AdSlot slot = slot("banner", "native");
        slot.requestAd();
        slot.requestAd();
        assertTrue(slot.isRequesting());
        assertFalse(slot.isAdReady());
        idle();
        assertEquals(1, loaded);
        assertTrue(slot.isAdReady());

        slot.showAd(parent);
        assertEquals(1, parent.getChildCount());
        TextView title = parent.getChildAt(0).findViewById(R.id.ads_title);
        assertFalse(title.getText().toString().isEmpty());
    }

    /**
     * With native failing, the banner loads instead and is shown as a MoPubView. A repeated
     * request and show must not add a second child, and a slot failing both units reports one
     * onAdFailed.
     */
    @Test
    public void bannerStandsInWhenNativeFailsAndBothFailingIsReported() {
        AdSlot slot = slot("banner", "");
        slot.requestAd();
        idle();
        assertEquals(1, loaded);
        slot.showAd(parent);
        assertTrue(parent.getChildAt(0) instanceof MoPubView);

        // the reused banner is shown again into the parent that already holds it
        slot.requestAd();
        idle();
        slot.showAd(parent);
        assertEquals(1, parent.getChildCount());

        slot("", "").requestAd();
        idle();
        assertEquals(1, failed);
    }

    /**
     * A destroy before the looper runs must drop the pending load so that no callback fires, yet
     * the same slot must still serve a later request.
     */
    @Test
    public void destroyedSlotReportsNothing() {
        AdSlot slot = slot("banner", "native");
        slot.requestAd();
        slot.destroy();
        idle();
        assertEquals(0, loaded + failed);

        // a request after destroy is made anew
        slot.requestAd();
        idle();
        assertEquals(1, loaded);
    }

    @Test
    public void destroyedBannerIsNotShown() {
        AdSlot slot = slot("banner", "");
        slot.requestAd();
        idle();
        slot.destroy();
        slot.showAd(parent);
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void layoutChangedAfterRequestStillShows() {
        AdSlot slot = slot("banner", "native");
        slot.requestAd();
        idle();
        slot.setLargeLayout(true);
        slot.showAd(parent);
        assertEquals(1, parent.getChildCount());
    }

    @Test
    public void bannerManagerShowsHidesAndDestroys() {
        BannerAdManager manager = BannerAdManager.getInstance();
        manager.destroy();
        manager.setActivity(activity);
        manager.showBanner(parent);
        manager.showBanner(parent);
        assertEquals(1, parent.getChildCount());
        idle();
        assertEquals(1, ((MoPubView) parent.getChildAt(0)).getChildCount());

        manager.hideBanner();
        assertEquals(0, parent.getChildCount());
        assertNull(manager.bannerView);

        // a banner whose parent was cleared is still hidden and released
        manager.showBanner(parent);
        parent.removeAllViews();
        manager.hideBanner();
        assertNull(manager.bannerView);

        manager.showBanner(parent);
        manager.destroy();
        assertNull(manager.bannerView);
    }

    @Test
    public void interstitialLoadsShowsAndLoadsAnew() {
        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        manager.destroy();
        manager.setActivity(activity);
        manager.requestInterstitial();
        assertFalse(manager.isInterstitialReady());
        idle();
        assertTrue(manager.isInterstitialReady());

        manager.showInterstitial();
        assertFalse(manager.isInterstitialReady());
        manager.requestInterstitial();
        idle();
        assertTrue(manager.isInterstitialReady());
        manager.destroy();
        assertFalse(manager.isInterstitialReady());
    }
}
