/*
 * A lazily created singleton that keeps at most one banner, adds it to a caller's parent and
 * starts its load, and on hide removes and releases it. setActivity must be called first; the
 * activity is held weakly, and showBanner does nothing without it. BannerLayoutUpdater reads
 * bannerView and activityRef when the banner loads to refresh its layout in the parent.
 */
package nono.camera.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubView;

import java.lang.ref.WeakReference;

import nono.camera.util.DebugLog;

public class BannerAdManager {

    private static final String tag = BannerAdManager.class.getSimpleName();

    private static BannerAdManager instance;

    public static BannerAdManager getInstance() {
        if(instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    /**
     * Starts as an empty reference, so get() returns null rather than failing before setActivity
     * is called.
     */
    WeakReference<Activity> activityRef = new WeakReference<>(null);

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Package-visible for BannerLayoutUpdater; it is null whenever no banner is held.
     */
    MoPubView bannerView;

    public void showBanner(ViewGroup parent) {
        DebugLog.logDebug(tag, "show ad view");
        Activity activity = activityRef.get();
        if(activity == null || parent == null) {
            DebugLog.logInfo(tag, "show ads, activity/parent is null, skip");
            return;
        }

        // A banner that exists but was detached from its parent is released and rebuilt rather
        // than re-added, so a view is never added to two parents.
        if(bannerView == null || bannerView.getParent() == null) {
            // Releases any detached banner first; when bannerView is null this does nothing.
            destroy();
            bannerView = new MoPubView(activity);
            bannerView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            bannerView.setBannerAdListener(new BannerLayoutUpdater(this));

            // The banner spans the parent's width and wraps its height.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parent.addView(bannerView, lp);

            bannerView.loadAd();
        } else {
            DebugLog.logInfo(tag, "ad view is showing, skip");
        }
    }

    public void hideBanner() {
        DebugLog.logDebug(tag, "hide ad view");
        if(bannerView == null) {
            DebugLog.logDebug(tag, "ad view is NOT showing, skip");
        } else {
            // A detached banner has a null parent and only needs releasing.
            ViewGroup parent = (ViewGroup)bannerView.getParent();
            if(parent != null) {
                parent.removeView(bannerView);
            }
            bannerView.destroy();
            bannerView = null;
        }
    }

    /**
     * Releases the banner without removing it from its parent, unlike hideBanner.
     */
    public void destroy() {
        if(bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }
}
