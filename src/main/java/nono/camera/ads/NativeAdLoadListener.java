/*
 * Receives native request results for an AdSlot and acts only while its state is 1, so callbacks
 * that arrive late are ignored. A load stores the ad, marks it ready, moves the state to 2 and
 * notifies the listener. A failure clears the ad and hands over to requestBanner.
 */
package nono.camera.ads;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

import nono.camera.util.DebugLog;

class NativeAdLoadListener implements MoPubNative.MoPubNativeNetworkListener {

    final AdSlot slot;

    NativeAdLoadListener(AdSlot slot) {
        this.slot = slot;
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        DebugLog.logDebug(AdSlot.tag, "on native load");
        if(slot.state == 1) {

            slot.state = 2;

            slot.nativeAd = nativeAd;
            slot.nativeReady = true;

            if(slot.listener != null) {
                slot.listener.onAdLoaded(slot);
            }
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        DebugLog.logDebug(AdSlot.tag, String.format("on native fail, msg: %s", errorCode.toString()));

        if(slot.state == 1) {

            // State 2 is brief here: requestBanner sets it to 3, unless the context is gone, in
            // which case the slot stays at 2 and no listener is called.
            slot.state = 2;

            slot.nativeAd = null;
            slot.nativeReady = false;

            // fall back to a banner ad
            slot.requestBanner();
        }
    }
}
