/*
 * A singleton that holds at most one interstitial at a time. requestInterstitial creates and loads
 * one only while the activity is alive and none is held, and showInterstitial shows it once it is
 * ready. InterstitialListener empties the field on failure and at show, so the next request builds
 * a fresh ad.
 */
package nono.camera.ads;

import android.app.Activity;

import com.mopub.mobileads.MoPubInterstitial;

import java.lang.ref.WeakReference;

import nono.camera.util.DebugLog;

public class InterstitialAdManager {

    static final String tag = InterstitialAdManager.class.getSimpleName();

    private static InterstitialAdManager instance;

    public static InterstitialAdManager getInstance() {
        if(instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Package-visible so InterstitialListener can clear it.
     */
    MoPubInterstitial interstitial;

    public void requestInterstitial() {
        DebugLog.logDebug(tag, "requestInterstitial");
        Activity activity = activityRef.get();
        if(activity == null) {
            DebugLog.logInfo(tag, "activity is null, skip");
            return;
        }

        // Skips while an ad is loading, is loaded, or is waiting to be shown; only failure, show
        // or destroy frees the slot.
        if(interstitial != null) {
            DebugLog.logDebug(tag, "interstitial is initialized, skip");
            return;
        }

        interstitial = new MoPubInterstitial(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitial.setInterstitialAdListener(new InterstitialListener(this));
        interstitial.load();
    }

    public void showInterstitial() {
        DebugLog.logDebug(tag, "showInterstitial");
        // An ad that is not ready is neither shown nor reloaded here.
        if(interstitial != null && interstitial.isReady()) {
            interstitial.show();
        } else {
            DebugLog.logDebug(tag, "interstitial is not ready, skip");
        }
    }

    public boolean isInterstitialReady() {
        return interstitial != null && interstitial.isReady();
    }

    public void destroy() {
        DebugLog.logDebug(tag, "onDestroy");
        if(interstitial != null) {
            interstitial.destroy();
            interstitial = null;
        }
    }
}
