/*
 * Keeps InterstitialAdManager's single interstitial slot in step with the ad's lifecycle. A failed
 * ad is released and the slot emptied, and a shown ad leaves the slot at once. Load and click
 * events only log or do nothing.
 */
package nono.camera.ads;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import nono.camera.util.DebugLog;

class InterstitialListener implements MoPubInterstitial.InterstitialAdListener {

    final InterstitialAdManager manager;

    InterstitialListener(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // Nothing is stored on load, because the manager asks the ad's isReady when it needs to
        // know.
        DebugLog.logDebug(InterstitialAdManager.tag, "onInterstitialLoaded");
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        DebugLog.logDebug(InterstitialAdManager.tag, "onInterstitialFailed");

        // Released and dropped, so a new request can start.
        interstitial.destroy();
        this.manager.interstitial = null;
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        DebugLog.logDebug(InterstitialAdManager.tag, "onInterstitialShown");
        // Emptying the slot at show lets requestInterstitial load the next ad while this one is
        // open.
        this.manager.interstitial = null;
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        // The manager dropped it when shown, so it is released here once closed.
        interstitial.destroy();
    }
}
