/*
 * Feeds banner results back into an AdSlot. Only while the slot's state is 3 does a load or
 * failure move it to 4, set bannerLoaded and notify the slot's listener. Callbacks in any other
 * state, such as after destroy resets the state to 0, change nothing.
 */
package nono.camera.ads;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import nono.camera.util.DebugLog;

class BannerSlotListener implements MoPubView.BannerAdListener {

    final AdSlot slot;

    BannerSlotListener(AdSlot slot) {
        this.slot = slot;
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        DebugLog.logDebug(AdSlot.tag, "on banner loaded");
        if(slot.state == 3) {
            // With state 4 and bannerLoaded true, isAdReady becomes true, so the listener can call
            // showAd right away.
            slot.state = 4;

            slot.bannerLoaded = true;

            if(slot.listener != null) {
                slot.listener.onAdLoaded(slot);
            }
        }
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        DebugLog.logDebug(AdSlot.tag, "on banner failed");
        if(slot.state == 3) {
            // The banner is the last fallback, so its failure ends the cycle and reports
            // onAdFailed.
            slot.state = 4;

            slot.bannerLoaded = false;

            if(slot.listener != null) {
                slot.listener.onAdFailed();
            }
        }
    }

    @Override
    public void onBannerClicked(MoPubView banner) {

    }

    @Override
    public void onBannerExpanded(MoPubView banner) {

    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {

    }
}
